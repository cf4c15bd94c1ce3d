package com.torvenix.mtdz.android.widget;

/**
 * Single callback carrying a boolean state, true meaning on.
 */
public interface OnToggleListener {
    void onToggled(boolean on);
}
