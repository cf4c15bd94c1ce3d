/*
 * Drives the review screen. It pulls batches of entries from HomeModel.GetCheckList into checkList
 * and shows them one per page in a horizontal RecyclerViewPager. For the entry on screen it sends
 * a good, bad or pass verdict through HomeModel.CheckAction and then removes that entry from the
 * list. The id of the last loaded entry, lastJokeId, is the cursor for each next fetch, and a new
 * batch is requested when one entry is left. Network callbacks update the lists and post
 * MSG_REFRESH to MessageHandler, which notifies the adapter; StateView shows loading, error and
 * empty states, and a logout event clears the list.
 */
package com.torvenix.mtdz.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import okhttp3.Call;

import com.alibaba.fastjson.JSON;
import com.soldetec.utillibrary.statusbar.StatusBarUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.navigation.UserActivityLauncher;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.util.LoginGuard;
import com.torvenix.mtdz.android.util.ScreenUtil;
import com.torvenix.mtdz.android.util.UserPrefs;
import com.torvenix.mtdz.android.util.image.ImageLoader;
import com.torvenix.mtdz.android.config.JokeApplicationLike;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.ui.adapter.CheckAdapter;
import com.torvenix.mtdz.android.ui.base.BaseFragment;
import com.torvenix.mtdz.android.widget.CheckGuideDialog;
import com.torvenix.mtdz.android.widget.StateView;
import com.torvenix.mtdz.android.widget.ActionCallback;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.orhanobut.logger.Logger;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类介绍:审核
 */
