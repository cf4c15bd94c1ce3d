/*
 * Wires SettingActivity to its layout. It looks up six views into the activity's fields and
 * attaches click listeners to seven rows. Each listener calls the activity's single onClick with
 * the clicked view. It keeps each clickable row so unbind can detach its listener, and unbind also
 * clears the activity's fields. Construct it after setContentView, and call unbind at most once.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.widget.SwitchView;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound. unbind sets it to null first and uses that null to detect a repeated
     * call.
     */
    private SettingActivity target;

    /**
     * These seven row references are held only so unbind can remove their listeners.
     */
    private View clearCacheView;
    private View userProtocolView;
    private View gradeRuleView;
    private View versionView;
    private View enjoyGoodView;
    private View tucaoView;
    private View aboutWeView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted text names the field in that error.
        target.setup_message_push = Utils.findRequiredViewAsType(source, R.id.setup_message_push, "field 'setup_message_push'", SwitchView.class);
        target.setup_version = Utils.findRequiredViewAsType(source, R.id.setup_version, "field 'setup_version'", TextView.class);
        target.setup_clear_cache = Utils.findRequiredViewAsType(source, R.id.setup_clear_cache, "field 'setup_clear_cache'", TextView.class);
        target.setup_gif_playback = Utils.findRequiredViewAsType(source, R.id.setup_gif_playback, "field 'setup_gif_playback'", SwitchView.class);
        target.setup_videoauto_play = Utils.findRequiredViewAsType(source, R.id.setup_videoauto_play, "field 'setup_videoauto_play'", SwitchView.class);
        target.setup_collection_forward = Utils.findRequiredViewAsType(source, R.id.setup_collection_forward, "field 'setup_collection_forward'", SwitchView.class);
        view = Utils.findRequiredView(source, R.id.setup_relate_clear_cache, "method 'onClick'");
        clearCacheView = view;
        // DebouncingOnClickListener drops a click that arrives before the re-enable it posts to
        // the main thread has run, so a fast double tap calls onClick once. All seven rows use it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setup_relate_user_protocol, "method 'onClick'");
        userProtocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setup_relate_grade_rule, "method 'onClick'");
        gradeRuleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setup_relate_version, "method 'onClick'");
        versionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setup_relate_enjoy_good, "method 'onClick'");
        enjoyGoodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setup_relate_tucao, "method 'onClick'");
        tucaoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_we, "method 'onClick'");
        aboutWeView = view;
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
        SettingActivity target = this.target;
        // A second unbind throws here, before anything else is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.setup_message_push = null;
        target.setup_version = null;
        target.setup_clear_cache = null;
        target.setup_gif_playback = null;
        target.setup_videoauto_play = null;
        target.setup_collection_forward = null;

        // Removing each listener drops the row's hold on the listener and, through it, on the
        // activity.
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        userProtocolView.setOnClickListener(null);
        userProtocolView = null;
        gradeRuleView.setOnClickListener(null);
        gradeRuleView = null;
        versionView.setOnClickListener(null);
        versionView = null;
        enjoyGoodView.setOnClickListener(null);
        enjoyGoodView = null;
        tucaoView.setOnClickListener(null);
        tucaoView = null;
        aboutWeView.setOnClickListener(null);
        aboutWeView = null;
    }
}
