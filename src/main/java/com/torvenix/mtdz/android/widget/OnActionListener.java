package com.torvenix.mtdz.android.widget;

/**
 * Three outcomes: confirm, cancel, or a message that carries text.
 */
public interface OnActionListener {

    void onConfirm();

    void onMessage(String message);

    void onCancel();
}
