/*
 * Wraps a Dialog that holds a single progress message, chosen by type when the object is built.
 * The constructor inflates the layout and configures the dialog. After that, show, dismiss and
 * isShowing only delegate to it.
 */
package com.torvenix.mtdz.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torvenix.mtdz.android.R;

public class ContributeDialog {
    private Context context;
    private Dialog dialog;
    private View contentView;
    private TextView textView;

    public ContributeDialog(Context context, int type) {
        this.context = context;
        initView(context,type);
    }

    private void initView(Context context, final int type) {
        contentView = LayoutInflater.from(context).inflate(R.layout.contribute_dilaog_layout, null);
        textView = (TextView) contentView.findViewById(R.id.contribute_dialog_text);
        // Type 0 selects the publishing message. Any other value, not only 1, selects the
        // authorization-page message.
        if (type == 0) {
            textView.setText("正在发布中，请稍候...");
        } else {
            textView.setText("正在进入授权页面，请稍候...");
        }
        dialog = new Dialog(context, R.style.CustomStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false lets the dialog handle back itself, which closes it when type is
                // not 0.
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    // 发布中拦截返回键，其他情况允许返回关闭
                    return type == 0;
                }

                // Every key other than back is reported as handled, so none of them reaches the
                // dialog.
                return true;
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // The guard makes dismiss do nothing when the dialog is not showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
