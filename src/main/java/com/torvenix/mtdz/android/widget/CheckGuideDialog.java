/*
 * Shows the review-page guide as a dialog. A tap anywhere on its content closes it. The dismiss
 * listener then records that the guide was seen through UserPrefs.setFirst(false), so isFirst
 * reads false afterwards.
 */
package com.torvenix.mtdz.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.util.UserPrefs;

/**
 * 第一次进入审核页时的操作引导，点击任意处关闭，关闭后不再显示。
 */
public class CheckGuideDialog extends Dialog {

    public CheckGuideDialog(Context context) {
        super(context, R.style.CustomStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = getLayoutInflater().inflate(R.layout.dialog_check_guide, null);
        setContentView(content);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Recording on dismiss rather than on the click means that closing with the back key also
        // marks the guide as seen.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UserPrefs.setFirst(false);
            }
        });
    }
}
