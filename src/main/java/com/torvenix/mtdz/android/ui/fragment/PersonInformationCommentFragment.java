/*
 * Shows a paged list of one user's comments, or of another list named by the title, in a
 * pull-to-refresh RecyclerView with a count header, a load-more footer and a placeholder state
 * view. initViews reads the serialized PersonInformationInfo argument and builds the adapter
 * chain. It then sets up refresh and load-more and attaches the StateView, which starts the first
 * load when a user id is present. loadComments reports each outcome as message 0 (no network), 1
 * (data) or 2 (nothing), and FragmentHandler turns that message into placeholder, header text and
 * footer changes. The shared page counter, the accumulated comments list and the last-page
 * commentList link refresh, load-more and deletion. EventBus events reload on login changes, track
 * the app-bar offset and resize the state view.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import okhttp3.Call;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.github.jdsjlzx.util.LuRecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.model.DialogBtnManagementInterface;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.bean.CommentListBean;
import com.torvenix.mtdz.android.model.bean.PersonInformationInfo;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.model.user.UserModel;
import com.torvenix.mtdz.android.navigation.ActivityLauncher;
import com.torvenix.mtdz.android.navigation.UserActivityLauncher;
import com.torvenix.mtdz.android.ui.adapter.pub.JokeViewHelper;
import com.torvenix.mtdz.android.ui.base.BaseFragment;
import com.torvenix.mtdz.android.ui.fragment.dialog.DeleteDialogFragment;
import com.torvenix.mtdz.android.util.DebouncedClickListener;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.util.ImageUtils;
import com.torvenix.mtdz.android.util.NetworkUtils;
import com.torvenix.mtdz.android.util.RecyclerViewUtil;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.util.UserPrefs;
import com.torvenix.mtdz.android.widget.ActionCallback;
import com.torvenix.mtdz.android.widget.StateView;
import com.torvenix.mtdz.android.widget.UserHeadView;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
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
 * Lifecycle order matters: onCreate registers for events, initViews needs the argument from
 * newInstance, and onDestroy unregisters and drops queued handler messages.
 */
