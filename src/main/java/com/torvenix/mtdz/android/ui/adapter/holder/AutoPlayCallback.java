/*
 * Actions a video row's player can trigger on that row.
 */
package com.torvenix.mtdz.android.ui.adapter.holder;

public interface AutoPlayCallback {
    void scrollToNext();

    void showNextHint();

    void restartAutoPlay();
}
