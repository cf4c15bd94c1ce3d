/*
 * Shows one user's 投稿, 收藏 or 评论 list, chosen by the title in the PersonInformationInfo argument,
 * as a paged pull-to-refresh list with a count header and a loading footer. initViews reads the
 * argument, binds the views and builds the state view. When a user id is present it also builds
 * the adapter chain and list, then loads page 1. loadJokes fetches one page; its callbacks merge
 * results into the shared jokes list and post codes to FragmentHandler, which switches the state
 * view, header count and footer. EventBus subscriptions, registered in onCreate and dropped in
 * onDestroy, react to app bar offset, refresh requests, login changes and edits made in the
 * details screen.
 */
package com.torvenix.mtdz.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import okhttp3.Call;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.github.jdsjlzx.util.LuRecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.navigation.ActivityLauncher;
import com.torvenix.mtdz.android.navigation.UserActivityLauncher;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.util.ImageUtils;
import com.torvenix.mtdz.android.util.NetworkUtils;
import com.torvenix.mtdz.android.util.RecyclerViewUtil;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.util.UserPrefs;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.ReceiveState;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.model.bean.PersonInformationInfo;
import com.torvenix.mtdz.android.model.user.UserModel;
import com.torvenix.mtdz.android.ui.adapter.pub.PublicRVAdapter;
import com.torvenix.mtdz.android.ui.base.BaseFragment;
import com.torvenix.mtdz.android.widget.StateView;
import com.torvenix.mtdz.android.widget.ActionCallback;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人空间/投稿、收藏、评论
 */

