/*
 * Shows another user's profile screen, starting from the user id, name, avatar URL, VIP flag and
 * authentication text passed in the launching intent. The header is filled from those extras
 * first; the full profile is then fetched over the network, and the callback hands binding to the
 * activity's Handler through MSG_BIND_DATA. App bar offsets drive a three-state collapse model
 * that swaps icon colours and shows a title, and every offset is also posted on EventBus for the
 * tab fragments. Follow toggling calls the server and updates the fan count locally, while an
 * EventBus subscriber keeps the follow icon in step with changes made on other screens.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import okhttp3.Call;

import com.soldetec.utillibrary.view.CollapsingToolbarLayoutState;
import com.soldetec.utillibrary.statusbar.StatusBarUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.navigation.ActivityLauncher;
import com.torvenix.mtdz.android.util.ImageUtils;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.util.UserPrefs;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.util.LoginGuard;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.bean.UserInformationBean;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.ui.adapter.MyFragmentPagerAdapter;
import com.torvenix.mtdz.android.ui.base.BaseActivity;
import com.torvenix.mtdz.android.ui.fragment.PersonInformationBaseFragment;
import com.torvenix.mtdz.android.ui.profile.JokeReportHelper;
import com.torvenix.mtdz.android.ui.profile.PersonInfoFragments;
import com.torvenix.mtdz.android.ui.profile.UserHeadBinder;
import com.torvenix.mtdz.android.widget.CustomViewPager;
import com.torvenix.mtdz.android.widget.IconFontTextView;
import com.torvenix.mtdz.android.widget.UserHeadView;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonActivity extends BaseActivity {
    private List<String> tabTitles;
    private List<Fragment> tabFragments;
    private MyFragmentPagerAdapter pagerAdapter;
    /**
     * Set once by the first global layout of rootLayout and used only to derive contentHeight.
     */
    private int rootHeight;
    /**
     * Space left below the app bar (root height minus app bar height), stored in UserPrefs and
     * broadcast when it changes.
     */
    private int contentHeight;
    /**
     * Working fan count for a follow toggle, re-read from userInfo on each click before the
     * request is sent.
     */
    private int fanCount;
    /**
     * Last applied collapse state; it starts null, so the first offset callback always applies one
     * of the three states.
     */
    private CollapsingToolbarLayoutState appBarState;
    private Intent intent;
    private String userId;
    private String userName;
    private String userHeadUrl;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.img_me_user)
    UserHeadView imgMeUser;//我的头像
    @BindView(R.id.img_my_sex)
    ImageView imgMySex;//性别图标
    @BindView(R.id.tv_name)
    TextView tvName;//名字
    @BindView(R.id.tv_my_fragment_login)
    TextView tvMyFragmentLogin;//登录
    @BindView(R.id.rl_my_fragment_2)
    RelativeLayout rlMyFragment2;
    @BindView(R.id.img_my_set)
    IconFontTextView imgMySet;
    @BindView(R.id.img_crown)
    ImageView imgCrown;//皇冠图片
    @BindView(R.id.img_attention)
    ImageView imgAttention;//关注或取消关注图标
    @BindView(R.id.rl_user_name)
    RelativeLayout rlMyFragmentName;
    @BindView(R.id.rl_my_fragment_crown)
    RelativeLayout rlMyFragmentCrown;//皇冠
    @BindView(R.id.tv_fan)
    TextView tvFan;//粉丝
    @BindView(R.id.tv_attention)
    TextView tvAttention;//关注
    @BindView(R.id.tv_crown)
    TextView tvCrown;//皇冠上的要添加的等级
    @BindView(R.id.tv_empirical)
    TextView tvEmpirical;//经验
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;//简介
    @BindView(R.id.root_layout)
    CoordinatorLayout rootLayout;//根布局
    @BindView(R.id.tv_authentication)
    TextView tvAuthentication;//认证文本
    @BindView(R.id.tab_layout)
    TabLayout toolbarTab;
    @BindView(R.id.toolbar)
    Toolbar toolbarTitle;
    @BindView(R.id.title_name)
    TextView tvTile;
    @BindView(R.id.rl_my_headview)
    RelativeLayout rlMyHeadview;//头像整体
    @BindView(R.id.main_vp_container)
    CustomViewPager mainVpContainer;
    @BindView(R.id.line_left)
    View lineLeft;//左边线
    @BindView(R.id.line_right)
    View lineRight;//右边线
    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.img_back)
    ImageView imgBack;
    /**
     * String form of the server's follow field, filled in bindUserInfo; only the value "0" turns
     * canFollow on.
     */
    private String followValue = "-1";//关注 0  取消关注 1
    private UserInformationBean userInfo = new UserInformationBean();
    private String isVip;
    private String authentication;
    /**
     * Tab titles in display order, copied into tabTitles by initViewPager.
     */
    private String tabNames[] = {"投稿", "收藏", "评论"};
    /**
     * True while the app bar is expanded or in the intermediate range, false once it is mostly
     * collapsed; it picks the white or black icon variants.
     */
    private boolean whiteIcons = true;
    /**
     * True means the add-follow icon is shown. It is set when the server's
     * follow value is "0", and a successful toggle from true adds one to the fan count.
     */
    private boolean canFollow;//为 true 时显示添加关注图标
    /**
     * Carries MSG_BIND_DATA from the network callback to bindUserInfo; pending messages are
     * dropped in onDestroy.
     */
    ActivityHandler handler = new ActivityHandler(this);
    private String sex;
    private static final int INITIAL_TAB = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my);
        ButterKnife.bind(this);
        // Registration lets changeAttention receive follow events; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Must run before initProfileViews and loadUserInfo, which read userId, userName and isVip from
        // these extras.
        readIntentExtras();
        // The layout listeners are added here, before the first layout pass, so they catch the
        // first measurement.
        setupScrollListeners();
        initProfileViews();
        loadUserInfo();
        initViewPager();
    }

    @Override
    protected void initStatusBar() {
        // Makes the status bar transparent with zero alpha over rootLayout; initToolbar then pads
        // the toolbar by the status bar height.
        StatusBarUtil.setTransparentForView(this, 0, rootLayout);
    }

    private void setupScrollListeners() {
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Each listener removes itself, so each height is measured only on the first
                // layout.
                rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                rootHeight = rootLayout.getHeight();
            }
        });
        appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                appBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // This depends on rootHeight having been set by the root layout listener; if
                // rootHeight is still 0 the result is negative.
                contentHeight = rootHeight - appBarLayout.getHeight();
                int stateViewHeight = UserPrefs.getStateViewHeight();
                // The value is stored and broadcast only when it is unset (-1) or differs from the
                // stored one; for example, stored 1200 and measured 1150 saves and posts 1150,
                // while measured 1200 does nothing.
                if(stateViewHeight == -1 || stateViewHeight != contentHeight){
                    UserPrefs.setStateViewHeight(contentHeight);
                    EventPoster.postIndex(contentHeight);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any pending MSG_BIND_DATA so bindUserInfo does not run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void loadUserInfo() {
        // requestTag comes from initViews. Errors are ignored, so on failure userInfo keeps its
        // empty default and imgAttention stays unclickable.
        HomeModel.getUserInformation(this, requestTag, userId, new NewInterface() {
            @Override
            public void onError(Call error, Exception e) {

            }

            @Override
            public void onSucceed(int code, String result, JSONObject data) {
                Logger.d(result);
                if (code == 200) {
                    // The whole raw result string is parsed into the bean, not the data object.
                    userInfo = JSON.parseObject(result, UserInformationBean.class);
                    // Binding is deferred to the Handler instead of being done inside the
                    // callback.
                    handler.sendEmptyMessage(MSG_BIND_DATA);
                }
            }
        });
    }

    private void readIntentExtras() {
        intent = getIntent();
        // The extra keys must match what the launching screen puts. userId and isVip are later
        // dereferenced with equals, so both must be present.
        userId = intent.getStringExtra("userID");
        userName = intent.getStringExtra("userName");
        userHeadUrl = intent.getStringExtra("userHeadUrl");
        isVip = intent.getStringExtra("isVip");
        authentication = intent.getStringExtra("Authentication");
    }

    /*初始化view*/
    private void initProfileViews() {
        /*初始化toolbar*/
        initToolbar();
        // Forwards every app bar offset to the tab fragments under the PERSONAL_CENTER_TITLE key.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                EventPoster.postStringInt(PersonInformationBaseFragment.PERSONAL_CENTER_TITLE, verticalOffset);
            }
        });
        // Stays unclickable until bindUserInfo has loaded the follow state, so a toggle never
        // starts from the default value.
        imgAttention.setClickable(false);

        rootLayout.setBackgroundColor(getResources().getColor(R.color.heard_color));
        // imgMySet is restyled as the report entry, which onClick handles for R.id.img_my_set.
        imgMySet.setText(getResources().getString(R.string.inform));
        imgMySet.setTextColor(getResources().getColor(R.color.heard_color));
        imgMySet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvName.setText(userName);
        rlMyHeadview.setBackgroundColor(getResources().getColor(R.color.person_back));
        loadHeadImage(userHeadUrl);
        // On the signed-in user's own profile, the follow and report controls are hidden.
        if (!userId.equals(AppConstants.getCurrentUserId())) {
            imgAttention.setVisibility(View.VISIBLE);
            imgMySet.setVisibility(View.VISIBLE);
        } else {
            imgMySet.setVisibility(View.GONE);
            imgAttention.setVisibility(View.GONE);
        }
        // VIP status is a string match against AppConstants.vipFlag. Any non-empty authentication
        // extra is shown as a fixed label instead of its own text.
        if (isVip.equals(AppConstants.vipFlag)) {
            imgMeUser.setVip(true);
            if (TextUtils.isEmpty(authentication)) {
                tvAuthentication.setVisibility(View.GONE);
            } else {
                tvAuthentication.setVisibility(View.VISIBLE);
                authentication = "老司机来了";
                tvAuthentication.setText(authentication);
            }
        } else {
            imgMeUser.setVip(false);
            tvAuthentication.setVisibility(View.GONE);
        }
    }

    private void initToolbar() {
        // On KitKat and later, the status bar view is sized to the status bar and the toolbar is
        // grown by the same amount, with top padding. For example, a status bar of 72px and a
        // tab_height of 144px give a 216px toolbar padded by 72px.
        int h = StatusBarUtil.getStatusBarHeight(this);
        float toolbarHeight = h + getResources().getDimension(R.dimen.tab_height);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            statusBar.getLayoutParams().height = h;
            toolbarTitle.getLayoutParams().height = (int) toolbarHeight;
            toolbarTitle.setPadding(0, h, 0, 0);
        } else {
            statusBar.getLayoutParams().height = 0;
        }
        setSupportActionBar(toolbarTitle);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        // The empty title and null navigation icon leave back navigation to imgBack, which onClick
        // finishes on.
        toolbarTitle.setTitle("");
        toolbarTitle.setNavigationIcon(null);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                EventPoster.postStringInt(PersonInformationBaseFragment.PERSONAL_CENTER_TITLE, verticalOffset);

                // verticalOffset is 0 when fully expanded and negative while collapsing. Each
                // state's one-time UI changes run only when the state actually changes.
                if (verticalOffset == 0) {
                    if (appBarState != CollapsingToolbarLayoutState.EXPANDED) {
                        appBarState = CollapsingToolbarLayoutState.EXPANDED;//修改状态标记为展开
                        tvTile.setVisibility(View.GONE);
                        imgBack.setImageResource(R.drawable.btn_return_white);
                        whiteIcons = true;
                        updateAttentionIcon();
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() * 2 / 3) {
                    if (appBarState != CollapsingToolbarLayoutState.COLLAPSED) {
                        collapsingToolbarLayout.setTitle("");
                        appBarState = CollapsingToolbarLayoutState.COLLAPSED;//修改状态标记为折叠
                        tvTile.setText(tvName.getText().toString());
                        tvTile.setVisibility(View.VISIBLE);
                        imgMySet.setTextColor(getResources().getColor(R.color.login_text));
                        imgBack.setImageResource(R.drawable.btn_return_black);
                        whiteIcons = false;
                        updateAttentionIcon();
                    }
                } else {
                    if (appBarState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        appBarState = CollapsingToolbarLayoutState.INTERNEDIATE;//修改状态标记为中间
                        tvTile.setVisibility(View.GONE);
                        imgMySet.setTextColor(getResources().getColor(R.color.heard_color));
                        imgBack.setImageResource(R.drawable.btn_return_white);
                    }
                    // These two lines sit outside the state check, so the white attention icon is
                    // reapplied on every intermediate offset.
                    whiteIcons = true;
                    updateAttentionIcon();
                }
            }
        });
    }

    /**
     * Picks one of four icons from two flags. canFollow chooses add or cancel, and whiteIcons
     * chooses the white or black variant to match the toolbar background.
     */
    private void updateAttentionIcon() {
        int attentionIcon;
        if (!canFollow) {
            attentionIcon = whiteIcons ? R.drawable.btn_cancel_attention_white
                    : R.drawable.btn_cancel_attention_black;
        } else {
            attentionIcon = whiteIcons ? R.drawable.btn_add_attention_white
                    : R.drawable.btn_add_attention_black;
        }
        imgAttention.setImageDrawable(getResources().getDrawable(attentionIcon));
    }

    /**
     * The only message code ActivityHandler handles.
     */
    private static final int MSG_BIND_DATA = 0;

    /**
     * Runs on the Handler after a successful profile load and turns server fields into header
     * views.
     */
    private void bindUserInfo() {
        imgAttention.setClickable(true);
        sex = userInfo.getSex();
        // Sex "0" and "1" both show the male icon and "2" shows the female icon; any other value
        // leaves the image unchanged.
        if (sex.equals("0") || sex.equals("1")) {
            imgMySex.setImageDrawable(getResources().getDrawable(R.drawable.icon_man));
        } else if (sex.equals("2")) {
            imgMySex.setImageDrawable(getResources().getDrawable(R.drawable.icon_woman));
        }
        // Concatenating with an empty string turns the follow field into text, so a numeric 0
        // becomes "0".
        followValue = "" + userInfo.getFollow();
        if (followValue.equals("0")) {
            canFollow = true;
        } else {
            canFollow = false;
        }
        updateAttentionIcon();

        String level = userInfo.getLevel();
        if (TextUtils.isEmpty(level))
            level = "0";
        // An empty level is treated as "0"; otherwise the level must be a decimal integer string.
        int l = Integer.parseInt(level);
        // Levels fall into bands of five: 0-4, 5-9, 10-14 and 15-19. A level of 12, for example,
        // loads zuanshi. Levels of 20 or more, and negative levels, leave the crown image
        // unchanged.
        if (l >= 0 && l < 5) {
            ImageUtils.loadImageErrorOnly(R.drawable.lingxing, imgCrown);
        } else if (l >= 5 && l < 10) {
            ImageUtils.loadImageErrorOnly(R.drawable.star, imgCrown);
        } else if (l >= 10 && l < 15) {
            ImageUtils.loadImageErrorOnly(R.drawable.zuanshi, imgCrown);
        } else if (l >= 15 && l < 20) {
            ImageUtils.loadImageErrorOnly(R.drawable.crown, imgCrown);
        }
        tvCrown.setText(level);
        // Empty counts and experience are shown as 0 rather than left blank.
        if (TextUtils.isEmpty(userInfo.getFollow_count())) {
            tvAttention.setText("关注  0");
        } else {
            tvAttention.setText("关注  " + userInfo.getFollow_count());
        }
        if (TextUtils.isEmpty(userInfo.getFollowed_count())) {
            tvFan.setText("粉丝  0");
        } else {
            tvFan.setText("粉丝  " + userInfo.getFollowed_count());
        }
        if (TextUtils.isEmpty(userInfo.getExp()))
            tvEmpirical.setText("经验  0");
        else {
            tvEmpirical.setText("经验  " + userInfo.getExp());
        }
        String introduction = userInfo.getDesc();
        if (TextUtils.isEmpty(introduction)) {
            // An empty description falls back to the introduction_null string resource.
            introduction = getResources().getString(R.string.introduction_null);
        }
        tvIntroduction.setText("简介:" + introduction);
    }

    private void initViewPager() {
        tabTitles = new ArrayList<>();
        tabTitles.add(tabNames[0]);
        tabTitles.add(tabNames[1]);
        tabTitles.add(tabNames[2]);
        // The fragments are built for this userId, with the same event key the offset listeners
        // post under, and contentHeight as it stands when onCreate runs.
        tabFragments = PersonInfoFragments.createFragments(userId, PersonInformationBaseFragment.PERSONAL_CENTER_TITLE, contentHeight);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), tabFragments, tabTitles);
        mainVpContainer.setAdapter(pagerAdapter);
        mainVpContainer.setScanScroll(false);
        mainVpContainer.setCurrentItem(INITIAL_TAB);
        // Tab labels come from the adapter, which was given tabTitles.
        toolbarTab.setupWithViewPager(mainVpContainer);
    }


    @Override
    @OnClick({R.id.tv_fan, R.id.tv_attention, R.id.tv_empirical, R.id.img_back, R.id.img_my_set, R.id.img_attention})
    public void onClick(View v) {
        // The base class gets the click first, then the view id selects the action here.
        super.onClick(v);
        Intent i = null;
        switch (v.getId()) {
            case R.id.tv_fan:
                // Each navigation case does nothing while userId is empty.
                if (!TextUtils.isEmpty(userId)) {
                    i = new Intent(this, AttentionOrFanActivity.class);
                    i.putExtra("isFan", true);
                    i.putExtra("title", getString(R.string.my_fan));
                    // Fans and followed users share AttentionOrFanActivity; isFan, title and the
                    // list URL pick which list it loads for uid.
                    i.putExtra("url", ApiConstants.FAN_LIST_URL);
                    i.putExtra("uid", userId);
                    startActivity(i);
                }
                break;
            case R.id.tv_attention:
                if (!TextUtils.isEmpty(userId)) {
                    i = new Intent(this, AttentionOrFanActivity.class);
                    i.putExtra("isFan", false);
                    i.putExtra("title", getString(R.string.my_attention));
                    i.putExtra("url", ApiConstants.ATTENTION_LIST_URL);
                    i.putExtra("uid", userId);
                    startActivity(i);
                }
                break;
            case R.id.tv_empirical:
                if (!TextUtils.isEmpty(userId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userID", userId);
                    // The level rules page is opened with a bundle carrying the viewed user's id.
                    ActivityLauncher.openPublicWeb(this, "等级规则", bundle);
                }
                break;
            case R.id.img_back:
                finish();
                break;
            // This view is styled as a report button in initProfileViews.
            case R.id.img_my_set:
                // Files a report against this user through JokeReportHelper, with "2" passed as
                // the first argument.
                JokeReportHelper.reportJoke(this, "2", userId);
                break;
            case R.id.img_attention:
                // The fan count is taken from the last loaded profile (each toggle updates it), and
                // an empty value counts as 0.
                String followedCount = userInfo.getFollowed_count();
                fanCount = TextUtils.isEmpty(followedCount) ? 0 : Integer.parseInt(followedCount);
                // The follow request is only sent when LoginGuard reports a logged-in user.
                if (LoginGuard.checkLoginState(this)) {
                    // canFollow tells the server which direction to toggle: true follows, false
                    // unfollows.
                    HomeModel.followUpOrDown(AppConstants.getCurrentUserId(), userId, canFollow, new NewInterface() {
                        @Override
                        public void onError(Call error, Exception e) {
                            ToastUtils.showCenterToastResource(R.string.connect_error);
                        }

                        @Override
                        public void onSucceed(int code, String result, JSONObject data) {
                            // Codes 200 and 300 both count as success. For example, with 10 fans
                            // and canFollow true, the icon flips to cancel, fanCount becomes 11
                            // and "粉丝  11" is shown.
                            if (code == 200 || code == 300) {
                                if (canFollow) {
                                    canFollow = false;
                                    updateAttentionIcon();
                                    fanCount = fanCount + 1;
                                } else {
                                    canFollow = true;
                                    updateAttentionIcon();
                                    fanCount = fanCount - 1;
                                }
                                tvFan.setText("粉丝  " + fanCount);
                                // 下次点击从这次的数量算起
                                userInfo.setFollowed_count("" + fanCount);
                                EventPoster.ToggleEvent event = new EventPoster.ToggleEvent();
                                // Broadcasts a ToggleEvent with no payload so other subscribers
                                // can react to the change.
                                EventBus.getDefault().post(event);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews() {
        // hashCode makes the tag unique per activity instance, so this screen's requests can be
        // told apart from other open profiles.
        requestTag = "PersonActivity" + hashCode();
    }

    /**
     * Being static and holding the activity through a WeakReference, it does not keep a destroyed
     * activity reachable from the message queue.
     */
    static class ActivityHandler extends Handler {
        WeakReference<PersonActivity> activityRef;

        ActivityHandler(PersonActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The reference is read per message; the handler relies on onDestroy having cleared
            // pending messages.
            PersonActivity activity = activityRef.get();
            switch (msg.what) {
                case MSG_BIND_DATA:
                    activity.bindUserInfo();
                    break;
            }
        }
    }

    private void loadHeadImage(String headUrl) {
        // Head image loading is handed to UserHeadBinder together with the header container
        // rlMyHeadview.
        UserHeadBinder.bindUserHead(this, headUrl, imgMeUser, rlMyHeadview);
    }

    /**
     * Receives follow changes posted elsewhere on the main thread and ignores any whose text is
     * not this user's id. A true flag means followed, which shows the white cancel icon and clears
     * canFollow, whatever whiteIcons currently is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAttention(EventPoster.StringFlagEvent event) {
        Logger.d("接受关注事件");
        if (!event.text.equals(userId)) {
            return;
        }
        if (event.flag) {
            imgAttention.setImageDrawable(getResources().getDrawable(R.drawable.btn_cancel_attention_white));
            canFollow = false;
            return;
        }
        imgAttention.setImageDrawable(getResources().getDrawable(R.drawable.btn_add_attention_white));
        canFollow = true;
    }

}
