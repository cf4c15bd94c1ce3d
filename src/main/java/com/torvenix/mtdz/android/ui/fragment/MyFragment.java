/*
 * Drives the profile tab. It shows the stored user's head image, name, sex, level badge, counts
 * and introduction, switches between a logged-in and a logged-out layout, and hosts three child
 * pages in a pager under a tab bar. initViews binds the views with ButterKnife, registers layout
 * listeners that measure how far the header can collapse, then wires the toolbar, tabs and pager
 * and requests fresh profile and VIP data. The network callbacks write into the UserBean kept by
 * UserPrefs and post a message to MyFragmentHandler, which rebinds the views from UserPrefs.
 * EventBus events for login, name, sex, head image, introduction and follow changes update the
 * same stored bean and views; registration starts in onCreate and ends in onDestroy.
 */
package com.torvenix.mtdz.android.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.soldetec.utillibrary.view.CollapsingToolbarLayoutState;
import com.soldetec.utillibrary.statusbar.StatusBarUtil;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.navigation.ActivityLauncher;
import com.torvenix.mtdz.android.navigation.UserActivityLauncher;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.util.ImageUtils;
import com.torvenix.mtdz.android.util.LoginGuard;
import com.torvenix.mtdz.android.util.UserPrefs;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.bean.UserBean;
import com.torvenix.mtdz.android.model.bean.UserInformationBean;
import com.torvenix.mtdz.android.model.bean.UserVipBean;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.ui.activity.AttentionOrFanActivity;
import com.torvenix.mtdz.android.ui.activity.SettingActivity;
import com.torvenix.mtdz.android.ui.adapter.MyFragmentPagerAdapter;
import com.torvenix.mtdz.android.ui.base.BaseFragment;
import com.torvenix.mtdz.android.ui.profile.PersonInfoFragments;
import com.torvenix.mtdz.android.ui.profile.UserHeadBinder;
import com.torvenix.mtdz.android.widget.CustomViewPager;
import com.torvenix.mtdz.android.widget.IconFontTextView;
import com.torvenix.mtdz.android.widget.UserHeadView;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The UserBean in UserPrefs is the shared source of truth: network callbacks, event handlers and
 * bindUserInfo all read it, change it and save it back, and the views are redrawn from it.
 */
public class MyFragment extends BaseFragment {

    @BindView(R.id.img_me_user)
    UserHeadView imgMeUser;
    @BindView(R.id.img_my_sex)
    ImageView imgSex;
    @BindView(R.id.tv_crown)
    TextView tvCrown;
    @BindView(R.id.view_my_fragment_gray)
    View viewMyFragmentGray;
    @BindView(R.id.rl_my_headview)
    RelativeLayout rlMyHeadview;
    @BindView(R.id.rl_user_name)
    RelativeLayout rlMyFragmentName;
    @BindView(R.id.tv_my_fragment_login)
    TextView tvMyFragmentLogin;
    @BindView(R.id.rl_my_fragment_2)
    RelativeLayout rlMyFragment2;

