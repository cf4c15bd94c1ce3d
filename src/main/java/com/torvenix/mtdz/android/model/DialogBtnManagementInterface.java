/*
 * Callback pair a dialog uses to report its confirm or cancel button.
 */
package com.torvenix.mtdz.android.model;

public interface DialogBtnManagementInterface {

    /**
     * 确认按钮
     * */
    void onConfirm();

    /**
     * 取消按钮
     * */
    void onCancel();

}
