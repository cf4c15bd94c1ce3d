// Stand-in for the ConvenientBanner library (com.bigkoo, not served by any registry): makes a new
// Holder for each banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
