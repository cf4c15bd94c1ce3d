/*
 * Shows a pull-to-refresh feed of video jokes with a looping ad banner on top. Network replies
 * from HomeModel arrive in callbacks, store their results in fields and post a message to
 * VideoHandler, which then updates the adapters and state views on the looper thread. refreshType
 * is set before each loadJokeList call and tells both the reply and the handler how to merge: "1"
 * puts new items on top with a placeholder, "2" appends them. Cached jokes from DataManager are
 * shown first, lazyLoad starts the first pull refresh, and EventBus events from other screens
 * trigger refreshes, replace edited items or open the video player.
 */
package com.torvenix.mtdz.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import okhttp3.Call;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.soldetec.utillibrary.recycleview.loadmore.LoadMoreView;
import com.soldetec.utillibrary.recycleview.loadmore.LoadMoreView.LoadState;
import com.soldetec.utillibrary.statusbar.StatusBarUtil;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.navigation.ActivityLauncher;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.util.ImageUtils;
import com.torvenix.mtdz.android.util.NetworkUtils;
import com.torvenix.mtdz.android.util.RecyclerViewUtil;
import com.torvenix.mtdz.android.util.ScreenUtil;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.util.UserPrefs;
import com.torvenix.mtdz.android.model.DataManager;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.model.bean.VideoAdBean;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.ui.adapter.pub.PublicRVAdapter;
import com.torvenix.mtdz.android.ui.base.BaseFragment;
import com.torvenix.mtdz.android.widget.ActionCallback;
import com.torvenix.mtdz.android.widget.CustomPtrFramelayout;
import com.torvenix.mtdz.android.widget.MyHeaderAndFooterWrapper;
import com.torvenix.mtdz.android.widget.StateView;
import com.torvenix.mtdz.android.widget.VideoAdHolder;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc:    视频
 */