public class CheckFragment extends BaseFragment {
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rcv_check)
    RecyclerViewPager rcv_check;
    @BindView(R.id.ll_check_main)
    LinearLayout ll_check_main;
    @BindView(R.id.status_bar)
    View StatusBar;
    /**
     * Overlay for the loading, error, empty and not-logged-in states, attached over ll_check_main
     * and the pager in initStateView; it is null until then, which showEmptyState checks.
     */
    private StateView stateView;
    private CheckAdapter adapter;
    /**
     * The same list object is handed to CheckAdapter, so every add, remove or clear here must be
     * followed by an adapter notification for the pager to stay in step.
     */
    private List<JokeEntity> checkList;
    private static final int MSG_REFRESH = 1;
    /**
     * Id of the entry most recently judged in onCheck.
     */
    private String currentJokeId = "";
    /**
     * True until the first MSG_REFRESH is handled; that first refresh notifies the adapter but
     * leaves the pager's visibility as it is.
     */
    private boolean firstLoad = true;
    private LinearLayoutManager layoutManager;
    /**
     * Staging list for a single fetched batch; it is cleared before each request and again on
     * success, then appended to checkList.
     */
    private List<JokeEntity> contentList;
    /**
     * Id of the last entry in checkList, sent as the cursor for the next batch; it starts empty,
     * so the first fetch passes an empty id.
     */
    private String lastJokeId = "";
    private int initialIndex = -1;
    private View tipsView;//审核引导视图
    /**
     * Created with the fragment, so the Handler binds to the looper of the thread that constructs
     * it, and refresh messages run on that thread.
     */
    MessageHandler messageHandler = new MessageHandler(this);

    /**
     * Appending this instance's string form ties the tag passed to CheckAdapter and HomeModel
     * calls to this fragment.
     */
    @Override
    public void bindViews() {
        requestTag = "CheckFragment" + this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so LoginEvent receives login and logout
        // events for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this, rootView);
        rcv_check.setVisibility(View.GONE);//不显示列表
        initPage();
    }

    @Override
    public void lazyLoad() {
    }

    /**
     * Both lists are created before initView and loadData because the adapter and the first fetch
     * use them immediately.
     */
    private void initPage() {
        checkList = new ArrayList<>();
        contentList = new ArrayList<>();
        initView();
        loadData();
    }

    private void initView() {
        rl_title.setBackgroundColor(getResources().getColor(R.color.theme_color_2));
        tv_title.setText(R.string.check);
        StatusBarUtil.setStatusBarColor(activity, StatusBar, activity.getResources().getColor(R.color.theme_color_2_96));

    }

    /**
     * Shows the overlay in its loading state and starts a fetch from the current cursor; the
     * guide's tap handler in onClick calls this too.
     */
    private void initStateView() {
        stateView = new StateView(activity).attach(ll_check_main, rcv_check).setActionCallback(stateListener).showLoading();
        loadJokes(lastJokeId);
    }

    /**
     * Order matters here: the adapter must exist before initStateView starts a fetch whose
     * MSG_REFRESH notifies it. The guide dialog is shown while UserPrefs.isFirst() reports true.
     */
    private void loadData() {
        initAdapter();
        initStateView();
        Logger.d("check=" + UserPrefs.isFirst());
        if (UserPrefs.isFirst()) {
            new CheckGuideDialog(activity).show();
        }
    }

    private void initAdapter() {
        // Horizontal layout, so each entry is one swipeable page.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rcv_check.setLayoutManager(layoutManager);
        adapter = new CheckAdapter(activity, checkList, requestTag, new CheckAdapter.CheckListener() {
            @Override
            public void onGood(int position) {
                // Uses the pager's current page as the index of the entry to judge, not the
                // position the adapter passes in.
                int actualPosition = rcv_check.getCurrentPosition();
                Logger.d("好看位置  " + position + "  actualPosition= " + actualPosition);
                Logger.d("当前位置= " + checkList.get(actualPosition).toString());
                onCheck(actualPosition, HomeModel.goodAction);
            }

            @Override
            public void onBad(int position) {
                int actualPosition = rcv_check.getCurrentPosition();
                Logger.d("不好看位置  " + position + "  actualPosition = " + actualPosition);
                Logger.d("当前位置= " + checkList.get(actualPosition).toString());
                onCheck(actualPosition, HomeModel.badAction);
            }
        });
        rcv_check.setAdapter(adapter);
        // A forward swipe calls onCheck(0, pass) newPosition times, each time on the head of the
        // list. For example, a swipe from 0 to 1 passes once and removes the first entry, so the
        // swiped-to entry becomes index 0. A backward swipe does nothing.
        rcv_check.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                Logger.d("滑动后 位置:  oldPosition" + oldPosition + " newPosition:" + newPosition);
                if (oldPosition < newPosition) {
                    // If the list empties midway, onCheck throws IndexOutOfBoundsException; the
                    // catch stops the loop and prints the trace.
                    try {
                        for (int i = 0; i < newPosition; i++) {
                            onCheck(0, HomeModel.passAction);//左滑跳过（每次都是最前面那张）
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends the verdict for the entry at currentPosition, then drops that entry and notifies the
     * adapter for that slot. An index outside the list, including any index on an empty list,
     * throws IndexOutOfBoundsException.
     */
    private void onCheck(int currentPosition, String action) {
        Logger.d("currentPosition=" + currentPosition);
        // Stops any playing video before the entry that holds it is removed.
        JCVideoPlayer.releaseAllVideos();
        currentJokeId = checkList.get(currentPosition).getJokeID();
        HomeModel.CheckAction(activity, requestTag, currentJokeId, action);
        checkList.remove(currentPosition);
        adapter.notifyItemRemoved(currentPosition);
        // Runs after the removal, so it sees the shrunk size.
        checkRemaining();
    }

    /**
     * Reads the size once. With one entry left it fetches the next batch from lastJokeId; with
     * zero it shows the empty state and hides the pager. With two or more entries nothing is
     * fetched.
     */
    private void checkRemaining() {
        int listSize = checkList.size();
        if (listSize == 1) {//只剩最后一个时请求新的数据
            Logger.d("请求新的审核数据  listSize=" + listSize + " lastJokeID= " + lastJokeId);
            loadJokes(lastJokeId);
        }
        if (listSize == 0) {//全部审核完
            showEmptyState(1);
            rcv_check.setVisibility(View.GONE);
        }
    }

    /**
     * 请求审核数据
     */
    private void loadJokes(String lastId) {
        // Cleared up front so an earlier batch isn't kept while the request runs.
        contentList.clear();
        HomeModel.GetCheckList(lastId, new NewInterface() {
            @Override
            public void onError(Call error, Exception e) {
                // A transport failure switches the overlay to its error state, and tapping it
                // retries through stateListener.
                stateView.showError();
            }

            @Override
            public void onSucceed(int statusCode, String response, com.alibaba.fastjson.JSONObject entity) {
                // The overlay switches to content for any response, before the status code is
                // checked; only status 200 updates the lists.
                stateView.showContent();
                try {
                    if (statusCode == 200) {
                        contentList.clear();//先清空
                        // A parse failure throws here and is caught below, so no entries are added
                        // and no refresh is posted.
                        contentList.addAll(JSON.parseArray(response, JokeEntity.class));
                        Logger.d("contentList 的大小= " + contentList.size() + " contentList = " + contentList.toString());
                        Logger.d("checkList添加前= " + checkList.size());
                        // Drops the first entry when the server repeats the previous batch's last
                        // id. For example, with lastJokeId X, a batch [X, Y, Z] adds only Y and Z.
                        if (!contentList.isEmpty() && lastJokeId.equals(contentList.get(0).getJokeID())) {
                            //第一条与上一批最后一条相同时去掉
                            contentList.remove(0);
                        }
                        checkList.addAll(contentList);
                        // An empty result leaves lastJokeId unchanged, so retries ask from the
                        // same cursor; otherwise the cursor moves to the new tail.
                        if (checkList.size() == 0) {
                            showEmptyState(1);
                        } else {
                            lastJokeId = checkList.get(checkList.size() - 1).getJokeID();
                        }
                        Logger.d("checkList=" + checkList.size() + " 具体内容 " + checkList.toString());
                        // The adapter is notified through the handler rather than inline.
                        messageHandler.sendEmptyMessage(MSG_REFRESH);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 根据状态切换界面
     */
    private void showEmptyState(int type) {
        // Returns early if initStateView has not yet created the overlay.
        if (stateView == null) {
            return;
        }
        // Type 1 is the no-content state and type 2 the not-logged-in state; any other value
        // leaves the overlay unchanged.
        switch (type) {
            case 1:
                stateView.showEmpty("暂时没有新的段子", R.drawable.weiguanzhu);
                break;
            case 2:
                stateView.showNotLoggedIn(getResources().getString(R.string.login_no_tips_myfragment), R.drawable.weidenglu);
                break;
        }
    }

    //审核状态页点击监听
    private ActionCallback stateListener = new ActionCallback() {
        // Both retry paths reset the overlay to loading and refetch from lastJokeId, so entries
        // already in checkList are kept and a new batch is appended.
        @Override
        public void onNetErrorClick() {
            Logger.d("没有网络点击事件");
            stateView.showLoading();
            loadJokes(lastJokeId);
        }

        @Override
        public void onEmptyClick() {
            Logger.d("没有数据点击事件");
            stateView.showLoading();
            loadJokes(lastJokeId);
        }

        @Override
        public void onNotLoginClick() {
            Logger.d("没有登录点击事件");
            // 进入登录页
            UserActivityLauncher.openLoginPage(activity);
        }

        @Override
        public void onCustomClick() {
            Logger.d("自定义点击事件");
        }
    };
    //创建审核引导视图
    private void createTipsView() {
        // Inflates the guide only once, and later calls keep the existing view. The tip text's
        // click goes to this fragment's onClick, which handles R.id.tv_check_tips.
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        if (tipsView == null) {
            tipsView = layoutInflater.inflate(R.layout.view_check_first, null);
            //通过findViewById设置图片
            SimpleDraweeView draweeView = (SimpleDraweeView) tipsView.findViewById(R.id.check_img);
            // CENTER_INSIDE fits the guide image within the view without cropping.
            draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(JokeApplicationLike.getContext().getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE).build());
            ImageLoader.loadResource(R.drawable.check_icon, draweeView, null, ScreenUtil.getScreenWidth(JokeApplicationLike.getContext()), 300, null);
            //设置点击事件
            tipsView.findViewById(R.id.tv_check_tips).setOnClickListener(this);
        }
    }

    //显示引导界面
    private void showTipsView() {
        // There are three cases. If the guide is already inside ll_check_main it is only made
        // visible; if it is built but not attached it is added; if it is not built it is created
        // and then added. Its layout params are replaced in every case so it fills the container.
        if (tipsView != null && tipsView.getParent() == ll_check_main) {
            Logger.d("checkViewTips 已经存在并且添加");
            tipsView.setVisibility(View.VISIBLE);
        } else if (tipsView != null && tipsView.getParent() != ll_check_main) {
            Logger.d("checkViewTips 已经存");
            ll_check_main.addView(tipsView);
        } else if (tipsView == null) {
            createTipsView();
            ll_check_main.addView(tipsView);
            Logger.d("checkViewTips 开始创建");
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        tipsView.setLayoutParams(lp);

    }

    //移除引导界面
    private void removeTipsView() {
        // Clearing the reference after removal means the next showTipsView inflates a fresh view.
        if (tipsView != null && tipsView.getParent() == ll_check_main) {
            ll_check_main.removeView(tipsView);
            tipsView = null;
            Logger.d("移除 checkViewTips");
        }
    }

    /**
     * The binding attaches this listener only to img_back; tv_check_tips reaches it through
     * createTipsView. Once LoginGuard.checkLoginState reports true, the guide is removed, the
     * pager is shown and a fresh load starts.
     */
    @Override
    @OnClick(R.id.img_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                activity.finish();
                break;
            case R.id.tv_check_tips:
                if (LoginGuard.checkLoginState(activity)) {
                    //登录成功加载界面
                    removeTipsView();
                    rcv_check.setVisibility(View.VISIBLE);
                    initStateView();//加载网络数据 如果网络没数据依然显示审核界面
                    Logger.d("check=" + UserPrefs.isFirst());
                    if (UserPrefs.isFirst()) {
                        new CheckGuideDialog(activity).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drops queued refresh messages so none runs against a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Static, with a weak reference, so pending messages don't keep the fragment reachable; a
     * message that arrives after the fragment is collected is ignored.
     */
    static class MessageHandler extends Handler {

        WeakReference<CheckFragment> fragmentRef;

        MessageHandler(CheckFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CheckFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_REFRESH: {
                    Logger.d("checkList.size()= " + fragment.checkList.size());
                    // The first refresh only notifies the adapter. Later refreshes also show the
                    // pager when entries exist, for example after the one-left fetch appends a
                    // batch.
                    if (fragment.checkList.size() != 0 && !fragment.firstLoad) {
                        fragment.rcv_check.setVisibility(View.VISIBLE);
                    }
                    fragment.adapter.notifyDataSetChanged();
                    if (fragment.firstLoad) fragment.firstLoad = false;
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the main thread. Only a logout (value false) clears the entries; a login leaves them
     * as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEvent(EventPoster.LoginEvent event) {
        Logger.d("登录或者退出登录");
        if (!event.value) {
            //退出登录 清除本地数据后刷新
            checkList.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
