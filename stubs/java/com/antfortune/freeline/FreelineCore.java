/*
 * Stand-in for Freeline (com.antfortune.freeline, not served by any registry), a build-time
 * hot-reload tool for debug builds: with no Freeline build behind the app there is nothing to
 * hook, so init does nothing.
 */
package com.antfortune.freeline;

import android.app.Application;

public class FreelineCore {
    public static void init(Application application) {
    }
}
