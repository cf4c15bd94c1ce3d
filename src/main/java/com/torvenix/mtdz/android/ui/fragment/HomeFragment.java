/*
 * Builds the home screen: a title bar whose right icon opens the review page, a no-network banner,
 * and five tabs backed by a CustomViewPager. Four tabs are PublicFragment instances built from
 * FragmentBean parameters, and the fifth is an AttentionFragment. All five are created up front in
 * initTabs and served by TabPagerAdapter in list order. Switching pages stops any playing video,
 * and HomeRefreshFlagEvent posts received through EventBus show or hide the banner.
 */
package com.torvenix.mtdz.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldetec.utillibrary.statusbar.StatusBarUtil;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.navigation.ActivityLauncher;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.util.NetworkUtils;
import com.torvenix.mtdz.android.model.bean.FragmentBean;
import com.torvenix.mtdz.android.ui.base.BaseFragment;
import com.torvenix.mtdz.android.widget.CustomViewPager;
import com.orhanobut.logger.Logger;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类介绍:首页
 */
public class HomeFragment extends BaseFragment {
    @BindView(R.id.tv_no_net_tips)
    TextView tvNoNetTips;
    @BindView(R.id.viewpger_news)
    CustomViewPager viewpger_news;
    @BindView(R.id.ll_title_joke)
    LinearLayout ll_title_joke;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.status_bar)
    View StatusBar;
    private TabPagerAdapter pagerAdapter;
    private PublicFragment recommendFragment, pictureFragment, jokeFragment, beautyFragment;
    private AttentionFragment attentionFragment;
    private ArrayList<Fragment> fragments;
    private FragmentBean bestBean, pictureBean, jokeBean, beautyBean;
    /**
     * Title and type shared by the picture, joke and beauty tabs.
     */
    private String latestTitle = "最新", latestType = "new";
    /**
     * Tab titles from R.array.navigation_bar; indexes 0 to 4 are read, so the array needs at least
     * five entries.
     */
    private String[] navTitles;

    @Override
    public void bindViews() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The saved state is only logged; initViews builds the tabs the same way whether or not it
        // is null.
        if (savedInstanceState != null) {
            Logger.d("最新  savedInstanceState!=null");
        } else {
            Logger.d("最新  savedInstanceState  ==null");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this, rootView);
        initTabs();
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void setupTitleBar() {
        img_back.setVisibility(View.GONE);
        rl_title.setBackgroundColor(getResources().getColor(R.color.theme_color_2));
        tv_title.setText(R.string.app_name);
        img_right.setImageDrawable(getResources().getDrawable(R.drawable.check_unselected));
        img_right.setVisibility(View.VISIBLE);
        StatusBarUtil.setStatusBarColor(activity, StatusBar, activity.getResources().getColor(R.color.theme_color_2_96));
    }

    /**
     * createBeans must run before createFragments because the fragments are built from the beans.
     * The order of the fragments list fixes which page each tab position shows.
     */
    private void initTabs() {
        setupTitleBar();
        refreshNetTips();
        createBeans();
        createFragments();
        navTitles = getResources().getStringArray(R.array.navigation_bar);
        fragments = new ArrayList<>();
        fragments.add(recommendFragment);
        fragments.add(pictureFragment);
        fragments.add(jokeFragment);
        fragments.add(beautyFragment);
        fragments.add(attentionFragment);
        // Fixed mode shows all five tabs at once, without scrolling.
        tab_layout.setTabMode(TabLayout.MODE_FIXED);
        // These tabs are replaced once setupWithViewPager links the pager, because it rebuilds
        // them from the adapter's page titles, which come from the same navTitles.
        tab_layout.addTab(tab_layout.newTab().setText(navTitles[0]));
        tab_layout.addTab(tab_layout.newTab().setText(navTitles[1]));
        tab_layout.addTab(tab_layout.newTab().setText(navTitles[2]));
        tab_layout.addTab(tab_layout.newTab().setText(navTitles[3]));
        tab_layout.addTab(tab_layout.newTab().setText(navTitles[4]));
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewpger_news.setAdapter(pagerAdapter);
        viewpger_news.setCurrentItem(0);
        //与ViewPager绑定
        tab_layout.setupWithViewPager(viewpger_news);
        // Any page change releases all videos, so playback does not continue on a page that has
        // gone off screen.
        viewpger_news.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                JCVideoPlayer.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /***
     * 网络提示控制
     */
    private void refreshNetTips() {
        // Checked once during setup; later changes arrive through ListenerNetEvent.
        if (NetworkUtils.isNetworkAvailable()) {
            tvNoNetTips.setVisibility(View.GONE);
        } else {
            tvNoNetTips.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 把Fragment实例化
     */
    private void createFragments() {
        recommendFragment = PublicFragment.newInstance(bestBean);
        pictureFragment = PublicFragment.newInstance(pictureBean);
        jokeFragment = PublicFragment.newInstance(jokeBean);
        beautyFragment = PublicFragment.newInstance(beautyBean);
        attentionFragment = new AttentionFragment();
    }

    /***
     * 页面携带参数
     */
    private void createBeans() {
        // The recommend tab carries its own title and type, while the other three share
        // latestTitle and latestType.
        bestBean = new FragmentBean("精华", "best", "发现", "-1", "推荐");
        pictureBean = new FragmentBean(latestTitle, latestType, "图片", "3", "图片");
        jokeBean = new FragmentBean(latestTitle, latestType, "段子", "1", "段子");
        beautyBean = new FragmentBean(latestTitle, latestType, "咪秀", "4", "咪秀");
    }

    /***
     * 重写PagerAdapter
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // navTitles needs an entry for every position up to getCount() - 1, or this throws.
            return navTitles[position];
        }


    }

    /**
     * The generated binding wires this listener to img_right only.
     */
    @Override
    @OnClick({R.id.img_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_right:
                ActivityLauncher.openCheck(activity);
                break;
            default:
                break;
        }
    }

    /**
     * 网络变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ListenerNetEvent(EventPoster.HomeRefreshFlagEvent event) {
        if (event.value) {
            tvNoNetTips.setVisibility(View.GONE);
        } else {
            tvNoNetTips.setVisibility(View.VISIBLE);
        }
    }
}