public class VideoFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rcv_video)
    RecyclerView rcvVideo;
    @BindView(R.id.ptrFrameLayout_public)
    CustomPtrFramelayout mPtrFrameLayout;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.status_bar)
    View StatusBar;
    /**
     * Retry actions for the empty and network-error views; both reload the newest items the way a
     * pull refresh does.
     */
    private ActionCallback stateListener;
    /**
     * Retry from the load-more footer; it keeps the current refreshType, so a failed page load
     * retries as a page load.
     */
    private LoadMoreView.OnRetryListener loadMoreListener;
    private LoadMoreView loadMoreView;
    private StateView stateView;
    /**
     * Adapter chain: PublicRVAdapter over jokeList, wrapped by the header wrapper that holds the
     * banner, wrapped by the load-more wrapper that the RecyclerView uses; notify calls go to the
     * outer wrapper so header and footer rows are counted.
     */
    private PublicRVAdapter adapter;
    private MyHeaderAndFooterWrapper headerAndFooterWrapper;
    private LoadMoreWrapper loadMoreWrapper;
    private String categoryName = "视频";
    /**
     * Mutable list that the adapter reads directly; every change to it must be followed by a
     * notify on loadMoreWrapper.
     */
    private List<JokeEntity> jokeList = new ArrayList<>();
    /**
     * Last page parsed from the server, reassigned on each successful reply and read by the
     * handler when caching.
     */
    private List<JokeEntity> newJokes = new ArrayList<>();
    /**
     * The list instance given to the banner in initBanner; it is cleared and refilled in place so
     * that notifyDataSetChanged on the banner sees the new pages.
     */
    private List<VideoAdBean> bannerList = new ArrayList<>();
    /**
     * Ads parsed in the network callback; the handler copies them into bannerList on
     * MSG_AD_LOADED.
     */
    private List<VideoAdBean> pendingAds = new ArrayList<>();
    private int newJokeCount = -1;
    private String refreshType = "0"; // 0表示初次 1表示加载最新 2表示加载更多
    /**
     * Index of the placeholder within jokeList after a top insert; it stays valid because new
     * items are prepended at index 0 and page loads only append behind it.
     */
    private int placeholderIndex = -1; //占位item的索引
    private ConvenientBanner banner;
    private JokeEntity placeholderEntity;
    private boolean visibleToUser = false;
    /**
     * Reset to 0 each time the page becomes visible, so the first video refresh event after that
     * only arms the state and a later one refreshes.
     */
    private int visibleState = -1; // -1表示不可见 0表示可见 1表示可见后已收到一次视频刷新事件

    /**
     * Counts pull refreshes started; ads are requested on the first three, and the banner is
     * removed once the count exceeds three.
     */
    private int refreshCount = 0;

    /**
     * Message codes posted from network callbacks to VideoHandler.
     */
    private static final int MSG_NO_NETWORK = 0;
    private static final int MSG_LIST_LOADED = 1;
    private static final int MSG_NO_MORE_DATA = 2;
    private static final int MSG_AD_LOADED = 3;
    private static final int MSG_AD_ERROR = 4;

    /**
     * Created while the fragment is constructed, so its messages run on that thread's looper.
     */
    VideoHandler handler = new VideoHandler(this);

    /**
     * Holds the fragment weakly so queued messages do not keep it alive.
     */
    static class VideoHandler extends Handler {
        WeakReference<VideoFragment> fragmentRef;

        VideoHandler(VideoFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoFragment fragment = fragmentRef.get();
            // A late answer can arrive after the fragment has been collected.
            if (fragment == null) {
                return;
            }
            // In every list case, refreshType "1" ends the pull animation and any other value
            // updates the load-more footer instead.
            switch (msg.what) {
                case MSG_NO_NETWORK:
                    ToastUtils.showCenterToastResource(R.string.check_net_is_connect);
                    // The full-page error replaces the list only when nothing is shown, not even
                    // cached items.
                    if (fragment.jokeList.size() == 0) {
                        fragment.stateView.showNetworkError();
                    }
                    if (fragment.refreshType.equals("1")) {
                        if (fragment.mPtrFrameLayout.isRefreshing()) {
                            fragment.mPtrFrameLayout.refreshComplete();
                        }
                    } else {
                        fragment.loadMoreView.setState(LoadState.NetWorkError);
                    }
                    break;
                case MSG_LIST_LOADED:
                    fragment.loadMoreWrapper.notifyDataSetChanged();
                    fragment.stateView.showContent();
                    if (fragment.refreshType.equals("1")) {
                        // Only a top refresh may drop the banner; see refreshAdIfNeeded.
                        fragment.refreshAdIfNeeded();
                        if (fragment.mPtrFrameLayout.isRefreshing()) {
                            fragment.mPtrFrameLayout.refreshComplete();
                        }
                    } else {
                        fragment.loadMoreView.setState(LoadState.Normal);
                    }
                    // Caches the page just shown; for a top refresh this also strips the
                    // placeholder from newJokes, which is a separate list from jokeList.
                    fragment.cacheJokes(fragment.newJokes);
                    break;
                case MSG_NO_MORE_DATA:
                    // For an empty reply, the empty view appears only if no items are shown at
                    // all.
                    if (fragment.jokeList.size() == 0) {
                        fragment.stateView.showEmpty();
                    }
                    if (fragment.refreshType.equals("1")) {
                        if (fragment.mPtrFrameLayout.isRefreshing()) {
                            fragment.mPtrFrameLayout.refreshComplete();
                        }
                    } else {
                        fragment.loadMoreView.setState(LoadState.NetWorkError);
                    }
                    break;
                // The pending ads are copied on this thread, so bannerList only changes on the
                // thread where the banner is drawn.
                case MSG_AD_LOADED:
                    fragment.bannerList.clear();
                    fragment.bannerList.addAll(fragment.pendingAds);
                    fragment.banner.notifyDataSetChanged();
                    break;
                // Reached only when the ad request failed and no cached ads exist; the banner
                // header is removed.
                case MSG_AD_ERROR:
                    fragment.clearAds();
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so events also arrive while the page is
        // hidden; each subscriber checks category or visibility itself.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops queued messages so that none runs against the views of a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops banner paging while hidden; onResume restarts it.
        banner.stopTurning();
    }

    /**
     * The listeners only capture the fragment, so they can be built here and handed to views later
     * in initRecyclerView.
     */
    public VideoFragment() {
        super();

        stateListener = new ActionCallback() {
            @Override
            public void onNetErrorClick() {
                refreshType = "1";
                loadJokeList();
            }

            @Override
            public void onEmptyClick() {
                refreshType = "1";
                loadJokeList();
            }

            @Override
            public void onNotLoginClick() {
                Logger.d("没有登录点击事件");
            }

            @Override
            public void onCustomClick() {
                Logger.d("自定义点击事件");
            }
        };

        loadMoreListener = new LoadMoreView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadJokeList();
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // visibleToUser and visibleState are read together by RefreshHomeEvent.
        visibleToUser = isVisibleToUser;
        if (visibleToUser) {
            visibleState = 0;
        } else {
            visibleState = -1;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public void initViews() {
        // Views must be bound first, and loadLocalJokes needs stateView and loadMoreWrapper from
        // initRecyclerView, so this order is required.
        ButterKnife.bind(this, rootView);
        initRecyclerView();
        loadLocalJokes();
    }


    private void setupTitleBar() {
        imgBack.setVisibility(View.GONE);
        rlTitle.setBackgroundColor(getResources().getColor(R.color.theme_color_2));
        tvTitle.setText(R.string.video);
        imgRight.setImageDrawable(getResources().getDrawable(R.drawable.check_unselected));
        imgRight.setVisibility(View.VISIBLE);
        StatusBarUtil.setStatusBarColor(activity, StatusBar, activity.getResources().getColor(R.color.theme_color_2_96));
    }

    private void initRecyclerView() {
        setupTitleBar();
        initRefreshLayout();
        // StateView attaches to ll_content and the refresh layout and switches between content,
        // empty and error states.
        stateView = new StateView(activity).attach(ll_content, mPtrFrameLayout).setActionCallback(stateListener).build();

        rcvVideo.setLayoutManager(new LinearLayoutManager(activity));
        // A zero change duration stops item-change notifications, such as those sent by
        // notifyEvent, from cross-fading the row.
        rcvVideo.getItemAnimator().setChangeDuration(0);
        RecyclerViewUtil.setupRecyclerView(rcvVideo);
        RecyclerViewUtil.addItemSpacing(activity, rcvVideo, 10);

        // The adapter gets jokeList itself, so every later insert, set and remove on that list
        // shows up in it.
        adapter = new PublicRVAdapter(
                getActivity(),
                jokeList,
                null,
                categoryName,
                categoryName, "", false);
        // The banner becomes the only header, so while it is shown, adapter positions are one
        // higher than jokeList indices.
        banner = new ConvenientBanner<>(activity);

        headerAndFooterWrapper = new MyHeaderAndFooterWrapper(adapter);
        headerAndFooterWrapper.addHeaderView(banner);

        // The footer's retry action calls loadMoreListener.
        loadMoreView = new LoadMoreView(activity).setRetryListener(loadMoreListener);
        loadMoreWrapper = new LoadMoreWrapper(headerAndFooterWrapper).setLoadMoreView(loadMoreView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Ignores requests while a page is already loading and while the list is empty,
                // which is the case the state views handle.
                if (loadMoreView.getState() != LoadState.Loading && jokeList.size() != 0) {
                    loadMoreView.setState(LoadState.Loading);
                    refreshType = "2";
                    loadJokeList();
                    Logger.d("加载更多");
                } else {
                    Logger.d("加载更多停止");
                }
            }
        });
        rcvVideo.setAdapter(loadMoreWrapper);

        initBanner();

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Converts an adapter position to a jokeList index; with one header, position 3
                // opens jokeList.get(2). After clearAds there are no headers, and positions map
                // directly.
                int headerCount = headerAndFooterWrapper.getHeadersCount();
                if (headerCount != 0) {
                    // 点击的是头部广告
                    if (position == 0 && position < headerCount) {
                        return;
                    }
                    position -= headerCount;
                }
                // An out-of-range index from a stale position is caught here instead of crashing.
                try {
                    JokeEntity jokeEntity = jokeList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("JokeEntity", jokeEntity);
                    bundle.putString("parent", categoryName);
                    bundle.putString("child", categoryName);
                    // The index is passed as a string and comes back as
                    // NotifyJokeListEvent.clickPosition, where notifyEvent parses it.
                    bundle.putString("position", "" + position);
                    ActivityLauncher.openDetails(activity, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void initBanner() {
        // The banner height is a third of the screen width; for example, 1080 pixels wide gives
        // 360.
        int height = ScreenUtil.getScreenWidth(activity) / 3;
        final RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                height);
        banner.setLayoutParams(layoutParams);

        // 读取本地广告缓存
        String localAds = UserPrefs.getVideoAd();
        // Cached ads are shown until a network reply replaces them; a cache that fails to parse
        // leaves the banner empty.
        if (null != localAds) {
            try {
                List<VideoAdBean> ads = com.alibaba.fastjson.JSON.parseArray(localAds, VideoAdBean.class);
                bannerList.addAll(ads);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Banner pages are built from bannerList, which is later changed in place.
        banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new VideoAdHolder();
            }
        }, bannerList)
                .setPageIndicator(new int[]{R.drawable.indicator_1, R.drawable.indicator_2})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setCanLoop(true);
    }


    /**
     * 初始化刷新布局
     */
    private void initRefreshLayout() {
        ImageUtils.setupPtrHeader(activity, mPtrFrameLayout);

        mPtrFrameLayout.disableWhenHorizontalMove(true);
        // A pull starts a refresh only when the list cannot scroll further up.
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pulls 1 to 3 see refreshCount 0, 1 and 2 and request ads. Pull 4 sees 3, skips
                // the request and raises the count to 4, so its list reply removes the banner.
                if (refreshCount < 3) {
                    loadAdData();
                }
                refreshType = "1";
                loadJokeList();

                // Incremented after the asynchronous request is sent, so the reply sees the new
                // count.
                refreshCount++;
            }
        });
    }

    @OnClick({R.id.img_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_right:
                ActivityLauncher.openCheck(activity);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Avoids restarting paging that is already running; pages turn every 3000 ms.
        if (!banner.isTurning()) {
            banner.startTurning(3000);
        }
    }

    /**
     * 初次加载数据
     */
    @Override
    public void lazyLoad() {
        // After an 800 ms delay, autoRefresh calls onRefreshBegin, which sets refreshType to "1"
        // for the first load.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(true);
            }
        }, 800);
    }

    private void loadLocalJokes() {
        // Starts with an empty list so that a failed database read shows nothing instead of
        // failing on size().
        List<JokeEntity> localJokes = new ArrayList<>();
        try {
            localJokes = DataManager.FindAllJoke(categoryName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (localJokes.size() != 0) {
            jokeList.addAll(localJokes);
            loadMoreWrapper.notifyDataSetChanged();
            stateView.showContent();
        }
    }

    /**
     * Fetches banner ads; on success the raw reply is saved to UserPrefs as the cache for the next
     * start, and the parsed ads go to the handler.
     */
    private void loadAdData() {
        HomeModel.GetVideoAD(new NewInterface() {
            @Override
            public void onError(Call requestError, Exception e) {
                if (bannerList.size() == 0) {    //如果缓存为空、网络失败提示 显示逻辑
                    handler.sendEmptyMessage(MSG_AD_ERROR);
                }
            }

            @Override
            public void onSucceed(int statusCode, String rawJson, com.alibaba.fastjson.JSONObject jo) {
                try {
                    if (statusCode == 200) {
                        // The raw reply is saved before parsing, so a reply that fails to parse is
                        // still cached; initBanner's try skips it on the next start.
                        UserPrefs.setVideoAd(rawJson);   //设置视频的缓存
                        pendingAds.clear();
                        pendingAds.addAll(com.alibaba.fastjson.JSON.parseArray(rawJson, VideoAdBean.class));
                        handler.sendEmptyMessage(MSG_AD_LOADED);
                    } else {
                        // Answers other than 200 show the server's msg field as a toast.
                        ToastUtils.showCenterToast(jo.getString("msg"));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showCenterToastResource(R.string.analysis_error);
                }
            }
        });
    }

    /**
     * With refreshCount above 3 the banner is removed; loadAdData is no longer called from a pull
     * once the count reaches 3.
     */
    private void refreshAdIfNeeded() {
        if (refreshCount > 3) {
            clearAds();
        }
    }

    /**
     * Requests the newest video items. The reply is merged into jokeList according to refreshType,
     * and the result is reported to the handler by message.
     */
    private void loadJokeList() {
        if (!NetworkUtils.isNetworkAvailable()) {
            handler.sendEmptyMessage(MSG_NO_NETWORK);
        } else {
            HomeModel.getHomeJokeList("new", "2", new NewInterface() {   //视频用的 new 和视频
                @Override
                public void onError(Call requestError, Exception e) {
                    mPtrFrameLayout.refreshComplete();
                    ToastUtils.showCenterToastResource(R.string.connect_error);
                    handler.sendEmptyMessage(MSG_NO_NETWORK);
                }

                @Override
                public void onSucceed(int statusCode, String rawJson, com.alibaba.fastjson.JSONObject jo) {
                    // Ends the pull animation at once; the handler also ends it, but only if it is
                    // still running.
                    mPtrFrameLayout.refreshComplete();
                    try {
                        if (statusCode == 200) {
                            if (null != newJokes) {
                                newJokes.clear();
                            }

                            // The previous page list is cleared and then replaced by the newly
                            // parsed list.
                            newJokes = com.alibaba.fastjson.JSON.parseArray(rawJson, JokeEntity.class);
                            newJokeCount = newJokes.size();
                            // An empty reply during the first load ("0") sends no message, so the
                            // screen stays as it is.
                            if (newJokeCount == 0) {
                                if (!refreshType.equals("0")) {
                                    handler.sendEmptyMessage(MSG_NO_MORE_DATA);
                                }
                            } else {
                                // A top refresh puts new items and a trailing placeholder before
                                // the existing ones. For example, 10 new items over 20 shown items
                                // with no earlier placeholder give 31 entries, with the
                                // placeholder at index 10.
                                if (refreshType.equals("1")) {
                                    newJokes = insertPlaceholder(newJokes); //插入占位item
                                    jokeList.addAll(0, newJokes);   //拼接
                                } else {
                                    jokeList.addAll(newJokes);
                                }
                                handler.sendEmptyMessage(MSG_LIST_LOADED);
                            }
                        } else {
                            // A refused request is reported as a failed one.
                            handler.sendEmptyMessage(MSG_NO_NETWORK);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (jokeList.size() == 0) {
                            stateView.showEmpty();
                        }
                        // A load-more ends with the retry footer.
                        handler.sendEmptyMessage(MSG_NO_MORE_DATA);
                        ToastUtils.showCenterToastResource(R.string.analysis_error);
                    }
                }
            });
        }
    }

    /**
     * Removes the banner header only while it is present; afterwards, positions match jokeList
     * indices directly.
     */
    private void clearAds() {
        if (headerAndFooterWrapper.getHeadersCount() != 0) {
            bannerList.clear();
            banner.notifyDataSetChanged();
            headerAndFooterWrapper.clearHeaders();
            loadMoreWrapper.notifyDataSetChanged();
        }
    }

    /**
     * 移除上次的占位项,并在新数据末尾追加一个类型为-1的占位项
     *
     * @param jokes 待插入的笑话
     * @return 返回数据
     */
    private List<JokeEntity> insertPlaceholder(List<JokeEntity> jokes) {
        // Removes the previous placeholder at the stored index, but only if that entry still has
        // type -1. A non-numeric type throws here, and loadJokeList's catch turns that into
        // MSG_NO_MORE_DATA.
        if (placeholderIndex != -1 && Integer.parseInt(jokeList.get(placeholderIndex).getType()) == -1) {
            jokeList.remove(placeholderIndex);
        }

        if (null == placeholderEntity) {
            // One placeholder object with type "-1" is created when first needed and reused for
            // every refresh.
            placeholderEntity = new JokeEntity();
            placeholderEntity.setType("-1");
        }
        jokes.add(placeholderEntity);
        // This index within the new page equals its index in jokeList, because the page is
        // prepended at 0.
        placeholderIndex = jokes.size() - 1;
        return jokes;
    }

    /**
     * Strips placeholders from the page and tags each item with categoryName, then replaces the
     * cached category in the database on a new thread.
     */
    private void cacheJokes(final List<JokeEntity> jokes) {
        // 缓存前删除类型为-1的占位项
        final int size = jokes.size();
        Iterator<JokeEntity> iterator = jokes.iterator();
        while (iterator.hasNext()) {
            JokeEntity entity = iterator.next();
            if (Integer.parseInt(entity.getType()) == -1) {
                iterator.remove();
            } else {
                entity.setTypeName(categoryName);
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Pages that count 5 or fewer entries leave the previous cache untouched.
                if (size > 5) {
                    DataManager.DeleteJoke(categoryName);
                    DataManager.SaveJoke(jokes);
                }
            }
        }).start();
    }

    /**
     * 滚动到顶部并刷新
     */
    private void scrollToTopAndRefresh() {
        // Ignores the request while a refresh is running, so two top loads do not overlap.
        if (mPtrFrameLayout.isRefreshing()) {
            return;
        }
        rcvVideo.scrollToPosition(0);
        mPtrFrameLayout.autoRefresh(true);
    }


    /**
     * Refreshes this list only when both fields of the event equal categoryName.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HomeRecordPositionRefreshEvent(EventPoster.PairRefreshEvent event) {
        Logger.d("接受上次刷新");
        if (event.first.equals(categoryName) && categoryName.equals(event.second)) {
            scrollToTopAndRefresh();
        }
    }

    /**
     * Replaces an item edited on another screen; extraData names the sending screen, and that
     * decides the list index and the adapter row to notify.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyEvent(EventPoster.NotifyJokeListEvent event) {
        String parentString = event.parentString;
        String childString = event.childString;
        int clickPosition = Integer.parseInt(event.clickPosition.trim());
        Logger.d("videoFragment   eventbus  接受的clickPosition=" + clickPosition);
        JokeEntity jokeDetails = event.jokeDetails;
        String extraData = event.extraData;

        if (parentString.equals(categoryName) && childString.equals(categoryName)) {

            if (extraData.equals("PersonDetailActivity")) {
                // From the person detail screen, the list index is clickPosition minus one and the
                // changed adapter row is clickPosition plus one.
                jokeList.set(clickPosition - 1, jokeDetails);
                loadMoreWrapper.notifyItemChanged(clickPosition + 1);
            } else if (extraData.equals("JokeEntity")) {
                jokeList.set(clickPosition, jokeDetails);
                // From the details screen, clickPosition is the jokeList index sent by
                // onItemClick; adding the header count gives the adapter row.
                int adSize = headerAndFooterWrapper.getHeadersCount();
                loadMoreWrapper.notifyItemChanged(clickPosition + adSize);
            }
        }
    }

    /**
     * For video events while visible, the first after becoming visible sets visibleState to 1, and
     * each later one scrolls to the top and refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshHomeEvent(EventPoster.HomeRefreshEvent event) {
        if (event.value.equals("video") && visibleState == 0) {
            visibleState = 1;
        } else if (visibleToUser & (visibleState == 1 & event.value.equals("video"))) {  //定位在视频判断
            scrollToTopAndRefresh();
        }
    }

    /**
     * Opens the player with the whole list; the adapter position becomes a list index by
     * subtracting the banner header if it is present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getOnclickPosition(EventPoster.PositionEvent event) {
        int mPosition = event.value;
        if (headerAndFooterWrapper.getHeadersCount() != 0) {
            mPosition = mPosition - headerAndFooterWrapper.getHeadersCount();
        }
        ActivityLauncher.openVideo(activity, jokeList, mPosition);
    }
}
