package com.torvenix.mtdz.android.widget;

/**
 * Single callback receiving the old and the new index of an item moved by dragging.
 */
public interface OnRearrangeListener {
    void onRearrange(final int oldIndex, final int newIndex);
}
