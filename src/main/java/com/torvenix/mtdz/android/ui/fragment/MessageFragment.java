/*
 * Hosts a two-tab message screen: "互动" (interaction) and "通知" (notice). Each tab is backed by a
 * NotificationFragment built from its title and shown in a CustomViewPager. initViews binds the
 * views, builds the child fragments, wires the tabs to the pager, then requests new messages from
 * HomeModel.GetNewMessage. On code 200 the reply is split into two MessageBean lists that are
 * passed to MessageSync.saveMessages. The fragment stays registered on EventBus from onCreate to
 * onDestroy, and a RefreshAllEvent whose value is true triggers another fetch.
 */
package com.torvenix.mtdz.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import okhttp3.Call;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soldetec.utillibrary.statusbar.StatusBarUtil;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.bean.MessageBean;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.receiver.MessageSync;
import com.torvenix.mtdz.android.ui.adapter.MyFragmentPagerAdapter;
import com.torvenix.mtdz.android.ui.base.BaseFragment;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.widget.CustomViewPager;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Function:消息模块
 */
public class MessageFragment extends BaseFragment {
    @BindView(R.id.tl_message)
    TabLayout messageTab;//消息的TabLayout
    @BindView(R.id.vp_message)
    CustomViewPager messageViewPager;//消息的ViewPager
    private String[] tabTitles = {"互动", "通知"};
    private List<Fragment> fragments;
    private List<String> titles;
    @BindView(R.id.status_bar)
    View StatusBar;//状态栏

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in initViews keeps getNotificationEvent subscribed for the
        // whole fragment lifetime, and onDestroy pairs it with the matching unregister.
        EventBus.getDefault().register(MessageFragment.this);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initViews() {
        // Binding must come first because setupTabs reads messageTab, messageViewPager and
        // StatusBar. initFragments must run before setupTabs because the adapter is built from the
        // fragments list.
        ButterKnife.bind(this, rootView);
        initFragments();
        setupTabs();
        loadNewMessages();
    }

    /**
     * 加载新消息
     */
    private void loadNewMessages() {
        fetchNewMessages();
    }

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        // Index 0 is the interaction tab and index 1 the notice tab; each child receives its own
        // tab title.
        fragments.add(NotificationFragment.newInstance(tabTitles[0]));
        fragments.add(NotificationFragment.newInstance(tabTitles[1]));
    }

    /**
     * TabLayout +ViewPager的一些设置方法
     */
    private void setupTabs() {
        StatusBarUtil.setStatusBarColor(activity, StatusBar, activity.getResources().getColor(R.color.theme_color_2_96));
        titles = new ArrayList<>();
        // titles is kept in the same order as fragments so that each page is paired with its own
        // title in the adapter.
        titles.add(tabTitles[0]);
        titles.add(tabTitles[1]);
        messageTab.addTab(messageTab.newTab().setText(tabTitles[0]));
        messageTab.addTab(messageTab.newTab().setText(tabTitles[1]));

        messageViewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments, titles));
        messageViewPager.setCurrentItem(0);
        // setScanScroll(false) is a method of the custom pager, called before the pager is linked
        // to the tabs.
        messageViewPager.setScanScroll(false);

        // TabLayout.setupWithViewPager rebuilds the tab list from the pager's adapter, so the tabs
        // added above are replaced by the adapter's page titles.
        messageTab.setupWithViewPager(messageViewPager);

    }


    @Override
    public void lazyLoad() {

    }
    @Override
    public void bindViews() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(MessageFragment.this);
    }

    /**
     * 获取新消息
     * 分为 互动(exs) 和 通知(system) 两类
     */
    private void fetchNewMessages() {

        HomeModel.GetNewMessage(new NewInterface() {
            @Override
            public void onSucceed(int code, String info, JSONObject jsonData) {
                Logger.d(info);
                if (code == 200) {
                    try{
                        // The reply is parsed from the info string, which must be a JSON object
                        // whose "exs" and "system" fields hold JSON array text of MessageBean
                        // entries.
                        JSONObject data = JSON.parseObject(info);
                        String exs = data.getString("exs");
                        String system = data.getString("system");
                        List<MessageBean> datasex =
                                JSON.parseArray(exs, MessageBean.class);
                        List<MessageBean> datasys =
                                JSON.parseArray(system, MessageBean.class);
                        // Both lists are passed together, so a reply saves interaction and notice
                        // messages in one call.
                        MessageSync.saveMessages(datasex,datasys);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /**
     * 接收通知，重新获取新消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNotificationEvent(EventPoster.RefreshAllEvent event) {
        // Only events carrying true trigger a refetch. ThreadMode.MAIN delivers the event on the
        // UI thread.
        if (event.value) {
            Logger.d("Message  -=------接受到通知并且点击");
            fetchNewMessages();
        }
    }


}
