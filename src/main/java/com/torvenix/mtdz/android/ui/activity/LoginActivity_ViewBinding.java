/*
 * Connects LoginActivity's layout to its fields and click methods. The constructor looks up three
 * text views by id and assigns them into the target. It then finds each of seven clickable views,
 * keeps it in a field, and sets a listener that forwards the click to the matching LoginActivity
 * method. unbind reverses this by nulling the target's fields, clearing each listener and dropping
 * the view references, and it may run only once.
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

/**
 * Keeps the target and the seven clicked views so that unbind can detach exactly the listeners the
 * constructor attached.
 */
public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View view2131755571;
    private View view2131755207;
    private View view2131755208;
    private View view2131755209;
    private View view2131755210;
    private View view2131755211;
    private View view2131755212;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // The one-argument form searches the activity window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is missing or the view has another type; the
        // quoted text names the field in that failure.
        target.login_phone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'login_phone'", EditText.class);
        target.login_pwd = Utils.findRequiredViewAsType(source, R.id.login_pwd, "field 'login_pwd'", EditText.class);
        target.login_title = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'login_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.login_img_back, "method 'LoginExit'");
        view2131755571 = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap does not run
        // the target method twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.LoginExit(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvforget_pwd, "method 'ForgetPwd'");
        view2131755207 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ForgetPwd(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bu_login, "method 'logins'");
        view2131755208 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logins(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bu_register, "method 'LoginRegister'");
        view2131755209 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.LoginRegister(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qq, "method 'LoginQq'");
        view2131755210 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.LoginQq(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wechat, "method 'LoginWechat'");
        view2131755211 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.LoginWechat(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_weibo, "method 'LoginWeibo'");
        view2131755212 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.LoginWeibo(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so that the activity no longer holds these views after unbinding.
        target.login_phone = null;
        target.login_pwd = null;
        target.login_title = null;

        // Each listener is cleared before its view reference is dropped, so the views stop calling
        // into the activity.
        view2131755571.setOnClickListener(null);
        view2131755571 = null;
        view2131755207.setOnClickListener(null);
        view2131755207 = null;
        view2131755208.setOnClickListener(null);
        view2131755208 = null;
        view2131755209.setOnClickListener(null);
        view2131755209 = null;
        view2131755210.setOnClickListener(null);
        view2131755210 = null;
        view2131755211.setOnClickListener(null);
        view2131755211 = null;
        view2131755212.setOnClickListener(null);
        view2131755212 = null;
    }
}
