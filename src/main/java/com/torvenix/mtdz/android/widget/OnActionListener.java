package com.torvenix.mtdz.android.widget;

/**
 * Actions of the share popup: report, collect, or the text of a share result.
 */
public interface OnActionListener {

    void onReport();

    void onShareResult(String message);

    void onCollect();
}
