/*
 * Hosts four main tabs in a ViewPager that is driven by a bottom RadioGroup. Checking a radio
 * button calls selectTab, which jumps to the page without animation and appends its index to
 * tabHistory; a page change checks the matching button and releases any playing video. Tapping
 * home while it is already shown, or tapping video while its fragment is visible, posts a refresh
 * event. onCreate also runs the login check, preferences and analytics setup, open statistics and
 * a permission request. Two back presses within one second exit the app.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import okhttp3.Call;

import com.alibaba.fastjson.JSONObject;
import com.badoo.mobile.util.WeakHandler;
import com.soldetec.utillibrary.statusbar.StatusBarUtil;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.home.StatisticsModel;
import com.torvenix.mtdz.android.ui.adapter.MainFragmentAdapter;
import com.torvenix.mtdz.android.ui.base.BaseActivity;
import com.torvenix.mtdz.android.ui.fragment.HomeFragment;
import com.torvenix.mtdz.android.ui.fragment.MessageFragment;
import com.torvenix.mtdz.android.ui.fragment.MyFragment;
import com.torvenix.mtdz.android.ui.fragment.VideoFragment;
import com.torvenix.mtdz.android.util.AppManager;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.util.LoginChecker;
import com.torvenix.mtdz.android.util.LoginGuard;
import com.torvenix.mtdz.android.util.PrefsUtils;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.util.ViewUtils;
import com.torvenix.mtdz.android.util.permission.PermissionCallback;
import com.torvenix.mtdz.android.util.permission.PermissionRequester;
import com.torvenix.mtdz.android.widget.CustomViewPager;
import com.torvenix.mtdz.android.widget.popupwindow.ContributePopupWindow;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity - 主页
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Public and static, and replaced with a new instance each time initFragments runs.
     */
    public static MessageFragment messageFragment;

    @BindView(R.id.vp_main_content)
    CustomViewPager viewPager;

    @BindView(R.id.rg_main)
    RadioGroup rg_main;

    @BindView(R.id.rb_home)
    RadioButton rb_home;

    @BindView(R.id.rb_video)
    RadioButton rb_video;

    @BindView(R.id.rb_message)
    RadioButton rb_message;

    @BindView(R.id.rb_mine)
    RadioButton rb_mine;

    @BindView(R.id.img_contribute)
    ImageView imgContribute;

    private MainFragmentAdapter pagerAdapter;

    private WeakHandler handler;

    /**
     * The list order is the page index (0 home, 1 video, 2 message, 3 mine), and onPageSelected
     * and onCheckedChanged both rely on that order.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private HomeFragment homeFragment;
    private VideoFragment videoFragment;

    private MyFragment myFragment;

    /**
     * Counts back presses; a delayed runnable resets it to 0 one second after a first press.
     */
    private int backPressCount = 0;

    /**
     * ViewPager索引
     */

    ArrayList<Integer> tabHistory = new ArrayList<>();
    FragmentManager fragmentManager;

    @Override
    public void initViews() {

    }

    /**
     * 页面初始事件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginChecker.checkLogin();
        PrefsUtils.init();
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        handler = new WeakHandler();
        viewPager.setScanScroll(false);//被锁住
        if (savedInstanceState == null) {
            initFragments();
        } else {
            initFragments();
        }
        reportStatistics();
        checkPermission();
    }

    private void checkPermission() {
        PermissionRequester.requestPermission(this, new PermissionCallback() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewUtils.setupBottomBar(this, rg_main, false);
    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        homeFragment = new HomeFragment();
        videoFragment = new VideoFragment();
        messageFragment = new MessageFragment();
        myFragment = new MyFragment();
        fragments.add(homeFragment);
        fragments.add(videoFragment);
        fragments.add(messageFragment);
        fragments.add(myFragment);
        // The adapter gets the list in this order, so page i shows the fragment for tab i.
        pagerAdapter = new MainFragmentAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0); // 指定打开第0个页面
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Releasing videos on each page selection and scroll-state change stops playback
                // in the tab being left.
                JCVideoPlayer.releaseAllVideos();

                switch (position) {
                    case 0:
                        // check goes through onCheckedChanged and selectTab with the same index,
                        // so tabHistory gains that index again.
                        rg_main.check(R.id.rb_home);
                        break;
                    case 1:
                        rg_main.check(R.id.rb_video);
                        break;
                    case 2:
                        rg_main.check(R.id.rb_message);
                        break;
                    case 3:
                        rg_main.check(R.id.rb_mine);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                JCVideoPlayer.releaseAllVideos();
            }
        });
        rg_main.setOnCheckedChangeListener(this);
        rb_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on home toggles the button before this listener runs. Switching from
                // video, selectTab appends 0, so the history ends [1, 0]; the last two differ and
                // there is no refresh. A second tap leaves the check unchanged, so the history is
                // [1, 0, 0], the last two match, and the home refresh is posted. With fewer than
                // two entries, any tap refreshes.
                if (tabHistory.size() > 1) {//选项卡有历史位置
                    Integer lastPosition = tabHistory.get(tabHistory.size() - 1);
                    Integer lastTwoPosition = tabHistory.get(tabHistory.size() - 2);
                    if (lastPosition == lastTwoPosition) {//如果选项卡是同一位置，进行刷新；当前也在浏览此界面
                        EventPoster.postHomeRefresh("home");
                    }
                } else {
                    EventPoster.postHomeRefresh("home");
                }
                // Appended after the comparison, so the next home tap compares this entry with the
                // one before it.
                tabHistory.add(0);//当前位置0
            }
        });
    }

    @OnClick({R.id.rb_video, R.id.img_contribute})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_video:
                // A video refresh is posted only when the video fragment reports itself visible.
                if (videoFragment != null && videoFragment.getUserVisibleHint()) {
                    EventPoster.postHomeRefresh("video");
                }
                break;
            case R.id.img_contribute:
                showContributeDialog();
                JCVideoPlayer.releaseAllVideos();
                break;
            default:
                break;
        }
    }

    private void showContributeDialog() {
        // Permissions are requested only when LoginGuard.checkLoginState returns true, and the
        // popup is anchored to the contribute image only once permissions are granted.
        if (LoginGuard.checkLoginState(activity)) {
            PermissionRequester.requestPermission(this, new PermissionCallback() {
                @Override
                public void onGranted() {
                    ContributePopupWindow contributePopup = new ContributePopupWindow(MainActivity.this);
                    contributePopup.showPopup(imgContribute);
                }

                @Override
                public void onDenied() {

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The first press shows a toast and schedules a reset after 1000 ms; a second press before
        // then reaches 2, moves the task back and exits through AppManager. For example, presses
        // at 0 ms and 600 ms exit the app. Presses at 0 ms and 1200 ms only toast twice, because
        // the count was reset at 1000 ms.
        ++backPressCount;
        if (backPressCount >= 2) {
            moveTaskToBack(false);
            AppManager.getInstance().exitApp();
        } else {
            ToastUtils.showToast("再按一次，退出马桶段子！ ");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressCount = 0;
                }
            }, 1000);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio id to its page index in the fragments list.
        switch (checkedId) {
            case R.id.rb_home:
                selectTab(0);
                break;
            case R.id.rb_video:
                selectTab(1);
                break;
            case R.id.rb_message:
                selectTab(2);
                break;
            case R.id.rb_mine:
                selectTab(3);
                break;
        }
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTransparentForView(this, Color.TRANSPARENT, null);
    }

    private void selectTab(int position) {
        // Passing false skips the scroll animation. Every call appends to tabHistory, including
        // repeated calls for the same tab, and the home tap logic reads these entries.
        viewPager.setCurrentItem(position, false);//加上false，就没有跳转动画
        tabHistory.add(position);
    }

    private void reportStatistics() {
        // The flag is cleared before the report is sent, so a first open is reported at most once
        // even if the request fails. OpenApp is sent on every open.
        boolean isFirstOpen = PrefsUtils.getBoolean("isFirstOpen", true);
        if (isFirstOpen) {
            if (isFirstOpen) {
                PrefsUtils.putBoolean("isFirstOpen", false);
                StatisticsModel.FirstOpen(new NewInterface() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onSucceed(int ret, String msg, JSONObject jo) {
                        if (ret == 200) {
                            if (msg.equals("true")) {
                            }
                        }
                    }
                });
            }
        }
        StatisticsModel.OpenApp(new NewInterface() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onSucceed(int ret, String msg, JSONObject jo) {
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNotificationEvent(EventPoster.RefreshAllEvent event) {
        // Only a true value switches tabs, by checking the message button, which goes through
        // onCheckedChanged and selectTab(2).
        if (event.value) {
            Logger.d("MainActivity  -=------接受到通知并且点击");
            rg_main.check(R.id.rb_message);
        }
    }
}
