/*
 * Shows a vertical list of video items taken from the launching Intent's "videoList" extra,
 * scrolls to the item given in the position extra, and appends more items from HomeModel when the
 * load-more footer asks for them. In portrait, scroll events go to a ScrollHelper built over the
 * adapter and a LinearChildAccessor. Network callbacks do not touch views directly: they post
 * message codes to a WeakHandler, which refreshes the wrapper and sets the footer state. EventBus
 * events that carry an edited item replace that item in place, but only when both of the event's
 * page tags equal pageName. ButterKnife must bind before initRecyclerView, and initRecyclerView
 * must run before loadData, because loadVideoList uses loadMoreWrapper.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import okhttp3.Call;

import com.soldetec.utillibrary.recycleview.loadmore.LoadMoreView;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.navigation.ActivityLauncher;
import com.torvenix.mtdz.android.ui.adapter.VideoAdapter;
import com.torvenix.mtdz.android.ui.base.BaseActivity;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.util.NetworkUtils;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.util.listscroll.calculator.ScrollHelper;
import com.torvenix.mtdz.android.listscroll.LinearChildAccessor;
import com.torvenix.mtdz.android.widget.ScrollSpeedLinearLayoutManger;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoActivity extends BaseActivity {
    /**
     * Sent as both the "parent" and "child" values when a details screen is opened, and compared
     * against both tags in notifyEvent to pick out events meant for this screen.
     */
    private String pageName = "VideoActivity";

    /**
     * WeakHandler.handleMessage handles these codes. MSG_EMPTY and MSG_NET_ERROR both leave the
     * footer in NetWorkError, so either way the user gets a retry.
     */
    private static final int MSG_NET_ERROR = 0;      //网络异常
    private static final int MSG_LOADED = 1;         //加载更多成功
    private static final int MSG_EMPTY = 2;          //加载空白

    /**
     * Key of the int extra that onCreate reads as the start position.
     */
    public static String videoPositionExtra = "VideoPosition";
    private ScrollSpeedLinearLayoutManger layoutManager;
    private VideoAdapter adapter;
    private LoadMoreWrapper loadMoreWrapper;
    private LoadMoreView loadMoreView;
    private List<JokeEntity> videos;
    private ScrollHelper scrollHelper;
    @BindView(R.id.rcv_video_play) RecyclerView rcv_video_play;
    /**
     * Last state seen by onScrollStateChanged. onScrolled passes it to the ScrollHelper.
     */
    private int scrollState;
    private Intent intent;
    /**
     * -1 means no start scroll, but Bundle.getInt returns 0 for a missing key, so after onCreate
     * the value is -1 only if the extra itself holds -1.
     */
    private int position = -1;
    /**
     * Replaced by each successful response. loadedCount stays -1 until the first response has been
     * parsed.
     */
    private List<JokeEntity> loadedJokes = new ArrayList<>();
    private int loadedCount = -1;

    /**
     * Built on the thread that creates the activity, so its messages run on that thread's looper.
     */
    WeakHandler handler = new WeakHandler(this);

    @Override
    protected void initStatusBar() {
        setStatusBarStyle(THEME_NONE);
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so notifyEvent only receives events while the
        // activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_video);

        // Has to run before initRecyclerView, which reads rcv_video_play.
        ButterKnife.bind(this);

        intent = getIntent();
        position = intent.getExtras().getInt(videoPositionExtra);

        initRecyclerView();
        loadData();
    }

    private void initRecyclerView() {
        videos = new ArrayList<>();

        layoutManager = new ScrollSpeedLinearLayoutManger(this);
        // The adapter shares the videos list, so anything added to videos appears once the wrapper
        // is notified.
        adapter = new VideoAdapter(this, videos, rcv_video_play);
        scrollHelper = new ScrollHelper(adapter, new LinearChildAccessor(layoutManager,rcv_video_play));

        //设置布局管理器
        rcv_video_play.setLayoutManager(layoutManager);
        rcv_video_play.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Both scroll callbacks feed the ScrollHelper only in portrait. In landscape,
                // scrollState keeps its last portrait value.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    scrollState=newState;
                // onIdle is skipped while the list is empty.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount()>0) {
                    scrollHelper.onIdle();
                   }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    scrollHelper.onScrolled(scrollState);
                }
            }
        });
        //设置点击事件
        adapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                JokeEntity video = videos.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("JokeEntity",video);
                bundle.putString("parent", pageName);
                bundle.putString("child", pageName);
                // Sent as a decimal string. notifyEvent expects clickPosition in this same form
                // and parses it back with Integer.parseInt.
                bundle.putString("position", position+"");
                ActivityLauncher.openDetails(VideoActivity.this, bundle);
            }
        });


        // A retry calls requestMoreJokes directly, without setting the Loading state the way
        // onLoadMoreRequested does.
        loadMoreView = new LoadMoreView(this).setRetryListener(loadMoreListener);
        loadMoreWrapper = new LoadMoreWrapper<>(adapter);
        loadMoreWrapper.setLoadMoreView(loadMoreView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Prevents a second request while one is still in flight. The handler moves the
                // state back to Normal or NetWorkError when the answer arrives.
                if (loadMoreView.getState() == LoadMoreView.LoadState.Loading) {
                    return;
                }
                loadMoreView.setState(LoadMoreView.LoadState.Loading);
                requestMoreJokes();
            }
        });
        // The wrapper, not the adapter, is attached, so list-wide refreshes go through
        // loadMoreWrapper to keep the footer row in step.
        rcv_video_play.setAdapter(loadMoreWrapper);
    }

    private void loadData() {
        loadVideoList();

    }

    private void loadVideoList() {
        // The extra must be a non-null list, because addVideos calls size() on it.
        List<JokeEntity> items = (List<JokeEntity>) intent.getSerializableExtra("videoList");

        addVideos(items);

        loadMoreWrapper.notifyDataSetChanged();

        // Scrolls only after the wrapper has been told about the new rows.
        if(position != -1){
            rcv_video_play.scrollToPosition(position);
        }

    }

    private void addVideos(List<JokeEntity> items) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            JokeEntity videoEntity = items.get(i);
            videos.add(videoEntity);
        }
    }

    private void requestMoreJokes() {
        // When offline, no request is made and the footer goes straight to the error state through
        // the handler.
        if (!NetworkUtils.isNetworkAvailable()) {
            handler.sendEmptyMessage(MSG_NET_ERROR);
            return;
        }
        HomeModel.getHomeJokeList("new", "2", new NewInterface() {

            @Override
            public void onSucceed(int code, String result, com.alibaba.fastjson.JSONObject jsonData) {
                if (code == 200) {
                    try {
                        if (loadedJokes != null) {
                            loadedJokes.clear();
                        }

                        // parseArray returns a new list. The clear above only empties the previous
                        // batch's list, which has already been copied into videos.
                        loadedJokes = com.alibaba.fastjson.JSON.parseArray(result, JokeEntity.class);
                        loadedCount = loadedJokes.size();

                        // An empty page shows the retry footer (MSG_EMPTY maps to NetWorkError). A
                        // non-empty page is appended to the shared list before the handler
                        // refreshes the views.
                        if (loadedCount == 0) {
                            handler.sendEmptyMessage(MSG_EMPTY);
                        } else {
                            videos.addAll(loadedJokes);
                            handler.sendEmptyMessage(MSG_LOADED);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showCenterToastResource(R.string.analysis_error);
                    }
                } else {
                    // A failed answer also leaves retry as the way to ask again.
                    handler.sendEmptyMessage(MSG_EMPTY);
                }
            }

            @Override
            public void onError(Call error, Exception e) {
                ToastUtils.showCenterToastResource(R.string.connect_error);
                // The toast above is followed by a second one in the handler for MSG_NET_ERROR.
                handler.sendEmptyMessage(MSG_NET_ERROR);
            }
        });
    }

    @OnClick({R.id.text_back_video})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_back_video:
                finish();
                break;
        }
    }

    /**
     * Attached to the footer in initRecyclerView.
     */
    private LoadMoreView.OnRetryListener loadMoreListener = new LoadMoreView.OnRetryListener() {
        @Override
        public void onRetry() {
            requestMoreJokes();
        }
    };

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops messages that are still pending, so none reach handleMessage after this point.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Declared static so it holds no implicit reference to the activity; the activity is reached
     * only through activityRef.
     */
    static class WeakHandler extends Handler {
        WeakReference<VideoActivity> activityRef;

        WeakHandler(VideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoActivity activity = activityRef.get();
            switch (msg.what) {
                case MSG_NET_ERROR:
                    ToastUtils.showCenterToastResource(R.string.check_net_is_connect);
                    activity.loadMoreView.setState(LoadMoreView.LoadState.NetWorkError);
                    break;

                case MSG_LOADED:
                    // Notifies the wrapper so both the new rows and the footer redraw.
                    activity.loadMoreWrapper.notifyDataSetChanged();
                    activity.loadMoreView.setState(LoadMoreView.LoadState.Normal);
                    break;

                case MSG_EMPTY:
                    activity.loadMoreView.setState(LoadMoreView.LoadState.NetWorkError);
                    break;
            }
        }
    }

    /**
     * Delivered on the main thread, so the list and adapter can be changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyEvent(EventPoster.NotifyJokeListEvent event){
        String parentString = event.parentString;
        String childString = event.childString;
        // clickPosition is trimmed and then parsed. A non-numeric string throws
        // NumberFormatException.
        int clickPosition = Integer.parseInt(event.clickPosition.trim());
        Logger.d("VideoActivity   eventbus  接受的clickPosition=" + clickPosition);
        JokeEntity jokeDetails = event.jokeDetails;
        String extraData = event.extraData;

        if(parentString.equals(pageName) && childString.equals(pageName)){
            // Both accepted extraData values are handled the same way: the entry is replaced and
            // only that row is redrawn through the inner adapter.
            if(extraData.equals("PersonDetailActivity")){
                videos.set(clickPosition, jokeDetails);
                adapter.notifyItemChanged(clickPosition);
            }else if(extraData.equals("JokeEntity")){
                videos.set(clickPosition, jokeDetails);
                adapter.notifyItemChanged(clickPosition);
            }
        }

    }

}
