/*
 * Wraps a plain Dialog that shows a waiting message. The constructor builds the dialog once. show
 * and dismiss both check isShowing, so calling either one again has no effect.
 */
package com.torvenix.mtdz.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torvenix.mtdz.android.R;

/**
 * 等待对话框，和 ContributeDialog 同一个布局，文字由调用方给出；为空时显示"请稍候..."。
 * 点击外部不关闭，返回键可以关闭。
 */
public class LoadingDialog {
    private Dialog dialog;

    public LoadingDialog(Context context, String message) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.contribute_dilaog_layout, null);
        TextView textView = (TextView) contentView.findViewById(R.id.contribute_dialog_text);
        // A null or empty message falls back to the dialog_waiting string resource.
        textView.setText(TextUtils.isEmpty(message) ? context.getString(R.string.dialog_waiting) : message);
        dialog = new Dialog(context, R.style.CustomStyle);
        // Only outside touches are blocked. The dialog stays cancelable, which is why the back key
        // still closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