public class PersonInformationBaseFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the PersonInformationInfo and initViews reads it
     * back.
     */
    public static final String ARGUMENT_KEY = "argument";
    /**
     * Handler message codes. loadJokes posts MSG_SUCCESS after data arrives, MSG_NO_DATA for an
     * empty result, and MSG_NO_NETWORK when there is no network.
     */
    private static final int MSG_NO_NETWORK = 0;
    /**
     * 数据获取成功
     */
    private static final int MSG_SUCCESS = 1;
    /**
     * 当前没数据
     */
    private static final int MSG_NO_DATA = 2;
    //----------列表状态----------------
    static final int FOOTER_NORMAL = 1;
    /**
     * updateFooterState maps these codes to LoadingFooter states; only FOOTER_NETWORK_ERROR
     * attaches retryClickListener to the footer.
     */
    static final int FOOTER_THE_END = 2;
    static final int FOOTER_LOADING = 3;
    static final int FOOTER_NETWORK_ERROR = 4;
    /**
     * “我的”页面的创建来源标记
     */
    public static String MY_TITLE = "我的";

    public static String PERSONAL_CENTER_TITLE = "个人中心";
    /**
     * Passed to PublicRVAdapter as the tag of the page that created it.
     */
    public static String PERSONAL_CENTER_TAG = "个人中心";


    /**
     * These three fields stay null until ButterKnife.bind runs in initViews.
     */
    @BindView(R.id.rv_public)
    LuRecyclerView recyclerView;
    @BindView(R.id.ptrFrameLayout_public)
    PtrClassicFrameLayout mPtrFrameLayout;
    @BindView(R.id.data_gen)
    RelativeLayout data_gen;
    /**
     * Adapter chain: PublicRVAdapter is wrapped by HeaderAndFooterWrapper with one header, then by
     * LuRecyclerViewAdapter, so list position p maps to jokes index p - 1.
     */
    private HeaderAndFooterWrapper headerFooterWrapper;
    private LuRecyclerViewAdapter luAdapter;

    /**
     * Set only in initAdapters, so it stays null when no user id was present.
     */
    TextView jokeCountView;//数量 标签
    private StateView stateView;//状态切换

    private PublicRVAdapter adapter;
    /**
     * The list the adapter reads; initAdapters swaps in a new list for each new adapter, so all
     * edits must go to this field and be followed by a notify on luAdapter.
     */
    private List<JokeEntity> jokes = new ArrayList<>();//封装好的数据源
    /**
     * The page from the last successful response, cleared before each parse.
     */
    private List<JokeEntity> parsedJokes;//解析来的 暂时数据
    private View headerView;
    private String userId;//人员的id
    /**
     * Holds the "num" value of the last successful response; it is shown in the header and parsed
     * as an int by load more, whose catch absorbs the parse error while it is still empty.
     */
    private String totalNumber = "";//当前一共多少条数据

    /**
     * Compared with MY_TITLE to allow pull-to-refresh and login handling, and matched against the
     * app bar offset event text.
     */
    private String createForm = "";//创建来源

    /**
     * Sent to getUserJokeList, used in the header text and empty messages, and matched by the
     * refresh and notify events.
     */
    private String titleName;//传过来的 投稿/收藏/评论
    /**
     * 1-based; a page 1 result replaces jokes, any later page is appended.
     */
    private int page = 1;
    private PersonInformationInfo info;
    /**
     * 标题栏偏移量
     */
    private int appBarOffset;

    /**
     * The only shown way to supply the argument; initViews dereferences the info it carries, so
     * the fragment must be created through here.
     */
    public static PersonInformationBaseFragment newInstance(PersonInformationInfo info) {
        Bundle pageArguments = new Bundle();
        pageArguments.putSerializable(ARGUMENT_KEY, info);
        PersonInformationBaseFragment mFragment = new PersonInformationBaseFragment();
        mFragment.setArguments(pageArguments);
        return mFragment;
    }

    @Override
    public void bindViews() {
        // initViews appends the hash code to this tag before any request uses it.
        requestTag = "PersonInformationBaseFragment" + this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.content_rv;
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void initViews() {
        requestTag = requestTag + this.hashCode();
        Bundle argument = getArguments();
        if (null != argument) {
            info = (PersonInformationInfo) argument.getSerializable(ARGUMENT_KEY);
        }
        // Throws when no argument was set, since info is then still null.
        titleName = info.getTitleName();
        Logger.d("titleName = " + titleName);
        userId = info.getFindUserID();
        createForm = info.getCreatForm();
        // Must come before initStateView, because the state view attaches to the bound
        // data_gen and mPtrFrameLayout.
        ButterKnife.bind(this, rootView);
        initStateView();
        // With no user id, no adapter is built and jokes stays empty. loadOrShowEmpty then shows
        // the not-logged-in state instead of loading.
        if (!TextUtils.isEmpty(userId)) {
            initAdapters();
            initRecyclerView();
        }
        loadOrShowEmpty();
    }

    private void initStateView() {
        // The state view covers data_gen and the refresh layout and starts in the loading state
        // until the first result or error arrives.
        stateView = new StateView(activity).attach(data_gen, mPtrFrameLayout).setActionCallback(stateListener).showLoading();
        stateView.setGravity(Gravity.CENTER_HORIZONTAL);//stateView 内部的图标居中
        // Starts from the stored height; later IndexEvents change it through setStateViewHeight.
        applyStateViewHeight(UserPrefs.getStateViewHeight());//现在设置一样高
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dropping the callback and pending messages keeps queued results from touching the
        // destroyed views.
        stateListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created during field setup on the thread that builds the fragment, so its messages are
     * handled on that thread's looper.
     */
    FragmentHandler handler = new FragmentHandler(this);

    private void initAdapters() {
        // A fresh list on each call, so a rebuild after login starts empty instead of sharing the
        // old adapter's data.
        jokes = new ArrayList<>();
        // adapter 的实现
        adapter = new PublicRVAdapter(activity, jokes, new ReceiveState() {
            @Override
            public void ReceiveDeleteState(int clickPosition) {
                // clickPosition counts the header row, so position 3 removes jokes[2]; the header
                // then shows the local size with 篇.
                jokes.remove(clickPosition - 1);
                //需要notify
                luAdapter.notifyDataSetChanged();
                jokeCountView.setText(jokes.size() + "篇" + titleName);
                if (jokes.size() == 0) {
                    handler.sendEmptyMessage(MSG_NO_DATA);
                }

            }
        }, PERSONAL_CENTER_TAG, titleName, userId, true);

        // Header row inflated without a parent; initRecyclerView gives it full-width layout
        // params.
        headerView = LayoutInflater.from(activity).inflate(R.layout.head_text_view, null);
        jokeCountView = (TextView) headerView.findViewById(R.id.tv_joke_number);
        // Header clicks go to onClick, which only logs.
        jokeCountView.setOnClickListener(this);

        headerFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
        headerFooterWrapper.addHeaderView(headerView);
        luAdapter = new LuRecyclerViewAdapter(headerFooterWrapper);
        luAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.d("点击 position=" + position);
                // Position 0 is the header and gives index -1, so it opens nothing; position 1
                // opens jokes[0].
                int index = position - 1;
                if (index != -1) {
                    JokeEntity jokeEntity = jokes.get(index);
                    Logger.d("position=" + index + "==========[传值]===========:" + jokeEntity.getComment_num() + "   集合的大小=" + jokes.size() + "    " + jokes.toString());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("JokeEntity", jokeEntity);
                    // The details screen sends these parent, child and position strings back in
                    // NotifyJokeListEvent, where notifyEvent matches them.
                    bundle.putString("parent", "个人空间");
                    bundle.putString("child", titleName);
                    bundle.putString("position", index + "");
                    ActivityLauncher.openDetails(activity, bundle);
                }
            }
        });
    }

    /**
     * An empty user id means the "我的" page with nobody logged in, so no request is made.
     */
    private void loadOrShowEmpty() {
        if (TextUtils.isEmpty(userId)) {//为null 空时 就是 我的 标题 然后没有登陆的状态
            stateView.showNotLoggedIn();
        } else {
            loadJokes();
        }
    }

    private void applyStateViewHeight(int height) {
        stateView.setStateViewHeight(height);
    }

    /**
     * 初始化 layout manager 刷新事件 加载更多事件
     */
    private void initRecyclerView() {
        initPullToRefresh();//设置刷新事件
        // Pull-to-refresh and the load more listener are set up before the adapter is attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerViewUtil.disableItemAnimator(recyclerView);
        // Adds spacing of 10 between items through the shared helper.
        RecyclerViewUtil.addItemSpacing(activity, recyclerView, 10);
        initLoadMore();
        recyclerView.setAdapter(luAdapter);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);
    }

    /**
     * 设置 可刷新的 view
     */
    private void initPullToRefresh() {
        ImageUtils.setupPtrHeader(activity, mPtrFrameLayout);
        // 刷新监听
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                //标题栏未偏移、内容可下拉，且由"我的"创建时才可刷新
                return appBarOffset == 0 && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
                        &&createForm.equals(MY_TITLE);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull restarts at page 1, whose successful result replaces the list.
                reloadFirstPage();
            }
        });
    }

    /**
     * 重置
     */
    private void reloadFirstPage() {
        // Resetting page first makes the success branch replace jokes instead of appending.
        page = 1;
        loadJokes();
    }


