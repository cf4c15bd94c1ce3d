/*
 * Shows a bottom-anchored, full-width dialog with four fixed report reasons and a cancel entry.
 * The constructor shows the dialog at once, which makes the platform run onCreate to inflate the
 * layout and wire the click handlers. Choosing a reason passes its text to the OnReportListener
 * and closes the dialog. Cancel only closes it.
 */
package com.torvenix.mtdz.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torvenix.mtdz.android.R;

/**
 * 举报对话框
 */
public class ReportDialog extends Dialog implements View.OnClickListener {
    private Context ownerContext;
    private TextView cancelText;
    private RadioButton adRadio, sensitiveRadio, pornRadio, otherRadio;
    /**
     * Order matters: onClick picks entries by index, so indexes 0 to 3 must stay aligned with the
     * ad, sensitive, pornographic and other buttons.
     */
    private String[] reportReasons = new String[]{"垃圾广告", "话题敏感", "淫秽情色", "其他"};

    private OnReportListener listener;
    private String reportSource;
    private String reportTarget;
    private String reportContent;

    public ReportDialog(Context context, OnReportListener listener) {
        super(context, R.style.common_dialog_style);
        this.ownerContext = context;
        this.listener = listener;

        // With cancelling disabled, back presses and outside touches do not close the dialog. The
        // cancel text or a reason are the only ways out.
        setCancelable(false);
        // Because the constructor calls show, new ReportDialog alone produces a visible dialog,
        // and onCreate runs before the constructor returns.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report);

        // 绑定视图
        this.adRadio = (RadioButton) findViewById(R.id.rb_report_ad);
        this.sensitiveRadio = (RadioButton) findViewById(R.id.rb_report_sensitivity);
        this.pornRadio = (RadioButton) findViewById(R.id.rb_report_pornographic);
        this.otherRadio = (RadioButton) findViewById(R.id.rb_report_other);
        this.cancelText = (TextView) findViewById(R.id.tv_report_cancel);

        bindViews();
    }

    @Override
    public void show() {
        super.show();

        // Pins the window to the bottom at full width and content height. Zeroing the decor
        // padding lets the content reach the screen edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    private void bindViews() {
        // 事件处理
        this.adRadio.setOnClickListener(this);
        this.sensitiveRadio.setOnClickListener(this);
        this.pornRadio.setOnClickListener(this);
        this.otherRadio.setOnClickListener(this);
        this.cancelText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_report_ad:
                submitReason(reportReasons[0]);
                break;
            case R.id.rb_report_sensitivity:
                submitReason(reportReasons[1]);
                break;
            case R.id.rb_report_pornographic:
                submitReason(reportReasons[2]);
                break;
            case R.id.rb_report_other:
                submitReason(reportReasons[3]);
                break;
            case R.id.tv_report_cancel:
                dismiss();
                break;
            default:break;
        }
    }

    private void submitReason(String reason) {
        // The listener must be non-null. It is notified before the dialog closes.
        listener.onReport(reason);
        dismiss();
    }

    // 举报回调
    public interface OnReportListener {
        void onReport(String reason);
    }
}
