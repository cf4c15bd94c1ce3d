/*
 * Shows a pull-to-refresh, load-more list of jokes for one parent/child category passed in as a
 * serialized FragmentBean, filled first from the local cache and then from the network. Pull-down
 * refresh, the floating button, event-bus events, the footer retry and the state view's clicks all
 * lead to requestJokes, with refreshMode set beforehand ("1" to prepend, "2" to append). The
 * asynchronous callback edits jokeList and posts a what-code to the weakly held FragmentHandler,
 * which updates the adapter, completes the header or sets the footer, and writes the batch to the
 * cache. initViews must run before lazyLoad or any request, since it binds the views and builds
 * the adapter and state view. EventBus registration in onCreate is undone in onDestroy.
 */
package com.torvenix.mtdz.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import okhttp3.Call;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.github.jdsjlzx.util.LuRecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.navigation.ActivityLauncher;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.util.ImageUtils;
import com.torvenix.mtdz.android.util.NetworkUtils;
import com.torvenix.mtdz.android.util.RecyclerViewUtil;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.model.DataManager;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.bean.FragmentBean;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.ui.adapter.pub.PublicRVAdapter;
import com.torvenix.mtdz.android.ui.base.BaseFragment;
import com.torvenix.mtdz.android.widget.StateView;
import com.torvenix.mtdz.android.widget.ActionCallback;
import com.orhanobut.logger.Logger;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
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

public class PublicFragment extends BaseFragment implements View.OnClickListener {
    public static final String ARG_KEY = "argument";
    private static final int PAGE_SIZE = 2;
    /**
     * Footer states handled by setFooterState; STATE_NORMAL and STATE_THE_END are also used as
     * Handler what-codes, next to REFRESH_NONE.
     */
    static final int STATE_NORMAL = 1;
    static final int STATE_LOADING = 3;
    static final int STATE_THE_END = 2;
    static final int STATE_NETWORK_ERROR = 4;
    private static final int REFRESH_NONE = 0;
    private static final int REFRESH_PULL = 1;

    @BindView(R.id.data_gen)
    RelativeLayout dataGen;
    @BindView(R.id.rv_public)
    LuRecyclerView recyclerView;
    @BindView(R.id.ptrFrameLayout_public)
    PtrClassicFrameLayout mPtrFrameLayout;

    /**
     * Sentinel row of type "-1" placed after the last newly prepended row on each pull refresh; it
     * is created once and the same object is reused.
     */
    private JokeEntity loadMoreEntity;
    /**
     * Rows on screen; this list is passed to PublicRVAdapter and indexed directly by the item
     * click listener and notifyEvent, so every change needs a notify on wrapperAdapter to show.
     */
    private List<JokeEntity> jokeList;
    /**
     * Latest batch parsed from the server, kept so the handler can cache it after updating the UI.
     */
    private List<JokeEntity> newJokes;
    private List<JokeEntity> cachedJokes = new ArrayList<>();

    private PublicRVAdapter adapter;
    private LuRecyclerViewAdapter wrapperAdapter = null;
    /**
     * Built as a field, so it posts to the looper of the thread that constructs the fragment.
     */
    FragmentHandler messageHandler = new FragmentHandler(this);
    private FragmentBean fragmentBean;
    private String parentFragmentType;
    private String childFragmentType;
    private String fragmentName = "";
    private StateView stateView;
    /**
     * Kind of request in flight: "0" before any, "1" for a pull refresh whose rows go on top, "2"
     * for a load-more whose rows go at the bottom.
     */
    private String refreshMode = "0";
    private int newCount = 0;
    /**
     * Set by setUserVisibleHint and checked only by RefreshHomeEvent.
     */
    boolean visibleToUser = false;
    /**
     * Index of the sentinel in jokeList, or -1 before the first pull refresh.
     */
    private int loadMoreIndex = -1;

