/*
 * Builds a confirm dialog through the static create method. The private constructor inflates the
 * layout, then create fills in the three texts and attaches the confirm listener. The cancel
 * button dismisses by default. The setters let a caller replace that listener or recolor each text
 * afterwards.
 */
package com.torvenix.mtdz.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torvenix.mtdz.android.R;

/**
 * 确认对话框：一条提示，确定和取消两个按钮。确定按钮的监听在 create 时给出，取消按钮默认关闭对话框。
 */
public class ConfirmDialog extends Dialog {

    private TextView messageView;
    private TextView confirmView;
    private TextView cancelView;

    /**
     * Private, so instances come only from create, which always sets the texts and the confirm
     * listener.
     */
    private ConfirmDialog(Context context) {
        super(context, R.style.common_dialog_style);
        setContentView(R.layout.dialog_confirm);
        messageView = (TextView) findViewById(R.id.tv_confirm_message);
        confirmView = (TextView) findViewById(R.id.tv_confirm_ok);
        cancelView = (TextView) findViewById(R.id.tv_confirm_cancel);
        // setNegativeButtonOnClickListener replaces this default rather than adding to it. A
        // replacement listener must therefore dismiss the dialog itself if the dialog should
        // close.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static ConfirmDialog create(Context context, String confirmText, String cancelText, String message,
                                       View.OnClickListener confirmListener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.confirmView.setText(confirmText);
        dialog.cancelView.setText(cancelText);
        dialog.messageView.setText(message);
        // The confirm listener is used as given. The dialog stays open after the click unless the
        // listener dismisses it.
        dialog.confirmView.setOnClickListener(confirmListener);
        return dialog;
    }

    public void setNegativeButtonOnClickListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    public void setConfirmTextColor(int color) {
        confirmView.setTextColor(color);
    }

    public void setCancelTextColor(int color) {
        cancelView.setTextColor(color);
    }

    public void setMessageTextColor(int color) {
        messageView.setTextColor(color);
    }
}
