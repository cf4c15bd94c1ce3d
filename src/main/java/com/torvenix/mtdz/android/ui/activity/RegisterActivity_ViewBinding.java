/*
 * Binds RegisterActivity's three input and title fields and connects its three clickable views to
 * the matching handlers: back and have-id both call finish, and the register button calls
 * register_config. The one-argument constructor uses the window's decor view as the root. The
 * clickable views are also kept in fields so that unbind can detach their listeners. After that,
 * the fields are cleared and target is set to null. A second call to unbind throws.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvenix.mtdz.android.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;
    /**
     * Kept only so unbind can remove the click listener installed on each of these views.
     */
    private View backView;
    private View haveIdView;
    private View registerView;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        target.et_paw = Utils.findRequiredViewAsType(source, R.id.et_paw, "field 'et_paw'", EditText.class);
        target.regist_title = Utils.findRequiredViewAsType(source, R.id.regist_title, "field 'regist_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.register_img_back, "method 'registerexit'");
        backView = view;
        // ButterKnife's DebouncingOnClickListener ignores repeated taps that arrive before the
        // first one has been handled. This stops a double tap from calling the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.registerexit(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_haveid, "method 'haveId'");
        haveIdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.haveId(clickedView);
            }
        });
        // This view's text is changed in onCreate in binding mode, but it is still this handler
        // that runs.
        view = Utils.findRequiredView(source, R.id.bt_register, "method 'register_config'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.register_config(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // Guards against double unbinding: target is cleared below, so a second call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.et_phone = null;
        target.et_paw = null;
        target.regist_title = null;

        // Removing the listeners drops their hold on the activity, since each anonymous listener
        // captures target.
        backView.setOnClickListener(null);
        backView = null;
        haveIdView.setOnClickListener(null);
        haveIdView = null;
        registerView.setOnClickListener(null);
        registerView = null;
    }
}
