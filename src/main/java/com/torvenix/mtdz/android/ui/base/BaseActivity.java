/*
 * A base class for activities that forces portrait with no title bar and wraps every content view
 * in a FrameLayout container. It registers the activity with AppManager, calls the subclass's
 * initViews, and then applies the status-bar colour. The setContentView overrides add the subclass
 * layout into that container and look up optional title-bar views by id, so the title helpers do
 * nothing when a layout lacks those views. Lifecycle hooks report to analytics, release videos on
 * pause and destroy, unregister from AppManager and cancel OkHttp requests tagged with requestTag.
 * getResources resets the configuration on each call, so the system font scale does not apply.
 */
package com.torvenix.mtdz.android.ui.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.soldetec.utillibrary.statusbar.StatusBarUtil;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.util.AppManager;
import com.zhy.http.okhttp.OkHttpUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView backButton, rightImage;
    ImageView themeImage;
    TextView titleView;
    public TextView rightText;
    View titleLine;
    LinearLayout titleLayout;
    RelativeLayout titleBar;
    public Context activity;
    public ViewGroup contentContainer;
    /**
     * Subclasses set this to the tag on their OkHttp requests, and onDestroy cancels them only
     * when it is non-empty.
     */
    public String requestTag = "";

    /**
     * These are the values setStatusBarStyle switches on.
     */
    public final int THEME_PRIMARY = 0;
    public final int THEME_WHITE = 1;
    public final int THEME_NONE = 3;

    /**
     * Called from onCreate once the container is the window content, and a subclass calls
     * setContentView here to supply its layout.
     */
    public abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The window feature must be requested before any content is set, which is why it comes
        // before super.setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        contentContainer = new FrameLayout(this);
        AppManager.getInstance().addActivity(this);
        // This goes to the superclass directly because the overrides below add into
        // contentContainer, which here would mean adding the container to itself.
        super.setContentView(contentContainer);
        // Runs once contentContainer is the window content, so setContentView in initViews lands in it.
        initViews();

        // This runs after initViews, and subclasses can override initStatusBar to pick another
        // style.
        initStatusBar();

    }

    @Override
    public void onBackPressed() {

        // When the video player consumes the back press, for example by leaving full screen, the
        // activity stays open.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }

    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating against contentContainer with attachToRoot false resolves the root's layout
        // params, while the three-argument overload does the actual adding.
        setContentView(getLayoutInflater().inflate(layoutResID, contentContainer, false));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }


    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

        // Each call adds one more child, and findViewById searches only the new view. As a result
        // every title-bar field is reassigned, and becomes null where the new layout lacks that
        // id.
        contentContainer.addView(view, params);
        backButton = view.findViewById(R.id.img_back);
        titleLayout = view.findViewById(R.id.ll_title_joke);
        themeImage = view.findViewById(R.id.img_theme);
        titleBar = view.findViewById(R.id.rl_title);
        rightImage = view.findViewById(R.id.img_right);
        titleView = view.findViewById(R.id.tv_title);
        rightText = view.findViewById(R.id.tv_right);
        titleLine = view.findViewById(R.id.title_line);

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is popped from AppManager's list as well as finished.
                    AppManager.getInstance().popActivity();
                    finish();
                }
            });
        }
    }


    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int resId) {
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    public void setTitleColor(int resId) {
        if (titleView != null) {
            titleView.setTextColor(resId);
        }
    }

    public void setThemeVisibility(int visiable) {
        if (themeImage != null) {
            themeImage.setVisibility(visiable);
        }
    }

    public void setTitleLineVisibility(int visiable) {
        if (titleLine != null) {
            titleLine.setVisibility(visiable);
        }
    }

    public void setRightText(String resId) {
        if (rightText != null) {
            rightText.setText(resId);
        }
    }

    public void setRightText(int resId) {
        if (rightText != null) {
            rightText.setText(resId);
        }
    }

    public void setBackImageResource(int resId) {
        if (backButton != null) {
            backButton.setImageResource(resId);
        }
    }

    public void setRightImageResource(int resId) {
        if (rightImage != null) {
            rightImage.setImageResource(resId);
        }
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }


    public void setTitleBarColor(int color) {
        // The argument is a colour resource id, resolved through the overridden getResources.
        titleBar.setBackgroundColor(getResources().getColor(color));
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Playback stops whenever the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs the title-bar lookups again against null_layout, so the fields now refer to
        // that layout's views, or to null where its ids are missing.
        setContentView(R.layout.null_layout);
        JCVideoPlayer.releaseAllVideos();
        AppManager.getInstance().removeActivity(this);
        if (!TextUtils.isEmpty(requestTag)) {
            OkHttpUtils.getInstance().cancelTag(requestTag);
        }
    }

    /**
     * This is an empty default, so subclasses can pass this activity as a click listener and
     * override only what they need.
     */
    public void onClick(View v) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources() resets the configuration, undoing a changed font scale
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // If super.getResources throws, the trace is printed and null is returned.
        Resources resources = null;
        try {
            resources = super.getResources();
            Configuration configuration = new Configuration();
            // setToDefaults sets fontScale to 1, so with a system font scale of 1.3 text is still
            // laid out at 1.0 after updateConfiguration.
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resources;
    }

    protected void initStatusBar() {
        setStatusBarStyle(THEME_PRIMARY);
    }

    /**
     * THEME_NONE and any other value leave the status bar unchanged.
     */
    public void setStatusBarStyle(int theme) {
        switch (theme) {
            case THEME_PRIMARY:
                StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_color_2_96));
                break;
            case THEME_WHITE:
                StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 100);

                break;
        }
    }

}
