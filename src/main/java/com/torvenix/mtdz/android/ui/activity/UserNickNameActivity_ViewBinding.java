/*
 * Attaches a debouncing click listener to tv_right that calls the activity's onClick, and keeps
 * the view so unbind can detach it. No fields are bound. unbind only checks for a repeated call,
 * drops the target and clears the one listener.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvenix.mtdz.android.R;

public class UserNickNameActivity_ViewBinding implements Unbinder {
    private UserNickNameActivity target;

    private View rightView;

    @UiThread
    public UserNickNameActivity_ViewBinding(UserNickNameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserNickNameActivity_ViewBinding(final UserNickNameActivity target, View source) {
        this.target = target;

        View view;
        // Throws if tv_right is missing from the given source view.
        view = Utils.findRequiredView(source, R.id.tv_right, "method 'onClick'");
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserNickNameActivity target = this.target;
        // A second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        rightView.setOnClickListener(null);
        rightView = null;
    }
}