    /**
     * The bean travels in the arguments bundle so it survives the fragment being recreated;
     * initViews reads it back under ARG_KEY.
     */
    public static PublicFragment newInstance(FragmentBean fragmentBean) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_KEY, fragmentBean);
        PublicFragment fragment = new PublicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three @Subscribe methods below receive events on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.content_rv_2;
    }

    @Override
    public void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.fragmentBean = (FragmentBean) bundle.getSerializable(ARG_KEY);
        }
        // fragmentBean is used without a null check, so the fragment must be created through
        // newInstance.
        Logger.d(this.fragmentBean.toString());
        parentFragmentType = fragmentBean.getParentFragmentType();
        childFragmentType = fragmentBean.getChildFragmentType();
        fragmentName = fragmentBean.getFragmentName();
        // Must run before initList, which uses dataGen, recyclerView and
        // mPtrFrameLayout.
        ButterKnife.bind(this, rootView);
        jokeList = new ArrayList<>();
        initList();
        // Runs after initList because it needs wrapperAdapter and stateView.
        loadCachedJokes();
    }

    @Override
    public void lazyLoad() {
        // Waits 800 ms, then starts the frame's refresh, whose handler calls onRefreshBegin, so
        // the first network load runs as a pull refresh with refreshMode "1".
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(true);
            }
        }, 800);
    }

    private void initList() {
        // The state view is attached to dataGen and the pull frame; its showContent, showEmpty and
        // showError calls are used throughout, and its clicks go to stateListener.
        stateView = new StateView(activity).attach(dataGen, mPtrFrameLayout)
                .setActionCallback(stateListener).build();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // A zero change duration stops notifyItemChanged in notifyEvent from cross-fading the
        // replaced row.
        recyclerView.getItemAnimator().setChangeDuration(0L);
        initPtrHandler();
        RecyclerViewUtil.setupRecyclerView(recyclerView);
        RecyclerViewUtil.addItemSpacing(activity, recyclerView, 10);
        adapter = new PublicRVAdapter(getActivity(), jokeList, null, parentFragmentType, childFragmentType, "", true);
        wrapperAdapter = new LuRecyclerViewAdapter(adapter);
        wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is stored as a string; notifyEvent later trims and parses a
                // position string to replace the same row.
                JokeEntity jokeEntity = jokeList.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("JokeEntity", jokeEntity);
                bundle.putString("parent", parentFragmentType);
                bundle.putString("child", childFragmentType);
                bundle.putString("position", position + "");
                ActivityLauncher.openDetails(activity, bundle);
            }
        });
        recyclerView.setAdapter(wrapperAdapter);

        setLoadMoreListener();
    }

    private void initPtrHandler() {
        ImageUtils.setupPtrHeader(activity, mPtrFrameLayout);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptr, View content, View header) {
                // A pull is allowed only when the content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptr, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Marks the request as a pull so its rows are prepended and the header, not the
                // footer, is completed.
                refreshMode = "1";
                requestJokes();
            }
        });
    }

    private void autoRefresh() {
        // Ignored while a refresh is running so the floating button and events cannot stack
        // requests; otherwise the list is scrolled to the top before the refresh starts.
        if (!mPtrFrameLayout.isRefreshing()) {
            recyclerView.scrollToPosition(0);
            mPtrFrameLayout.autoRefresh(true);
        }
    }

    private void loadCachedJokes() {
        try {
            // If the query throws, cachedJokes keeps its previous value, at first the empty list,
            // so the size check below still runs.
            cachedJokes = DataManager.FindAllJoke(fragmentName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a non-empty cache switches to content; otherwise the state view stays as it was
        // until the network answers. Each call appends to the rows already shown.
        if (cachedJokes.size() != 0) {
            jokeList.addAll(cachedJokes);
            wrapperAdapter.notifyDataSetChanged();
            stateView.showContent();
        }
    }

    private void initLoadMoreEntry() {
        loadMoreEntity = new JokeEntity();
        // Type "-1" is how appendLoadMoreEntry and saveJokes recognise the sentinel.
        loadMoreEntity.setType("-1");
    }

    /**
     * 设置加载更多监听
     */
    private void setLoadMoreListener() {
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer state doubles as the in-flight flag, so reaching the end again while
                // loading sends no second request.
                if (LuRecyclerViewStateUtils.getFooterViewState(recyclerView) == LoadingFooter.State.Loading) {
                    Logger.d("正在请求数据，等一等");
                } else {
                    setFooterState(STATE_LOADING);
                    refreshMode = "2";
                    requestJokes();
                }
            }
        });
    }

    //网络URL请求
    private void requestJokes() {
        // With no network, the same REFRESH_NONE path runs as for a failed call.
        if (!NetworkUtils.isNetworkAvailable()) {
            messageHandler.sendEmptyMessage(REFRESH_NONE);
        } else {
            HomeModel.getHomeJokeList(parentFragmentType, childFragmentType, new NewInterface() {
                @Override
                public void onError(Call error, Exception e) {
                    // refreshComplete is called here for every answer; the handler calls it again
                    // only if the frame still reports refreshing.
                    mPtrFrameLayout.refreshComplete();
                    ToastUtils.showToastResource(R.string.connect_error);
                    messageHandler.sendEmptyMessage(REFRESH_NONE);
                }

                @Override
                public void onSucceed(int responseCode, String response, JSONObject data) {
                    mPtrFrameLayout.refreshComplete();
                    try {
                        if (responseCode == 200) {
                            if (newJokes != null) newJokes.clear();
                            // The body is parsed as a JSON array of JokeEntity; a parse failure
                            // goes to the catch block below.
                            newJokes = JSON.parseArray(response, JokeEntity.class);
                            newCount = newJokes.size();
                            // An empty batch means nothing new: STATE_THE_END completes the header
                            // for a pull or shows the end footer for a load-more.
                            if (newCount == 0) {
                                if (!refreshMode.equals("0")) {
                                    messageHandler.sendEmptyMessage(STATE_THE_END);
                                }
                            } else {
                                // Example: a pull returning 3 jokes becomes 4 rows with the
                                // sentinel, and all 4 go in at index 0; a load-more of 3 is
                                // appended at the end without one.
                                if (refreshMode.equals("1")) {
                                    newJokes = appendLoadMoreEntry(newJokes);
                                    jokeList.addAll(0, newJokes);
                                } else {
                                    jokeList.addAll(newJokes);
                                }
                                messageHandler.sendEmptyMessage(STATE_NORMAL);
                            }
                        } else {
                            // A refused request is reported as a failed one.
                            messageHandler.sendEmptyMessage(REFRESH_NONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (jokeList.size() == 0) stateView.showEmpty();
                        // A load-more ends with the retry footer.
                        if (!refreshMode.equals("1")) setFooterState(STATE_NETWORK_ERROR);
                        ToastUtils.showToastResource(R.string.analysis_error);
                    }
                }
            });
        }
    }

    /**
     * 在数据最后添加加载更多标记
     */
    private List<JokeEntity> appendLoadMoreEntry(List<JokeEntity> jokes) {
        // Removes the previous sentinel before the new batch is inserted, while loadMoreIndex
        // still points at it; the type check leaves the row alone if it is not a sentinel.
        if (loadMoreIndex != -1) {
            if (Integer.parseInt(jokeList.get(loadMoreIndex).getType()) == -1)
                jokeList.remove(loadMoreIndex);
        }
        if (loadMoreEntity == null) {
            initLoadMoreEntry();
        }
        jokes.add(loadMoreEntity);
        // The index within the batch equals the index in jokeList because the caller inserts the
        // batch at position 0.
        loadMoreIndex = jokes.size() - 1;
        return jokes;
    }

    /**
     * 缓存数据
     */
    private void saveJokes(List<JokeEntity> jokes) {
        // size is taken before the sentinel is stripped, so it counts it: a pull of 5 jokes gives
        // 6 and is cached, a load-more of 5 gives 5 and is not.
        final int size = jokes.size();
        for (Iterator iterator = jokes.iterator(); iterator.hasNext(); ) {
            JokeEntity joke = (JokeEntity) iterator.next();
            // Saved rows are tagged with fragmentName, the same value loadCachedJokes passes to
            // FindAllJoke.
            if (Integer.parseInt(joke.getType()) == -1)
                iterator.remove();
            else
                joke.setTypeName(fragmentName);
        }
        // The database work runs off the main thread, deleting this category's cached rows and
        // storing the latest batch in their place.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (size > 5) {
                    DataManager.DeleteJoke(fragmentName);
                    DataManager.SaveJoke(jokes);
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The retry view reloads from the local cache, not the network.
            case R.id.tvRetry:
                loadCachedJokes();
                break;
        }
    }

    //fab悬浮按钮点击事件
    @OnClick(R.id.fab_refresh)
    void OnClickFresh() {
        autoRefresh();
    }

    /**
     * Applies request results on the handler's looper; the weak reference lets the fragment be
     * collected while a message waits, and onDestroy removes pending messages.
     */
    static class FragmentHandler extends Handler {
        WeakReference<PublicFragment> fragmentRef;

        FragmentHandler(PublicFragment fragment) {
            fragmentRef = new WeakReference<PublicFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PublicFragment fragment = fragmentRef.get();
            // A late answer can arrive after the fragment has been collected.
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                // The error view appears only when the list is empty; otherwise the rows stay and
                // only the header is completed or the footer shows the error.
                case REFRESH_NONE:
                    ToastUtils.showToastResource(R.string.check_net_is_connect);
                    if (fragment.jokeList.size() == 0) fragment.stateView.showError();
                    if (fragment.refreshMode.equals("1")) {
                        if (fragment.mPtrFrameLayout.isRefreshing()) fragment.mPtrFrameLayout.refreshComplete();
                    } else {
                        fragment.setFooterState(STATE_NETWORK_ERROR);
                    }
                    break;
                case STATE_NORMAL:
                    // The rows were already added to jokeList in the callback; this makes them
                    // visible before the batch is cached.
                    fragment.wrapperAdapter.notifyDataSetChanged();
                    fragment.stateView.showContent();
                    if (fragment.refreshMode.equals("1")) {
                        if (fragment.mPtrFrameLayout.isRefreshing()) fragment.mPtrFrameLayout.refreshComplete();
                        // newCount counts only the server's rows, not the sentinel.
                        ToastUtils.showCustomToastDefault(fragment.newCount + "条新数据");
                    } else {
                        fragment.setFooterState(STATE_NORMAL);
                    }
                    fragment.saveJokes(fragment.newJokes);
                    break;
                case STATE_THE_END:
                    if (fragment.jokeList.size() == 0) fragment.stateView.showEmpty();
                    if (fragment.refreshMode.equals("1")) {
                        if (fragment.mPtrFrameLayout.isRefreshing()) fragment.mPtrFrameLayout.refreshComplete();
                    } else
                        fragment.setFooterState(STATE_THE_END);
                    break;
            }
        }
    }

    /**
     * 设置更多控件状态
     */
    private void setFooterState(int state) {
        // Only the network-error footer gets a click listener, retryListener.
        switch (state) {
            case STATE_NORMAL:
                LuRecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                break;
            case STATE_THE_END:
                LuRecyclerViewStateUtils.setFooterViewState(activity, recyclerView, 0, LoadingFooter.State.TheEnd, null);
                break;
            case STATE_LOADING:
                LuRecyclerViewStateUtils.setFooterViewState(activity, recyclerView, 0, LoadingFooter.State.Loading, null);
                break;
            case STATE_NETWORK_ERROR:
                LuRecyclerViewStateUtils.setFooterViewState(activity, recyclerView, 0, LoadingFooter.State.NetWorkError, retryListener);
                break;
        }
    }

    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // refreshMode is left unchanged, so a failed load-more retries as a load-more.
            setFooterState(STATE_LOADING);
            requestJokes();
        }
    };

    private ActionCallback stateListener = new ActionCallback() {
        @Override
        public void onNetErrorClick() {
            // Both the error and empty views retry as a pull refresh, prepending whatever arrives.
            refreshMode = "1";
            requestJokes();
        }

        @Override
        public void onEmptyClick() {
            refreshMode = "1";
            requestJokes();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes queued result messages so none is handled after destruction.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HomeRecordPositionRefreshEvent(EventPoster.PairRefreshEvent pair) {
        Logger.d("接受上次刷新");
        // Only the fragment whose parent and child types both match the event refreshes.
        if (pair.first.equals(parentFragmentType) && childFragmentType.equals(pair.second)) {
            autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshHomeEvent(EventPoster.HomeRefreshEvent event) {
        // Only the fragment last marked visible reacts to the home refresh.
        if (visibleToUser && event.value.equals("home")) {
            autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyEvent(EventPoster.NotifyJokeListEvent event) {
        String parentString = event.parentString;
        String childString = event.childString;
        // The position arrives as a string and is trimmed before parsing; a non-numeric value
        // throws NumberFormatException.
        int clickPosition = Integer.parseInt(event.clickPosition.trim());
        Logger.d("publicFragment   eventbus  接受的clickPosition=" + clickPosition);
        JokeEntity jokeDetails = event.jokeDetails;
        String extraData = event.extraData;
        if (parentString.equals(parentFragmentType) && childString.equals(childFragmentType)) {
            Logger.d("publicFragment   ---返回值parentString=" + parentString + "   childString= " + childString + "  接受的JokeDetails=" + jokeDetails);
            // For "PersonDetailActivity" replies the position is taken as one past the jokeList
            // index, so clickPosition 4 replaces jokeList[3] while the wrapper is notified at 4;
            // "JokeEntity" replies use the same index for both.
            if (extraData.equals("PersonDetailActivity")) {
                jokeList.set(clickPosition - 1, jokeDetails);
                wrapperAdapter.notifyItemChanged(clickPosition);
            } else if (extraData.equals("JokeEntity")) {
                jokeList.set(clickPosition, jokeDetails);
                wrapperAdapter.notifyItemChanged(clickPosition);
            }
        }
    }
}