    @BindView(R.id.tv_authentication)
    TextView tvAuthentication;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.tv_fan)
    TextView tvFan;
    @BindView(R.id.tv_empirical)
    TextView tvEmpirical;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.img_my_set)
    IconFontTextView imgMySet;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.toolbar)
    Toolbar toolbarTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.title_name)
    TextView tvTile;
    @BindView(R.id.img_attention)
    ImageView imgAttention;
    @BindView(R.id.rl_my_fragment_crown)
    RelativeLayout rlMyFragmentCrown;
    @BindView(R.id.img_crown)
    ImageView imgCrown;
    @BindView(R.id.root_layout)
    CoordinatorLayout rootLayout;

    @BindView(R.id.line_left)
    View lineLeft;
    @BindView(R.id.line_right)
    View lineRight;
    @BindView(R.id.status_bar)
    View statusBar;


    @BindView(R.id.main_vp_container)
    CustomViewPager vp_my;

    private List<Fragment> fragmentList;
    private List<String> titles;
    private MyFragmentPagerAdapter pagerAdapter;
    /**
     * The order of these titles sets the order of the tabs and of the pager's title list, so
     * changing it reorders the pages.
     */
    private String[] tabTitles = {"投稿", "收藏", "评论"};
    /**
     * Copied from the stored bean in loadUserInfo before setupViewPager runs and then passed to
     * the child pages; it is an empty string when no user is stored.
     */
    private String userId = "";
    /**
     * Stays at -1 until the first global layout of rootLayout has run.
     */
    private int rootHeight = -1;

    /**
     * Starts as null, so the first offset callback always enters one of the three branches and
     * applies its view changes.
     */
    private CollapsingToolbarLayoutState expandState;

    private LinearLayout.LayoutParams tabLayoutParams;

    /**
     * MSG_USER_INFO falls through in the handler, so it refreshes both the profile fields and the
     * VIP state, while MSG_VIP_INFO refreshes only the VIP state.
     */
    private static final int MSG_USER_INFO = 0;
    private static final int MSG_VIP_INFO = 1;

    /**
     * Root height minus app bar height, or -1 until measured. Child pages receive whatever value
     * it holds when setupViewPager runs, and the measured value is also published through
     * UserPrefs and EventPoster.postIndex.
     */
    private int collapseRange = -1;

    /**
     * The handler reaches the fragment only through a WeakReference, and onDestroy drops any
     * pending messages.
     */
    MyFragmentHandler handler = new MyFragmentHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this, rootView);
        // Only registers listeners here; both measurements happen on a later layout pass, after
        // setupContent has already run.
        measureCollapseRange();

        setupContent();
    }

    /**
     * 全局
     */
    private void measureCollapseRange() {

        ViewTreeObserver rootViewTreeObserver = rootLayout.getViewTreeObserver();
        rootViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the height is taken once, on the first layout.
                rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                rootHeight = rootLayout.getHeight();
            }
        });
        ViewTreeObserver viewTreeObserver = appBarLayout.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                appBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Relies on rootHeight from the listener registered just above. Example: root
                // height 1920 and app bar height 600 give a collapse range of 1320.
                collapseRange = rootHeight - appBarLayout.getHeight();
                int stateViewHeight = UserPrefs.getStateViewHeight();
                // The value is saved and posted only when it differs from the stored one, where -1
                // means nothing is stored yet. Example: stored 1320 and measured 1320 post
                // nothing.
                if (stateViewHeight == -1 || stateViewHeight != collapseRange) {
                    UserPrefs.setStateViewHeight(collapseRange);
                    EventPoster.postIndex(collapseRange);
                }
            }
        });
    }

    private void loadUserInfo() {
        // The badge, follow icon and back button are hidden on every refresh; updateVipState shows
        // the badge again after VIP data arrives.
        tvAuthentication.setVisibility(View.GONE);  //如果没有蓝v不显示
        imgAttention.setVisibility(View.GONE);
        imgBack.setVisibility(View.GONE);
        UserBean bean = UserPrefs.getUserBean();

        userId = bean.getUserID();

        // Only an empty user ID counts as logged out; without network the stored user is shown.
        if (bean.getUserID().equals("")) {
            // A stored bean with an empty ID is cleared, and every field on screen is blanked
            // before the layout switches to the logged-out state.
            UserPrefs.clearUserBean();
            imgCrown.setImageDrawable(null);
            imgSex.setImageDrawable(null);
            tvName.setText("");
            tvIntroduction.setText("");

            tvAttention.setText("");
            tvFan.setText("");
            tvEmpirical.setText("");

            setLoggedInState(false);
        } else {


            setLoggedInState(true);

            loadHeadImage(bean.getUserHeadUrl());

            // The name is trimmed only for display; the stored value keeps its spaces.
            tvName.setText(bean.getUserName().trim());
            String sex = bean.getUserSex();
            // Only "1" and "2" are mapped to icons. Any other value leaves the sex image as it
            // was.
            if (sex.equals("1")) {
                imgSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_man));
            } else if (sex.equals("2")) {
                imgSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_woman));
            }

            // Level, counts and introduction come from the stored bean, which may still hold data
            // from an earlier fetch until fetchUserData finishes.
            bindUserInfo(bean);
        }
    }

    /**
     * 设置状态
     *
     * @param isLogIn true:登陆后状态，false:未登陆状态
     */
    private void setLoggedInState(boolean isLogIn) {
        // The logged-in branch leaves the header background unchanged; loadHeadImage passes
        // rlMyHeadview to UserHeadBinder.
        if (isLogIn) {
            imgMySet.setTextColor(getResources().getColor(R.color.heard_color));
            viewMyFragmentGray.setVisibility(View.VISIBLE);
            rlMyFragmentName.setVisibility(View.VISIBLE);
            rlMyFragment2.setVisibility(View.VISIBLE);
            tvMyFragmentLogin.setVisibility(View.GONE);
            tvMyFragmentLogin.setClickable(false);
        } else {
            // Clears the head view before the logged-out colours are applied.
            imgMeUser.reset();
            imgMySet.setTextColor(getResources().getColor(R.color.login_text));
            viewMyFragmentGray.setVisibility(View.GONE);    //灰色条
            rlMyHeadview.setBackgroundColor(getResources().getColor(R.color.theme_color_2));  //整个布局
            // INVISIBLE rather than GONE keeps the space for the name and counts rows, so the
            // header height does not change when logging in or out.
            rlMyFragmentName.setVisibility(View.INVISIBLE); //名字
            rlMyFragment2.setVisibility(View.INVISIBLE);
            tvMyFragmentLogin.setVisibility(View.VISIBLE);
            tvMyFragmentLogin.setClickable(true);
        }
    }

    /**
     * The order matters: loadUserInfo sets userId before setupViewPager hands it to the child
     * pages, and the data fetch comes last.
     */
    private void setupContent() {
        setupToolbar();
        loadUserInfo();

        // These tabs are added by hand, but setupWithViewPager in setupViewPager fills the tab bar
        // again from the pager.
        tab_layout.setTabMode(TabLayout.MODE_FIXED);
        tab_layout.addTab(tab_layout.newTab().setText(tabTitles[0]));
        tab_layout.addTab(tab_layout.newTab().setText(tabTitles[1]));
        tab_layout.addTab(tab_layout.newTab().setText(tabTitles[2]));
        setupViewPager();

        fetchUserData();
    }

    private void setupToolbar() {
        int sh = StatusBarUtil.getStatusBarHeight(activity);
        // Status bar height plus the tab_height dimension, both in pixels. Example: 72 + 144 =
        // 216.
        float toolbarHeight = sh + getResources().getDimension(R.dimen.tab_height);

        // From API 19 the status bar spacer and the toolbar top padding take the status bar
        // height. On older versions the spacer is collapsed to zero and the toolbar keeps its
        // layout height.
        if (Build.VERSION.SDK_INT >= 19) {
            statusBar.getLayoutParams().height = sh;
            toolbarTitle.getLayoutParams().height = (int) toolbarHeight;
            toolbarTitle.setPadding(0, sh, 0, 0);
        } else {
            statusBar.getLayoutParams().height = 0;
        }
        activity.setSupportActionBar(toolbarTitle);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // Clears the title and navigation icon after setSupportActionBar, so the toolbar shows
        // only the custom title view.
        toolbarTitle.setTitle("");    //清空原来的toolbar标题
        toolbarTitle.setNavigationIcon(null);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Every offset is broadcast under the MY_TITLE tag before the local state logic
                // runs, so the child pages see each scroll step.
                EventPoster.postStringInt(PersonInformationBaseFragment.MY_TITLE, offset);

                // An offset of 0 means fully expanded. An offset whose absolute value reaches two
                // thirds of the total scroll range counts as collapsed, and anything between
                // counts as intermediate. Example: with a range of 600 the threshold is 600*2/3 =
                // 400, so -450 is collapsed and -200 is intermediate.
                if (offset == 0) {
                    // Each branch acts only on a change of state, so the views are not reset on
                    // every scroll pixel.
                    if (expandState != CollapsingToolbarLayoutState.EXPANDED) {
                        expandState = CollapsingToolbarLayoutState.EXPANDED;
                        tvTile.setVisibility(View.GONE);
                    }
                } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange() * 2 / 3) {
                    if (expandState != CollapsingToolbarLayoutState.COLLAPSED) {
                        collapsingToolbarLayout.setTitle("");
                        expandState = CollapsingToolbarLayoutState.COLLAPSED;
                        // The collapsed title repeats whatever name is currently shown in tvName.
                        tvTile.setText(tvName.getText().toString());
                        tvTile.setVisibility(View.VISIBLE);
                        imgMySet.setTextColor(getResources().getColor(R.color.login_text));
                    }
                } else {
                    if (expandState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        expandState = CollapsingToolbarLayoutState.INTERNEDIATE;
                        tvTile.setVisibility(View.GONE);
                        imgMySet.setTextColor(getResources().getColor(R.color.heard_color));
                    }
                }
            }
        });

    }


    /**
     * viewPager绑定
     */
    private void setupViewPager() {
        // The titles list and the fragment list must stay in the same order, because the adapter
        // pairs them by position.
        titles = new ArrayList<>();
        titles.add(tabTitles[0]);
        titles.add(tabTitles[1]);
        titles.add(tabTitles[2]);

        // userId is empty here when nobody is logged in, and collapseRange may still be -1 if
        // layout has not yet run.
        fragmentList = PersonInfoFragments.createFragments(userId, PersonInformationBaseFragment.MY_TITLE, collapseRange);
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList, titles);
        vp_my.setAdapter(pagerAdapter);
        vp_my.setScanScroll(false);   //设置禁止滑动
        vp_my.setCurrentItem(0);
        // A limit of 3 covers all three pages, so none of them is destroyed when switching tabs.
        vp_my.setOffscreenPageLimit(3);
        tab_layout.setupWithViewPager(vp_my);

    }

    /**
     * The login and settings targets open without a check; the other four first pass
     * LoginGuard.checkLoginState.
     */
    @OnClick({R.id.img_me_user, R.id.img_my_set, R.id.tv_fan, R.id.tv_attention, R.id.tv_empirical, R.id.tv_my_fragment_login})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_me_user:
                if (LoginGuard.checkLoginState(activity)) {// 判断系统是否登录
                    UserActivityLauncher.openMyInformation(activity);
                    // 跳到个人信息界面
                }
                break;
            case R.id.tv_my_fragment_login:// 启动登陆界面
                UserActivityLauncher.openLoginPage(activity);
                break;
            case R.id.tv_fan:// 启动粉丝界面
                if (LoginGuard.checkLoginState(activity)) {// 判断系统是否登录
                    Intent intent = new Intent(activity, AttentionOrFanActivity.class);
                    // These extras tell AttentionOrFanActivity which list to show, its title, the
                    // URL to load and whose list it is.
                    intent.putExtra("isFan", true);
                    intent.putExtra("title", getString(R.string.my_fan));
                    intent.putExtra("url", ApiConstants.FAN_LIST_URL);
                    intent.putExtra("uid", AppConstants.getCurrentUserId());
                    startActivity(intent);
                }
                break;
            case R.id.tv_attention: // 启动关注界面
                if (LoginGuard.checkLoginState(activity)) {// 判断系统是否登录
                    Intent intent = new Intent(activity, AttentionOrFanActivity.class);
                    intent.putExtra("isFan", false);
                    intent.putExtra("title", getString(R.string.my_attention));
                    intent.putExtra("url", ApiConstants.ATTENTION_LIST_URL);
                    intent.putExtra("uid", AppConstants.getCurrentUserId());
                    startActivity(intent);
                }
                break;
            case R.id.tv_empirical:// 启动等级规则界面
                if (LoginGuard.checkLoginState(activity)) {// 判断系统是否登录
                    Bundle bundle = new Bundle();
                    bundle.putString("userID", AppConstants.getCurrentUserId());
                    ActivityLauncher.openPublicWeb(activity, "等级规则", bundle);
                }
                break;
            case R.id.img_my_set: // 启动设置界面
                Intent setIntent = new Intent(activity, SettingActivity.class);
                startActivity(setIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void bindViews() {
        // Including the instance's toString makes the tag differ between fragment instances; both
        // HomeModel requests use it.
        requestTag = "MyFragment" + this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in onCreate and drops queued handler messages, so no
        // callback redraws views after destruction.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Left empty; all loading is started from initViews and from events.
     */
    @Override
    public void lazyLoad() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEvent(EventPoster.LoginEvent event) {
        // The screen is redrawn from the stored bean on every login event, but the network fetch
        // runs only when the event value is true.
        loadUserInfo();

        if (event.value) {// 登陆成功
            fetchUserData();
        }
    }

    /**
     * 获取用户信息
     */
    private void fetchUserData() {
        // Neither request is sent while nobody is logged in.
        if (!AppConstants.isLoggedIn()) {
            return;
        }

        HomeModel.getUserInformation(activity, requestTag, AppConstants.getCurrentUserId(), new NewInterface() {
            @Override
            public void onSucceed(int statusCode, String response, com.alibaba.fastjson.JSONObject jsonData) {
                // Only HTTP 200 responses are parsed. Other status codes and onError leave both
                // the stored bean and the views unchanged.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    try {
                        //解析data
                        UserInformationBean infoBean = JSON.parseObject(response, UserInformationBean.class);
                        Logger.d("cq=============[请求用户信息]===========" + infoBean.toString());
                        // Read, change and save: only the count, level and experience fields are
                        // replaced, and the other stored fields are kept.
                        UserBean bean = UserPrefs.getUserBean();
                        bean
                                .setUserAttention(infoBean.getFollow_count())//关注数量
                                .setUserFan(infoBean.getFollowed_count())  //粉丝数量
                                .setUserClass(infoBean.getLevel())  //等级
                                .setUserjokeCount(infoBean.getJoke_count() + "")  //投稿
                                .setUserCommentCount(infoBean.getComment_count())     //评论数
                                .setUserSuffer(infoBean.getExp());  //经验
                        UserPrefs.saveUserBean(bean);
                        // The views are updated from the handler, not from inside the callback.
                        handler.sendEmptyMessage(MSG_USER_INFO);
                    } catch (Exception e) {
                        // A parse or save failure is only printed, so the views keep their
                        // previous values.
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(okhttp3.Call requestError, Exception e) {

            }
        });

        // This request runs independently of the one above. Either may finish first, and each
        // saves its own fields into the stored bean.
        HomeModel.getUserVipInformation(activity, requestTag, AppConstants.getCurrentUserId(), new NewInterface() {
            @Override
            public void onSucceed(int statusCode, String response, com.alibaba.fastjson.JSONObject jsonData) {
                Logger.d(response);
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    try {
                        // The body is an array, and only its first element is used; a null or
                        // empty array returns without saving or sending a message.
                        List<UserVipBean> list = JSON.parseArray(response, UserVipBean.class);
                        if (list == null || list.size() == 0) {
                            return;
                        }

                        UserVipBean vipBean = list.get(0);
                        UserBean bean = UserPrefs.getUserBean();
                        bean
                                .setIsVip(vipBean.getIsvip())  //vip
                                .setAuthentication(vipBean.getAuth_name());  //认证
                        UserPrefs.saveUserBean(bean);
                        handler.sendEmptyMessage(MSG_VIP_INFO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(okhttp3.Call requestError, Exception e) {

            }
        });

    }


    private void bindUserInfo(UserBean bean) {
        String userClass = bean.getUserClass();
        // An empty level is treated as "0" for both the badge and the level text.
        if (TextUtils.isEmpty(userClass)) {
            userClass = "0";
        }
        int userLevel = Integer.parseInt(userClass);
        // Levels 0–4 use lingxing, 5–9 star, 10–14 zuanshi and 15–19 crown. Any other level leaves
        // the previous badge. Example: "12" becomes 12 and shows zuanshi.
        if (userLevel >= 0 && userLevel < 5) {// 灵星
            ImageUtils.loadImageErrorOnly(R.drawable.lingxing, imgCrown);
        } else if (userLevel >= 5 && userLevel < 10) {// 星星
            ImageUtils.loadImageErrorOnly(R.drawable.star, imgCrown);
        } else if (userLevel >= 10 && userLevel < 15) {// 纯钻石
            ImageUtils.loadImageErrorOnly(R.drawable.zuanshi, imgCrown);
        } else if (userLevel >= 15 && userLevel < 20) {// 王冠
            ImageUtils.loadImageErrorOnly(R.drawable.crown, imgCrown);
        }
        tvCrown.setText(userClass);
        // Empty counts are shown as 0 without being written back to the bean.
        if (TextUtils.isEmpty(bean.getUserAttention())) {
            tvAttention.setText("关注  " + 0);
        } else {
            tvAttention.setText("关注  " + bean.getUserAttention());
        }
        if (TextUtils.isEmpty(bean.getUserFan())) {
            tvFan.setText("粉丝  " + 0);
        } else {
            tvFan.setText("粉丝  " + bean.getUserFan());
        }
        if (TextUtils.isEmpty(bean.getUserSuffer())) {
            tvEmpirical.setText("经验  " + 0);
        } else {
            tvEmpirical.setText("经验  " + bean.getUserSuffer());
        }
        String richText = bean.getUserIntroduction();
        // An empty introduction is replaced by the default text, and that text is saved to the
        // bean, so later reads see it as set.
        if (TextUtils.isEmpty(richText)) {
            richText = "这个人很懒，什么都没有留下";
            bean.setUserIntroduction("这个人很懒，什么都没有留下");
            UserPrefs.saveUserBean(bean);
        }
        tvIntroduction.setText("简介:" + richText);
    }

    private void updateVipState(UserBean bean) {
        // VIP applies only when isVip equals AppConstants.vipFlag. The authentication badge
        // is shown only for VIP users with a non-empty authentication name.
        if (bean.getIsVip().equals(AppConstants.vipFlag)) {
            // The VIP flag is passed to the head view whether or not an authentication name
            // exists.
            imgMeUser.setVip(true);
            if (TextUtils.isEmpty(bean.getAuthentication())) {
                tvAuthentication.setVisibility(View.GONE);
            } else {
                tvAuthentication.setText(bean.getAuthentication());
                tvAuthentication.setVisibility(View.VISIBLE);
            }
        } else {
            tvAuthentication.setVisibility(View.GONE);
            imgMeUser.setVip(false);
        }
    }

    /**
     * Runs on the Looper of the thread that created it, which is the thread that constructed the
     * fragment.
     */
    static class MyFragmentHandler extends Handler {
        WeakReference<MyFragment> fragmentRef;

        MyFragmentHandler(MyFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MyFragment fragment = fragmentRef.get();
            // If the fragment has already been collected, the message is dropped.
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                // Both cases read the latest stored bean rather than any data in the message, so
                // the views match whatever was saved last.
                case MSG_USER_INFO:
                    fragment.bindUserInfo(UserPrefs.getUserBean());
                    // 不break，继续刷新VIP状态
                case MSG_VIP_INFO:
                    fragment.updateVipState(UserPrefs.getUserBean());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 个人简介更新
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeIntruduce(EventPoster.MessageEvent messageEvent) {
        // The event content is not read; the text comes from the stored bean, so the sender must
        // save the bean before posting.
        tvIntroduction.setText("简介:" + UserPrefs.getUserBean().getUserIntroduction());
    }

    /**
     * 关注更新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void attention(EventPoster.ToggleEvent event) {
        Logger.d("cq----接收到事件没有呢-----");
        // Any follow toggle triggers a full refetch of profile and VIP data, which refreshes the
        // follower and following counts.
        fetchUserData();
    }

    /**
     * 用户名更新
     *
     * @param urlEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isChangesName(EventPoster.UrlEvent urlEvent) {
        String name = urlEvent.value;
        Logger.d("---------------" + name);
        // The new name is shown and saved at once; the collapsed toolbar title picks it up on its
        // next switch to the collapsed state.
        tvName.setText(name);
        UserBean bean = UserPrefs.getUserBean();
        bean.setUserName(name);
        UserPrefs.saveUserBean(bean);
    }

    /**
     * 性别更新
     *
     * @param keywordEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGenderChanged(EventPoster.KeywordEvent keywordEvent) {
        String gender = keywordEvent.value;
        UserBean bean = UserPrefs.getUserBean();
        // "1" or "男" selects male; every other value, including an unknown one, is saved as "2"
        // and shows the female icon.
        if (gender.equals("1") || gender.equals("男")) {
            bean.setUserSex("1");
            imgSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_man));
        } else {
            bean.setUserSex("2");
            imgSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_woman));
        }
        UserPrefs.saveUserBean(bean);
    }

    /**
     * 头像更新
     *
     * @param logoutEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadImageChanged(EventPoster.LogoutEvent logoutEvent) {
        boolean typeUserStatus = logoutEvent.value;
        // Only a true value reloads the head image, using the URL already saved in the stored
        // bean; false is ignored.
        if (typeUserStatus) {
            loadHeadImage(UserPrefs.getUserBean().getUserHeadUrl());
        }
    }

    private void loadHeadImage(String headUrl) {
        // The header layout is passed along with the head view, so UserHeadBinder can update both
        // from the same URL.
        UserHeadBinder.bindUserHead(activity, headUrl, imgMeUser, rlMyHeadview);
    }

}