public class PersonInformationCommentFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the PersonInformationInfo and initViews reads it
     * back.
     */
    public static final String ARGUMENT_KEY = "argument";
    /**
     * Compared with createForm to decide whether pull-to-refresh is allowed and whether login
     * events and refresh events act on this instance.
     */
    public static String MINE_LABEL = "我的";
    public static String PERSONAL_CENTER_LABEL = "个人中心";
    /**
     * Not final, but as initialized it equals the literal tested in convert, so that test
     * currently always passes.
     */
    public static String PERSONAL_CENTER_KEY = "个人中心";
    /**
     * Footer codes passed to setFooterState, which maps each one to a LoadingFooter state; any
     * other value leaves the footer unchanged.
     */
    final static int FOOTER_NORMAL = 1;
    final static int FOOTER_THE_END = 2;
    final static int FOOTER_LOADING = 3;
    final static int FOOTER_NETWORK_ERROR = 4;
    private static final int MODE_DEFAULT = 0;
    private static final int MODE_ALT = 1;
    private static final int MODE_OTHER = 2;
    private String logTag = "JokeFragment";
    /**
     * Argument read in initViews; it supplies titleName, findUserId and createForm, and initViews
     * dereferences it without a null check.
     */
    private PersonInformationInfo userInfo;
    /**
     * Placeholder over the list for loading, empty and network-error states; it is created in
     * initStateView, which runs after the views are bound.
     */
    private StateView stateView;
    /**
     * Last app-bar offset posted for this createForm; pull-to-refresh is allowed only while it is
     * 0.
     */
    private int scrollOffset;

    // VIEW
    @BindView(R.id.data_gen)
    RelativeLayout data_gen;
    @BindView(R.id.rv_public)
    LuRecyclerView recyclerView;
    @BindView(R.id.ptrFrameLayout_public)
    PtrClassicFrameLayout mPtrFrameLayout;
    /**
     * Adapter chain: commentAdapter draws the items, headerFooterWrapper adds the count header,
     * and luAdapter adds the load-more footer that LuRecyclerView needs.
     */
    private HeaderAndFooterWrapper headerFooterWrapper;
    private CommonAdapter<CommentListBean> commentAdapter;
    LuRecyclerViewAdapter luAdapter;
    private View headerView;
    /**
     * Header text showing the number of items; the handler and the delete callback rewrite it.
     */
    TextView commentCountView;

    // PAGINATION COMPONENTS
    private String lastUserId = "";
    /**
     * Source label from the argument; it must not be null, because equals is called on it in
     * refresh checks and login handling.
     */
    private String createForm = "";
    /**
     * One-based page sent to the server. Refresh and login changes reset it to 1, and only
     * load-more increments it. After a failed later page it stays on that page, so a retry asks
     * for the same page.
     */
    private int page = 1;

    // DATA
    List<CommentListBean> comments;

    /**
     * Items of the most recent successful page only; load-more and the header count read it, and
     * it stays null until the first parse succeeds.
     */
    private List<CommentListBean> commentList;

    String titleName;
    String findUserId;

    /**
     * Created when the fragment is constructed, so messages run on that thread's looper.
     */
    FragmentHandler handler = new FragmentHandler(this);

    /**
     * Holds the fragment weakly, so queued messages do not keep it alive, and drops any message
     * that arrives once the fragment has no activity, is detached or is being removed.
     */
    static class FragmentHandler extends Handler {

        WeakReference<PersonInformationCommentFragment> fragmentRef;

        FragmentHandler(PersonInformationCommentFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PersonInformationCommentFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null || fragment.isDetached() || fragment.isRemoving()) {
                return;
            }
            switch (msg.what) {
                // The network-error placeholder appears only when nothing is listed yet. Page 1
                // just ends the pull refresh, while a later page shows the retry footer.
                case 0:// 数据获取失败
                    ToastUtils.showCenterToastResource(R.string.check_net_is_connect);
                    if (fragment.comments.size() == 0) {
                        fragment.stateView.showNetworkError();
                    }
                    if (fragment.page == 1 && fragment.mPtrFrameLayout != null) {
                        fragment.mPtrFrameLayout.refreshComplete();
                    } else {
                        fragment.setFooterState(FOOTER_NETWORK_ERROR);
                    }
                    break;
                case 1:// 数据请求成功
                    fragment.stateView.showContent();// 隐藏页面占位状态布局
                    // The count comes from commentList, the latest page, not from comments. With
                    // 20 items on page 1 and then 5 on page 2, the header reads 5. The unit word
                    // changes to 次 when the title is 评论.
                    fragment.commentCountView.setText(fragment.commentList.size() + "篇" + fragment.titleName);
                    if (fragment.titleName.equals("评论")) {
                        fragment.commentCountView.setText(fragment.commentList.size() + "次" + fragment.titleName);
                    }
                    fragment.luAdapter.notifyDataSetChanged();
                    // Page 1 closes the pull refresh. A later page puts the footer back to normal
                    // so the next scroll can trigger load-more again.
                    if (fragment.page == 1 && fragment.mPtrFrameLayout != null) {
                        fragment.mPtrFrameLayout.refreshComplete();
                        Logger.d("cq=============[个人中心 下拉刷新]===========");
                    } else {
                        fragment.setFooterState(FOOTER_NORMAL);
                    }
                    break;
                case 2:// 没有获取到数据
                    // Empty-state images are shown only for the comment list and only with a user
                    // id, choosing the own-comments or other-user text; other lists show the plain
                    // empty state.
                    if (fragment.comments.size() == 0) {
                        if (fragment.titleName.equals("评论")) {
                            if (!android.text.TextUtils.isEmpty(fragment.findUserId) && fragment.findUserId.equals(AppConstants.getCurrentUserId()))
                                fragment.stateView.showEmpty(fragment.getResources().getString(R.string.my_comment_null), R.drawable.fangdu);
                            else if (!android.text.TextUtils.isEmpty(fragment.findUserId) && !fragment.findUserId.equals(AppConstants.getCurrentUserId()))
                                fragment.stateView.showEmpty(fragment.getResources().getString(R.string.other_comment_null), R.drawable.fangdu);
                        } else {
                            fragment.stateView.showEmpty();
                        }
                    }
                    // Page 1 only closes the refresh. For later pages an empty answer means there
                    // are no more pages, so the footer shows the end.
                    if (fragment.page == 1) {
                        if (fragment.mPtrFrameLayout != null) {
                            fragment.mPtrFrameLayout.refreshComplete();
                        }
                    } else {
                        fragment.setFooterState(FOOTER_THE_END);
                    }
                    break;
            }
        }
    }

    /**
     * Tapping the error or empty placeholder shows loading and asks for the current page again;
     * the not-logged-in placeholder opens the login page instead.
     */
    private ActionCallback stateListener = new ActionCallback() {
        @Override
        public void onNetErrorClick() {
            Logger.d("没有网络点击事件");
            stateView.showLoading();
            loadComments();
        }

        @Override
        public void onEmptyClick() {
            Logger.d("没有数据点击事件");
            stateView.showLoading();
            loadComments();
        }

        @Override
        public void onNotLoginClick() {
            Logger.d("没有登录点击事件");
            UserActivityLauncher.openLoginPage(activity);
        }

        @Override
        public void onCustomClick() {
            Logger.d("自定义点击事件");
        }
    };
    /**
     * Attached only to the network-error footer; it reloads the current page, which load-more
     * already advanced before the failed request.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setFooterState(FOOTER_LOADING);
            loadComments();
        }
    };

    /**
     * The only place the argument is set; a fragment created otherwise has no userInfo and
     * initViews fails at getTitleName.
     */
    public static PersonInformationCommentFragment newInstance(PersonInformationInfo userInfo) {

        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_KEY, userInfo);
        PersonInformationCommentFragment fragment = new PersonInformationCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindViews() {

        // init request tag
        requestTag = "PersonInformationCommentFragment" + this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.content_rv;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {

        // use request tag to identify the request
        requestTag += hashCode();

        Bundle args = getArguments();
        if (args != null) {
            userInfo = (PersonInformationInfo) args.getSerializable(ARGUMENT_KEY);
        }

        // These three values drive requests, empty-state text, delete visibility and which events
        // apply to this instance.
        titleName = userInfo.getTitleName();
        Logger.d(" titleName = " + titleName);
        findUserId = userInfo.getFindUserID();
        createForm = userInfo.getCreatForm();

        // bind views
        ButterKnife.bind(this, rootView);

        // init adapter
        initAdapter();

        // init recyclerView
        initRecyclerView();

        // state view
        initStateView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, and removing all pending messages keeps queued
        // results from updating the views after destruction.
        EventBus.getDefault().unregister(this);
        stateListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void initAdapter() {
        // 评论内容 适配器
        comments = new ArrayList<>();
        commentAdapter = new CommonAdapter<CommentListBean>(activity, R.layout.recylcer_item_comment, comments) {
            @Override
            protected void convert(ViewHolder holder, final CommentListBean bean, final int position) {
                View line = holder.getView(R.id.line_view);
                // The divider above an item is hidden at position 0. Because of the constant test,
                // it is also hidden at position 1, and shown from position 2 on.
                if (position == 0) {
                    line.setVisibility(View.GONE);
                } else {
                    if (PERSONAL_CENTER_KEY.equals("个人中心") && position == 1) {
                        line.setVisibility(View.GONE);
                    } else {
                        line.setVisibility(View.VISIBLE);
                    }
                }
                bindCommentItem(holder, bean);
                // Tapping the quoted post opens its detail page, passing the post id under
                // "jokeID".
                holder.setOnClickListener(R.id.comments_detailed, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle extras = new Bundle();
                        extras.putString("jokeID", bean.getJoke().getId());
                        ActivityLauncher.openDetails(activity, extras);
                    }
                });
                ImageView delete = holder.getView(R.id.img_item_delete);
                // The delete icon shows when no user id is set or when the id is the current
                // user's own; on another user's list it is hidden.
                if (android.text.TextUtils.isEmpty(findUserId) || (!android.text.TextUtils.isEmpty(findUserId) && findUserId.equals(AppConstants.getCurrentUserId()))) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
                holder.setOnClickListener(R.id.img_item_delete, new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // Without a network only a toast appears; otherwise a confirmation dialog
                        // is shown and the removal request is sent only on confirm.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            ToastUtils.showToastResource(R.string.no_net);
                        } else {
                            DeleteDialogFragment.newInstance(0, "你确定删除？", new DialogBtnManagementInterface() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onConfirm() {
                                    HomeModel.RemoveJokeComment(bean.getCid(), new NewInterface() {
                                        @Override
                                        public void onError(Call call, Exception exception) {
                                            ToastUtils.showCenterToastResource(R.string.connect_error);
                                        }

                                        @Override
                                        public void onSucceed(int code, String info, JSONObject result) {
                                            // Only code 200 changes the list; any other code is
                                            // ignored without a message. Exceptions during removal
                                            // are caught and printed.
                                            switch (code) {
                                                case 200:
                                                    try {
                                                        ToastUtils.showToastResource(R.string.delete_success);
                                                        comments.remove(position - 1);
                                                        luAdapter.notifyDataSetChanged();
                                                        // The header is rebuilt from the full list size and
                                                        // always uses the 篇 unit. An emptied list sends
                                                        // message 2 so the empty placeholder appears.
                                                        commentCountView.setText(comments.size() + "篇" + titleName);
                                                        if (comments.size() == 0) {
                                                            handler.sendEmptyMessage(2);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                            }
                                        }
                                    });

                                }
                            }).show(activity.getFragmentManager(), "");
                        }
                    }
                });

            }
        };
        // Inflated without a parent, so it gets full-width RecyclerView layout params later in
        // initRecyclerView.
        headerView = LayoutInflater.from(activity).inflate(R.layout.head_text_view, null);
        commentCountView = (TextView) headerView.findViewById(R.id.tv_joke_number);
        // The fragment itself handles the click; onClick only logs it.
        commentCountView.setOnClickListener(this);
        headerFooterWrapper = new HeaderAndFooterWrapper<>(commentAdapter);
        headerFooterWrapper.addHeaderView(headerView);
        // Wrapping order matters: the header sits inside the Lu footer wrapper, so the header is
        // the first row and the footer comes after every item.
        luAdapter = new LuRecyclerViewAdapter(headerFooterWrapper);
    }

    /**
     * Fills one comment row. Any exception, such as missing user info, is caught and printed,
     * which leaves that row partly filled instead of crashing the list.
     */
    final void bindCommentItem(ViewHolder holder, final CommentListBean bean) {
        try {
            if (bean != null) {
                UserHeadView head_view = holder.getView(R.id.img_head);
                final TextView authentication_tv = holder.getView(R.id.tv_item_authentication);
                TextView user_name = holder.getView(R.id.joke_user_name);
                String authenticationText = bean.getUser_info().getAuth_name();
                JokeViewHelper.bindUserHeader(activity, head_view, user_name, authentication_tv, bean.getUser_info().getIsvip(), authenticationText);

                CommentListBean.UserInfoBean userInfoBean = bean.getUser_info();
                SimpleDraweeView user_icon = head_view.getHeadView();

                JokeViewHelper.loadHeadIcon(activity, user_icon, userInfoBean.getLogo());
                // An empty name is replaced with the anonymous-user label.
                holder.setText(R.id.joke_user_name, !TextUtils.isEmpty(userInfoBean.getName().toString()) ? userInfoBean.getName().toString() : "匿名用户");

                holder.setText(R.id.joke_times, bean.getCtime());
                holder.setText(R.id.comments_content, bean.getContent());
                CommentListBean.JokeBean jokeBean = bean.getJoke();
                if (jokeBean != null) {
                    // Type "1" shows the post's text, "2" shows the video label, and any other
                    // type shows the picture label; with no post the field keeps its previous
                    // text.
                    holder.setText(R.id.comments_detailed, jokeBean.getType().toString().equals("1") ? jokeBean.getJoke_content() : (jokeBean.getType().toString().equals("2") ? "视频" : "图片"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stored height of -1 hides the state view; any other value is applied as its height.
     * Without a user id the empty state shows and no request is made.
     */
    private void initStateView() {
        stateView = new StateView(activity)
                .attach(data_gen, mPtrFrameLayout)
                .setActionCallback(stateListener)
                .showLoading();
        stateView.setGravity(Gravity.CENTER_HORIZONTAL);
        int height = UserPrefs.getStateViewHeight();
        Logger.d("stateViewHeight= " + height);
        if (height == -1) {
            stateView.setVisibility(View.GONE);
        } else {
            stateView.setVisibility(View.VISIBLE);
            applyStateViewHeight(height);
        }
        if (TextUtils.isEmpty(findUserId)) {
            stateView.showEmpty();
        } else {
            loadComments();
        }
    }

    private void applyStateViewHeight(int height) {
        stateView.setStateViewHeight(height);
    }

    /**
     * The refresh handler and layout manager are set first, then load-more, then the adapter. The
     * header gets its layout params here because it was inflated without a parent.
     */
    private void initRecyclerView() {

        // ptr refresh
        initRefresh();

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerViewUtil.setupRecyclerView(recyclerView);

        // load more
        initLoadMore();

        recyclerView.setAdapter(luAdapter);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);
    }

    // Ptr Refresh
    private void initRefresh() {
        ImageUtils.setupPtrHeader(activity, mPtrFrameLayout);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh starts only when the app bar is fully expanded (offset 0), the content
                // can be pulled down, and this is the 我的 page.
                return scrollOffset == 0 && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
                        && createForm.equals(MINE_LABEL);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
    }

    /**
     * Resetting to page 1 makes the next successful load replace the list instead of appending to
     * it.
     */
    private void refreshData() {
        page = 1;
        loadComments();
    }

    // load more
    private void initLoadMore() {

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                try {
                    LoadingFooter.State state = LuRecyclerViewStateUtils.getFooterViewState(recyclerView);
                    // The retry footer of a failed later page asks for it again only when tapped.
                    if (state == LoadingFooter.State.Loading || (state == LoadingFooter.State.NetWorkError && page > 1)) {
                        Logger.d("正在请求数据，等一等");
                        return;
                    } else {
                        // commentList holds only the most recent page, so a next page is assumed
                        // only after a full one. With 20 items on page 2, allPage is 2+20/20 = 3,
                        // so page 3 is requested. With 15 items, allPage is 2 and the footer shows
                        // the end. Before the first successful load commentList is null; the
                        // exception is caught and nothing is requested.
                        int allPage = page + commentList.size() / 20;
                        Logger.d("allPage=" + allPage);
                        if (page < allPage) {
                            setFooterState(FOOTER_LOADING);
                            page++;
                            loadComments();
                        } else {
                            setFooterState(FOOTER_THE_END);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // DATA
    private void loadComments() {
        // Without a network no request is sent; message 0 shows the error toast and either the
        // error placeholder or the retry footer.
        if (!NetworkUtils.isNetworkAvailable()) {
            handler.sendEmptyMessage(0);
        } else {
            UserModel.getUserCommentList(activity, requestTag, titleName, findUserId, page, new NewInterface() {
                @Override
                public void onError(Call call, Exception exception) {
                    // A failed request on an empty list shows the empty placeholder rather than
                    // the network-error one.
                    if (comments.size() == 0) {
                        handler.sendEmptyMessage(2);
                    }
                    ToastUtils.showCenterToastResource(R.string.connect_error);
                    if (mPtrFrameLayout.isRefreshing()) {
                        mPtrFrameLayout.refreshComplete();
                    }
                    // A failed later page shows the footer whose retry asks for it again.
                    setFooterState(page == 1 ? FOOTER_NORMAL : FOOTER_NETWORK_ERROR);
                }

                @Override
                public void onSucceed(int code, String info, JSONObject result) {
                    if (mPtrFrameLayout.isRefreshing()) {
                        mPtrFrameLayout.refreshComplete();
                    }
                    // Any code other than 200 is handled as a failed request.
                    switch (code) {
                        case 200:
                            try {
                                Logger.d(info);
                                // The previous page's list is cleared before the parsed page
                                // replaces it; comments holds its own copies of the references, so
                                // it is not affected.
                                if (commentList != null) {
                                    commentList.clear();
                                }
                                commentList = JSON.parseArray(info, CommentListBean.class);
                                // An empty page sends message 2: on page 1 with nothing listed it
                                // shows the empty state, and on later pages it marks the end.
                                if (commentList.size() == 0) {
                                    handler.sendEmptyMessage(2);
                                } else {
                                    if (page == 1) {
                                        comments.clear();
                                        comments.addAll(commentList);
                                    } else {
                                        comments.addAll(commentList);
                                    }
                                    handler.sendEmptyMessage(1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showCenterToastResource(R.string.analysis_error);
                                if (comments.size() == 0) {
                                    handler.sendEmptyMessage(2);
                                }
                                setFooterState(page == 1 ? FOOTER_NORMAL : FOOTER_NETWORK_ERROR);
                            }

                            break;
                        default:
                            // Reuses the error path with null arguments; onError reads neither of
                            // them.
                            onError(null, null);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_joke_number:
                Logger.d("点击了数字");
                break;
        }
    }

    /**
     * 设置FooterView状态<br/>
     */
    private void setFooterState(int state) {
        if (recyclerView != null) {
            switch (state) {
                case FOOTER_NORMAL:
                    LuRecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    break;
                case FOOTER_THE_END:
                    LuRecyclerViewStateUtils.setFooterViewState(activity, recyclerView, 0, LoadingFooter.State.TheEnd, null);
                    break;
                case FOOTER_LOADING:
                    LuRecyclerViewStateUtils.setFooterViewState(activity, recyclerView, 0, LoadingFooter.State.Loading, null);
                    break;
                case FOOTER_NETWORK_ERROR:
                    LuRecyclerViewStateUtils.setFooterViewState(activity, recyclerView, 0, LoadingFooter.State.NetWorkError, retryListener);
                    break;
            }
        }
    }

    @Override
    public void lazyLoad() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyEvent(EventPoster.NotifyJokeListEvent event) {
    }

    /**
     * Fires for every instance, but only the 我的 page changes anything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEvent(EventPoster.LoginEvent loginEvent) {
        Logger.d("登录事件  " + getClass() + " " + loginEvent.value);
        // Only the "我的" page reacts: every login change clears its user id and restarts from
        // page 1, login loads the new user's comments, and logout empties the list.
        if (createForm.equals(MINE_LABEL)) {
            findUserId = "";
            page = 1;
        }
        if (loginEvent.value) {// 登录
            if (createForm.equals(MINE_LABEL)) {
                // After login the list shows the newly stored user's comments from page 1.
                findUserId = UserPrefs.getUserBean().getUserID();
                stateView.showLoading();
                loadComments();
            }
        } else {// 退出登录
            if (createForm.equals(MINE_LABEL)) {
                // After logout the list, adapter and placeholder are emptied with no request sent.
                comments.clear();
                luAdapter.notifyDataSetChanged();
                stateView.showEmpty();
            }
        }
    }

    /**
     * Only events whose text matches this instance's createForm update the offset that
     * checkCanDoRefresh reads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AppBarLayoutOnOffsetChangedEvent(EventPoster.StringIntEvent event) {
        if (event.text.equals(createForm)) {
            scrollOffset = event.index;
        }
    }

    // 投稿成功，刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventPoster.StringPairEvent event) {
        Logger.d("投稿成功，刷新");
        // Any instance whose title matches refreshes when the event's first value is 我的, whatever
        // its own createForm.
        if (event.first.equals(MINE_LABEL) && event.second.equals(titleName)) {
            refreshData();
        }
    }

    /**
     * Applies the posted height to the state view; its visibility stays as initStateView left it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setStateViewHeight(EventPoster.IndexEvent event) {
        applyStateViewHeight(event.value);
    }
}
