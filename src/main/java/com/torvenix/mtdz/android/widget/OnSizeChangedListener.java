package com.torvenix.mtdz.android.widget;

/**
 * Single callback receiving a new width and height together.
 */
public interface OnSizeChangedListener {
    void onSizeChanged(final int width, final int height);
}
