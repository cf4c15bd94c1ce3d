package com.torvenix.mtdz.android.widget;

/**
 * Paired callbacks, one for being shown, one for being hidden.
 */
public interface OnVisibilityListener {
    void onShow();
    void onHide();
}
