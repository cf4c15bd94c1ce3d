/*
 * Binds SmsAuthActivity's code field. It routes the next button to bunext and the back image to
 * clexit, each through a debouncing listener. unbind clears the field and both listeners, and
 * throws if called twice.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvenix.mtdz.android.R;

public class SmsAuthActivity_ViewBinding implements Unbinder {
    private SmsAuthActivity target;

    private View nextView;
    private View backView;

    @UiThread
    public SmsAuthActivity_ViewBinding(SmsAuthActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Throws during construction if et_authcode is missing or is not an EditText, or if either
     * clickable id is absent.
     */
    @UiThread
    public SmsAuthActivity_ViewBinding(final SmsAuthActivity target, View source) {
        this.target = target;

        View view;
        target.et_authcode = Utils.findRequiredViewAsType(source, R.id.et_authcode, "field 'et_authcode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bu_next, "method 'bunext'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bunext(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.smsauth_img_back, "method 'clexit'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clexit(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SmsAuthActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_authcode = null;

        // Detaching the listeners releases their hold on the activity captured as target.
        nextView.setOnClickListener(null);
        nextView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