//---------------------------------------------------------------------------加载更多 start
    /**
     * 加载更多
     */
    private void initLoadMore() {
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                try {
                    LoadingFooter.State state = LuRecyclerViewStateUtils.getFooterViewState(recyclerView);
                    // Skips a second request while the footer still shows Loading, so the same
                    // page is not fetched twice, and while it shows the retry of a failed later
                    // page, which only a tap on it asks for again.
                    if (state == LoadingFooter.State.Loading || (state == LoadingFooter.State.NetWorkError && page > 1)) {
                        Logger.d("正在请求数据，等一等");
                        return;
                    } else {
                        // Treats 20 as the page size: with num "45", allPage is 45 / 20 + 1 = 3,
                        // so pages 2 and 3 are fetched; with num "0", allPage is 1 and the footer
                        // goes straight to TheEnd.
                        int allPage = Integer.parseInt(totalNumber) / 20;
                        allPage++;
                        Logger.d("allPage=" + allPage);
                        if (page < allPage) {
                            updateFooterState(FOOTER_LOADING);
                            // page moves forward before the request, so a retry after failure asks
                            // again for this same page.
                            page++;
                            loadJokes();
                        } else {
                            updateFooterState(FOOTER_THE_END);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadJokes() {
        // Without a network no request is sent and the handler shows the matching state.
        if (!NetworkUtils.isNetworkAvailable()) {
            handler.sendEmptyMessage(MSG_NO_NETWORK);
        } else {
            //网络没问题的情况下请求网络
            UserModel.getUserJokeList(activity, requestTag, titleName, userId, page, new NewInterface() {
                @Override
                public void onError(Call error, Exception e) {
                    // Only an empty list switches to the empty state; loaded items stay visible
                    // after a failed later page.
                    if (jokes.size() == 0) {
                        handler.sendEmptyMessage(MSG_NO_DATA);
                    }
                    ToastUtils.showCenterToastResource(R.string.connect_error);
                    // Ends any running pull-to-refresh so the header does not stay stuck.
                    mPtrFrameLayout.refreshComplete();
                    // A failed later page shows the footer whose retry asks for it again.
                    updateFooterState(page == 1 ? FOOTER_NORMAL : FOOTER_NETWORK_ERROR);
                }

                @Override
                public void onSucceed(int what, String content, JSONObject data) {
                    if (mPtrFrameLayout.isRefreshing()) {
                        mPtrFrameLayout.refreshComplete();
                    }

                    // Responses other than 200 are handled as a failed request.
                    if (what == 200) {
                        try {
                            // Empties the previous page before the new parse replaces it.
                            if (null != parsedJokes) {
                                parsedJokes.clear();
                            }
                            JSONObject jsonObject = JSON.parseObject(content);
                            String datas = jsonObject.getString("datas");
                            // Overwritten on every successful response and shown in the header by
                            // MSG_SUCCESS.
                            totalNumber = jsonObject.getString("num");
                            parsedJokes = JSON.parseArray(datas, JokeEntity.class);
                            // An empty page sends MSG_NO_DATA: page 1 with no items shows the
                            // empty state, a later page sets the footer to TheEnd.
                            if (parsedJokes.size() == 0) {
                                handler.sendEmptyMessage(MSG_NO_DATA);
                            } else {
                                if (page == 1) {//刷新会回到第一页
                                    jokes.clear();
                                    jokes.addAll(parsedJokes);
                                } else {//加载
                                    jokes.addAll(parsedJokes);
                                }
                                handler.sendEmptyMessage(MSG_SUCCESS);
                            }
                        } catch (Exception e) {
                            // A malformed body gets the same list and footer handling as a network
                            // error, with a parse message instead.
                            e.printStackTrace();
                            ToastUtils.showCenterToastResource(R.string.analysis_error);
                            if (jokes.size() == 0) {
                                handler.sendEmptyMessage(MSG_NO_DATA);
                            }
                            updateFooterState(page == 1 ? FOOTER_NORMAL : FOOTER_NETWORK_ERROR);
                        }

                    } else {
                        // Reuses onError with null arguments, giving the same toast, refresh stop
                        // and footer state.
                        onError(null, null);
                    }
                }
            });
        }
    }
//---------------------------------------------------------------------------加载更多 end

    @Override
    public void onClick(View v) {
        // Only the header count view is routed here, and its click only logs.
        switch (v.getId()) {
            case R.id.tv_joke_number:
                Logger.d("点击了数字");
                break;
        }
    }

    /**
     * @param state 1:正常 2:到底 3:加载中 4:网络错误
     */

    private void updateFooterState(int state) {
        // Does nothing while the list view is unbound.
        if (recyclerView != null) {
            switch (state) {
                case FOOTER_NORMAL:
                    LuRecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    break;
                case FOOTER_THE_END:
                    // TheEnd and Loading take no listener; only the NetWorkError footer can be
                    // tapped to retry.
                    LuRecyclerViewStateUtils.setFooterViewState(activity, recyclerView, 0, LoadingFooter.State.TheEnd, null);
                    break;
                case FOOTER_LOADING:
                    LuRecyclerViewStateUtils.setFooterViewState(activity, recyclerView, 0, LoadingFooter.State.Loading, null);
                    break;
                case FOOTER_NETWORK_ERROR:
                    LuRecyclerViewStateUtils.setFooterViewState(activity, recyclerView, 0, LoadingFooter.State.NetWorkError, retryClickListener);
                    break;

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AppBarLayoutOnOffsetChangedEvent(EventPoster.StringIntEvent event) {
        // Only events whose text equals createForm update the offset; any non-zero offset blocks
        // pull-to-refresh.
        if (event.text.equals(createForm)) {
            appBarOffset = event.index;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventPoster.StringPairEvent event) {
        // Reloads only for "我的" events naming this fragment's title; createForm is not checked
        // here.
        if (event.first.equals(MY_TITLE) && event.second.equals(titleName)) {
            reloadFirstPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setStateViewHeight(EventPoster.IndexEvent event) {
        // Resizes the state view when another screen posts a new height.
        applyStateViewHeight(event.value);
    }

    /**
     * 登录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEvent(EventPoster.LoginEvent event) {
        // On the "我的" page, clears paging state first, so a new account starts from page 1 with
        // no stale total.
        if (createForm.equals(MY_TITLE)) {
            userId = "";
            totalNumber = "";
            page = 1;
        }
        // On login the id is read again, and the adapter chain and list are rebuilt only if it is
        // non-empty; loadJokes runs in either case.
        if (event.value) {  //登录
            if (createForm.equals(MY_TITLE)) {
                userId = UserPrefs.getUserBean().getUserID();
                if (!TextUtils.isEmpty(userId)) {
                    stateView.showLoading();
                    initAdapters();
                    initRecyclerView();
                }
                loadJokes();
            }
        } else {    //退出登录
            if (createForm.equals(MY_TITLE)) {
                // luAdapter exists only if initAdapters ran earlier, that is, once a user id was
                // present.
                jokes.clear();
                luAdapter.notifyDataSetChanged();
                stateView.showNotLoggedIn();
            }
        }

    }

    /**
     * 父页面数据变化时，当前页面同步更新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyEvent(EventPoster.NotifyJokeListEvent event) {
        String parentString = event.parentString;
        String childString = event.childString;
        // The position arrives as text; a non-numeric value makes parseInt throw.
        int clickPosition = Integer.parseInt(event.clickPosition.trim());
        Logger.d("publicFragment   eventbus  接受的clickPosition=" + clickPosition);
        JokeEntity jokeDetails = event.jokeDetails;
        String extraData = event.extraData;
        //只有是对空间页面时的操作，才进行Activity与Fragment的数据交互
        // 确定哪页数据需要更新
        if (parentString.equals("个人空间") && childString.equals(titleName)) {
            Logger.d("publicFragment   ---返回值parentString=" + parentString + "   childString= " + childString + "  接受的JokeDetails=" + jokeDetails);
            //替换jokes中对应实体
            if (extraData.equals("PersonDetailActivity")) {
                // Positions from PersonDetailActivity count the header, so 3 replaces jokes[2];
                // JokeEntity positions are already list indexes.
                jokes.set(clickPosition - 1, jokeDetails);
            } else if (extraData.equals("JokeEntity")) {
                jokes.set(clickPosition, jokeDetails);
            }
        }
    }

    /**
     * 错误重新 监听
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            updateFooterState(FOOTER_LOADING);
            loadJokes();
        }
    };


    /**
     * Receives taps on the state view buttons; onDestroy clears it.
     */
    private ActionCallback stateListener = new ActionCallback() {
        @Override
        public void onNetErrorClick() {
            // 网络异常
            Logger.d("没有网络点击事件");
            // Retrying after no network shows loading, then loadJokes posts a new state.
            stateView.showLoading();
            loadJokes();
        }

        @Override
        public void onEmptyClick() {
            //可能是一开始 就没有数据/也可能是网络请求的时候 返回是失败
            Logger.d("没有数据点击事件");
            stateView.showLoading();
            loadJokes();
        }

        @Override
        public void onNotLoginClick() {
            // 未登录事件
            Logger.d("没有登录点击事件");
            // Opens the login page; the list is reloaded only by the LoginEvent handler.
            UserActivityLauncher.openLoginPage(activity);
        }

        @Override
        public void onCustomClick() {
            //自定义事件
            Logger.d("自定义点击事件");
        }
    };

    /**
     * Static with a weak reference, so pending messages do not keep the fragment alive after it is
     * gone.
     */
    static class FragmentHandler extends Handler {
        WeakReference<PersonInformationBaseFragment> fragmentRef;

        FragmentHandler(PersonInformationBaseFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PersonInformationBaseFragment fragment = fragmentRef.get();
            // Drops the message when the fragment is collected, detached, removing or has no
            // activity, since its views may be gone.
            if (fragment == null || fragment.getActivity() == null || fragment.isDetached() || fragment.isRemoving()) {
                return;
            }
            switch (msg.what) {
                case MSG_NO_NETWORK://无网络
                    ToastUtils.showCenterToastResource(R.string.check_net_is_connect);
                    // An empty list shows the network error view; otherwise page 1 only stops the
                    // refresh and a later page gets the retry footer.
                    if (fragment.jokes.size() == 0) {
                        fragment.stateView.showNetworkError();
                    } else {
                        if (fragment.page == 1) {
                            if (fragment.mPtrFrameLayout.isRefreshing()) {//如果是加载页面
                                fragment.mPtrFrameLayout.refreshComplete();
                            }
                        } else {
                            fragment.updateFooterState(FOOTER_NETWORK_ERROR);
                        }
                    }

                    break;
                case MSG_SUCCESS://成功

                    fragment.stateView.showContent();
                    // 评论 counts use 次, others 篇: totalNumber "12" with 收藏 gives "12篇收藏".
                    String danwei = fragment.titleName.equals("评论") ? "次" : "篇";
                    fragment.jokeCountView.setText(fragment.totalNumber + danwei + fragment.titleName);
                    fragment.luAdapter.notifyDataSetChanged();
                    // Page 1 closes the refresh header; a later page resets the footer to Normal
                    // so the next scroll can load again.
                    if (fragment.page == 1 && fragment.mPtrFrameLayout != null) {
                        fragment.mPtrFrameLayout.refreshComplete();
                    } else {
                        fragment.updateFooterState(FOOTER_NORMAL);
                    }

                    break;
                case MSG_NO_DATA://当前没数据

                    // The empty message depends on the title and on whether userId is the current
                    // user; other titles or an empty id leave the state view as it was.
                    if (fragment.jokes.size() == 0) {

                        if (fragment.titleName.equals("投稿")) {
                            if (!TextUtils.isEmpty(fragment.userId) && fragment.userId.equals(AppConstants.getCurrentUserId())) {
                                fragment.stateView.showEmpty(fragment.getResources().getString(R.string.my_post_null), R.drawable.fangdu);
                            } else if (!TextUtils.isEmpty(fragment.userId) && !fragment.userId.equals(AppConstants.getCurrentUserId())) {
                                fragment.stateView.showEmpty(fragment.getResources().getString(R.string.other_post_null), R.drawable.fangdu);
                            }
                        } else if (fragment.titleName.equals("收藏")) {
                            if (!TextUtils.isEmpty(fragment.userId) && fragment.userId.equals(AppConstants.getCurrentUserId())) {
                                fragment.stateView.showEmpty(fragment.getResources().getString(R.string.my_collect_null), R.drawable.fangdu);
                            } else if (!TextUtils.isEmpty(fragment.userId) && !fragment.userId.equals(AppConstants.getCurrentUserId())) {
                                fragment.stateView.showEmpty(fragment.getResources().getString(R.string.other_collect_null), R.drawable.fangdu);
                            }
                        } else if (fragment.titleName.equals("评论")) {
                            if (!TextUtils.isEmpty(fragment.userId) && fragment.userId.equals(AppConstants.getCurrentUserId())) {
                                fragment.stateView.showEmpty(fragment.getResources().getString(R.string.my_comment_null), R.drawable.fangdu);
                            } else if (!TextUtils.isEmpty(fragment.userId) && !fragment.userId.equals(AppConstants.getCurrentUserId())) {
                                fragment.stateView.showEmpty(fragment.getResources().getString(R.string.other_comment_null), R.drawable.fangdu);
                            }
                        }
                    }


                    // Page 1 stops the refresh; a later page marks the footer TheEnd so load more
                    // stops asking.
                    if (fragment.page == 1) {
                        if (fragment.mPtrFrameLayout != null) {
                            fragment.mPtrFrameLayout.refreshComplete();
                        }
                    } else {
                        fragment.updateFooterState(FOOTER_THE_END);
                    }

                    break;
            }
        }
    }

}
