package com.torvenix.mtdz.android.widget;

/**
 * Paired callbacks of a two-option popup: its first or its second option row was tapped.
 */
public interface OnOptionSelectedListener {
    void onFirstOption();
    void onSecondOption();
}
