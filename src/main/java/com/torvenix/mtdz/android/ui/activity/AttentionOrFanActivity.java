/*
 * Shows a paged user list, fetched from the url extra for the uid extra, as either a fan list or a
 * follow list depending on isFan, with a follow or unfollow button on each row. loadFollowList
 * appends each page to followList, which the adapter is built over, and posts MSG_REFRESH_LIST so
 * that ActivityHandler refreshes the LoadMoreWrapper wrapping the adapter. Scrolling to the footer
 * raises page and loads again, until a short page marks the end. Button taps call
 * updateFollowState, which flips the row's status and posts MSG_UPDATE_ITEM with updatedPosition.
 * A true login event clears the list and reloads from page 1.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soldetec.utillibrary.recycleview.loadmore.LoadMoreView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.navigation.ActivityLauncher;
import com.torvenix.mtdz.android.navigation.UserActivityLauncher;
import com.torvenix.mtdz.android.model.bean.BaseHttpHashMap;
import com.torvenix.mtdz.android.model.bean.FollowTopEntity;
import com.torvenix.mtdz.android.ui.adapter.pub.JokeViewHelper;
import com.torvenix.mtdz.android.ui.base.BaseActivity;
import com.torvenix.mtdz.android.util.DebouncedClickListener;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.util.HttpClient;
import com.torvenix.mtdz.android.util.LoginGuard;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.widget.ActionCallback;
import com.torvenix.mtdz.android.widget.StateView;
import com.torvenix.mtdz.android.widget.UserHeadView;
import com.torvenix.mtdz.android.widget.divider.HorizontalDividerItemDecoration;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionOrFanActivity extends BaseActivity implements View.OnClickListener {

    private Intent intent;
    private String uid;
    private String url;
    private boolean isFan;
    @BindView(R.id.rv_attentionorfan)
    RecyclerView rv_attentionorfan;
    private CommonAdapter adapter;
    private StateView stateView;

    /**
     * Sent as limit, and used in onLoadMoreRequested to judge whether another page may exist.
     */
    private final int pageSize = 20;
    /**
     * 1-based number of the last page requested. It is advanced before a load-more request, so a
     * failed request keeps the new value and the footer retry asks for that same page again.
     */
    private int page = 1;
    private List<FollowTopEntity> followList = new ArrayList<>();
    /**
     * is_my_follow values: 0 means not followed and 1 means followed; any other value hides the
     * row's button.
     */
    private String unfollowedStatus = "0";
    private String followedStatus = "1";
    private String defaultFollowStatus = "1";

    private static final int MSG_REFRESH_LIST = 0;
    private static final int MSG_UPDATE_ITEM = 1;
    /**
     * Written by updateFollowState just before MSG_UPDATE_ITEM is sent, and read by the handler
     * when that message runs.
     */
    private int updatedPosition = -1;
    /**
     * Holds the activity only weakly; onDestroy removes its pending messages.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    private LoadMoreView loadMoreView;
    private LoadMoreWrapper loadMoreWrapper;
    @BindView(R.id.attention_and_fans)
    LinearLayout attentionAndFans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_or_fan);
        ButterKnife.bind(this);
        // Registered here for LoginEvent and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setThemeVisibility(View.GONE);
        // Must run before initRecyclerView, which reads isFan and uid.
        initIntent();
        initRecyclerView();
        initData();
    }

    @Override
    public void initViews() {

    }

    private void initIntent() {
        intent = getIntent();
        setTitleText(intent.getStringExtra("title"));
        uid = intent.getStringExtra("uid");
        url = intent.getStringExtra("url");
        isFan = intent.getBooleanExtra("isFan", false);
    }

    private void initRecyclerView() {
        rv_attentionorfan.setLayoutManager(new LinearLayoutManager(this));
        rv_attentionorfan.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).setColor(getResources().getColor(R.color.line_atten_me)).setHeight(1).build());
        // The state view covers attentionAndFans and starts in the loading state until the first
        // response arrives.
        stateView = new StateView(this).attach(attentionAndFans, rv_attentionorfan)
                .setActionCallback(stateListener)
                .showLoading();

        // The recommend button on the right is offered only on a follow list whose uid is the
        // logged-in user; on a fan list rightText is left as it is.
        if (!isFan) {
            if (uid.equals(AppConstants.getCurrentUserId()) && AppConstants.isLoggedIn()) {
                setRightText(R.string.recommend_attention);
                rightText.setVisibility(View.VISIBLE);
                rightText.setClickable(true);
            } else {
                rightText.setVisibility(View.GONE);
                rightText.setClickable(false);
            }
        }

        initAdapter();

        // The wrapper adds the LoadMoreView footer after the adapter's rows. It is the adapter the
        // RecyclerView gets and the one the handler notifies.
        loadMoreWrapper = new LoadMoreWrapper<>(adapter);
        loadMoreView = new LoadMoreView(this).setRetryListener(new LoadMoreView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry reloads the current page, which onLoadMoreRequested has already advanced.
                loadMoreView.setState(LoadMoreView.LoadState.Loading);
                loadFollowList();
            }
        });
        loadMoreWrapper.setLoadMoreView(loadMoreView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Skips while a request is in flight, and while the list is empty: before the
                // first page has arrived, or when that page came back empty.
                if (loadMoreView.getState() == LoadMoreView.LoadState.Loading || followList.size() == 0) {
                    return;
                }
                loadMoreView.setState(LoadMoreView.LoadState.Loading);
                // A full last page suggests there are more rows. With 20 rows after page 1, 20 >=
                // 1*20, so page 2 is loaded. With 35 rows after page 2, 35 < 2*20, so the footer
                // shows the end without making a request.
                if (followList.size() >= page * pageSize) {
                    page++;
                    loadFollowList();
                } else {
                    loadMoreView.setState(LoadMoreView.LoadState.TheEnd);
                }
            }
        });
        rv_attentionorfan.setAdapter(loadMoreWrapper);
    }


    private void initData() {
        loadFollowList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so none touch the views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private void initAdapter() {
        // followList is passed as the adapter's list, so rows added to it later show up once the
        // wrapper is notified.
        adapter = new CommonAdapter<FollowTopEntity>(this, R.layout.item_attentionorfan, followList) {
            @Override
            protected void convert(ViewHolder holder, final FollowTopEntity entity, final int position) {
                TextView tvName = holder.getView(R.id.tv_attention_username);
                // An empty name falls back to a string resource, and an empty description falls
                // back to fixed text.
                if (TextUtils.isEmpty(entity.getName())) {
                    tvName.setText(getResources().getString(R.string.user_name_null));
                } else {
                    tvName.setText(entity.getName());
                }
                if (!TextUtils.isEmpty(entity.getDesc())) {
                    holder.setText(R.id.tv_attention_desciption, entity.getDesc());
                } else {
                    holder.setText(R.id.tv_attention_desciption, "神马都木有啊~");
                }
                TextView authentication = holder.getView(R.id.tv_item_authentication);
                UserHeadView userHeadView = holder.getView(R.id.img_head);
                // bindUserHeader receives tvName and the authentication view along with the vip
                // and auth values, so it can style those views as well as the head.
                JokeViewHelper.bindUserHeader(AttentionOrFanActivity.this, userHeadView, tvName, authentication, entity.getIsvip(), entity.getAuth_name());
                SimpleDraweeView headIcon = userHeadView.getHeadView();
                JokeViewHelper.loadHeadIcon(AttentionOrFanActivity.this, headIcon, entity.getLogo());

                // The head, the name and the description each open the same profile.
                holder.setOnClickListener(R.id.img_head, new DebouncedClickListener() {

                    @Override
                    public void onDebouncedClick(View v) {
                        openUserProfile(entity);
                    }
                });
                holder.setOnClickListener(R.id.tv_attention_username, new DebouncedClickListener() {

                    @Override
                    public void onDebouncedClick(View v) {
                        openUserProfile(entity);
                    }
                });
                holder.setOnClickListener(R.id.tv_attention_desciption, new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        openUserProfile(entity);
                    }
                });

                final TextView attentionButton = holder.getView(R.id.tv_attentionorfan_attention);
                // Visibility is reset on every bind because a recycled row may have been hidden by
                // the else branch below.
                attentionButton.setVisibility(View.VISIBLE);
                // Read once per bind. The click listener below uses this captured value, which is
                // refreshed when MSG_UPDATE_ITEM rebinds the row.
                final String followStatus = entity.getIs_my_follow().trim();
                // A logged-out user always sees the follow style. Logged in, 1 shows the remove
                // style, 0 shows the follow style, and any other value hides the button.
                if (!AppConstants.isLoggedIn()) {
                    updateAttentionButton(attentionButton, false);
                } else {
                    if (followStatus.equals(followedStatus)) {
                        updateAttentionButton(attentionButton, true);
                    } else if (followStatus.equals(unfollowedStatus)) {
                        updateAttentionButton(attentionButton, false);
                    } else {
                        attentionButton.setVisibility(View.GONE);
                    }
                }
                attentionButton.setOnClickListener(new DebouncedClickListener() {

                    @Override
                    public void onDebouncedClick(View v) {
                        // When logged out, the tap goes to LoginGuard instead of the server.
                        if (!AppConstants.isLoggedIn()) {
                            LoginGuard.checkLoginState(AttentionOrFanActivity.this);
                            return;
                        }
                        // 0 sends FOLLOW_USER and 1 sends UNFOLLOW_USER; any other value makes the
                        // tap do nothing.
                        if (followStatus.equals(unfollowedStatus)) {
                            updateFollowState(entity.getUid(), ApiConstants.FOLLOW_USER, followStatus, position);
                        } else if (followStatus.equals(followedStatus)) {
                            updateFollowState(entity.getUid(), ApiConstants.UNFOLLOW_USER, followStatus, position);
                        }
                    }
                });

            }
        };
    }

    /**
     * true gives the remove-attention text on the gray shape; false gives the add text on the
     * theme shape.
     */
    private void updateAttentionButton(TextView attentionButton, boolean isAttention) {
        if (isAttention) {
            attentionButton.setText(getString(R.string.remove_attention));
            attentionButton.setBackgroundResource(R.drawable.shape_gray_5);
        } else {
            attentionButton.setText(getString(R.string.add_fans_attention));
            attentionButton.setBackgroundResource(R.drawable.shape_main_theme);
        }
    }

    private void openUserProfile(FollowTopEntity entity) {
        String openUid = entity.getUid();
        // Tapping one's own row opens nothing.
        if (openUid.equals(AppConstants.getCurrentUserId())) {
            return;
        }
        ActivityLauncher.openPerson(AttentionOrFanActivity.this, openUid, entity.getName(), entity.getLogo(), entity.getIsvip(), entity.getAuth_name());
    }

    private void loadFollowList() {
        Logger.d("requestData");
        // uid names the list owner and myid the viewing user; page and limit select the slice.
        BaseHttpHashMap baseHttpHashMap = new BaseHttpHashMap();
        baseHttpHashMap.put("uid", uid);
        baseHttpHashMap.put("page", page + "");
        baseHttpHashMap.put("limit", pageSize + "");
        baseHttpHashMap.put("myid", AppConstants.getCurrentUserId());
        HttpClient.request(url, baseHttpHashMap, AttentionOrFanActivity.this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only a first-page failure replaces the list with the error view; later failures
                // leave the list as it is and offer the footer's retry.
                if (page == 1)
                    stateView.showNetworkError();
                else
                    loadMoreView.setState(LoadMoreView.LoadState.NetWorkError);
            }


            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject responseData = JSON.parseObject(response);
                    String ret = responseData.getString("ret");
                    // Any response that parses and has a ret value replaces the loading or error
                    // view with the list, before ret is checked.
                    stateView.showContent();
                    if (ret.equals("200")) {
                        // Non-empty pages are appended, not swapped in. Callers that reload from
                        // the start must clear followList and reset page first, as LoginEvent
                        // does.
                        List<FollowTopEntity> dataBean = JSON.parseArray(responseData.getString("data"), FollowTopEntity.class);
                        if (dataBean != null && !dataBean.isEmpty() && !"".equals(dataBean)) {
                            followList.addAll(dataBean);
                            handler.sendEmptyMessage(MSG_REFRESH_LIST);
                        } else {
                            // An empty first page shows an empty state chosen by list type and by
                            // whether uid is the logged-in user; an empty later page only ends the
                            // footer.
                            if (page == 1) {
                                if (isFan) {
                                    if (uid.equals(AppConstants.getCurrentUserId()) && AppConstants.isLoggedIn()) {
                                        stateView.showEmpty(getString(R.string.my_no_fan), R.drawable.wufensi);
                                    } else {
                                        stateView.showEmpty(getString(R.string.other_no_fan), R.drawable.wufensi);
                                    }
                                } else {
                                    if (uid.equals(AppConstants.getCurrentUserId()) && AppConstants.isLoggedIn()) {
                                        stateView.showEmpty(getString(R.string.no_attention_remind), R.drawable.weiguanzhu);
                                    } else {
                                        stateView.showEmpty(getString(R.string.other_no_attention_fans), R.drawable.weiguanzhu);
                                    }
                                }
                            } else {
                                loadMoreView.setState(LoadMoreView.LoadState.TheEnd);
                            }
                        }
                    } else {
                        // Any ret other than 200 shows an empty state, on any page.
                        if (isFan) {
                            stateView.showEmpty(getString(R.string.my_no_attention_fans), R.drawable.weiguanzhu);
                        } else {
                            stateView.showEmpty(getString(R.string.no_attention_remind), R.drawable.weiguanzhu);
                        }
                    }
                } catch (Exception e) {
                    // A non-JSON body or a missing ret ends here and shows the error view.
                    e.printStackTrace();
                    stateView.showError();
                }
            }
        });
    }

    @Override
    @OnClick({R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // Bound to tv_right through the generated binding; opens the recommend-attention
                // screen.
                UserActivityLauncher.openRecommendAttention(activity);
                break;
        }
    }

    //关注/取消关注
    private void updateFollowState(String openUid, String url, final String followStatus, final int position) {
        // uid is the acting user and fuid the user to follow or unfollow; url selects the action.
        BaseHttpHashMap baseHttpHashMap = new BaseHttpHashMap();
        baseHttpHashMap.put("uid", AppConstants.getCurrentUserId());
        baseHttpHashMap.put("fuid", openUid);
        HttpClient.request(url, baseHttpHashMap, AttentionOrFanActivity.this, new StringCallback() {
            // A failed request changes nothing: the row keeps its status and no event is sent.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // 200, and 300 (already in that state), count as success, as for the other
                    // follow calls; any other ret changes nothing.
                    String ret = JSON.parseObject(response).getString("ret");
                    if (!"200".equals(ret) && !"300".equals(ret)) {
                        return;
                    }
                    // Flips the status stored in followList at position, which is the index bound
                    // in convert; the rebind then shows the new button style.
                    if (followStatus.equals(unfollowedStatus)) {
                        ToastUtils.showCenterToast(getString(R.string.add_attention));
                        followList.get(position).setIs_my_follow(followedStatus);
                    } else if (followStatus.equals(followedStatus)) {
                        ToastUtils.showCenterToast(getString(R.string.remove_attention_success));
                        followList.get(position).setIs_my_follow(unfollowedStatus);
                    }
                    // Posts a ToggleEvent with value true on the default EventBus after each
                    // successful change.
                    EventPoster.ToggleEvent toggleEvent = new EventPoster.ToggleEvent();
                    toggleEvent.value = true;
                    EventBus.getDefault().post(toggleEvent);
                    updatedPosition = position;
                    handler.sendEmptyMessage(MSG_UPDATE_ITEM);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both the network-error tap and the empty tap retry with the current page and list.
     */
    private ActionCallback stateListener = new ActionCallback() {
        @Override
        public void onNetErrorClick() {
            loadFollowList();
        }

        @Override
        public void onEmptyClick() {
            loadFollowList();
        }

        @Override
        public void onNotLoginClick() {

        }

        @Override
        public void onCustomClick() {

        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEvent(EventPoster.LoginEvent loginEvent) {
        Logger.d("登录事件   " + String.valueOf(getClass()) + "  " + loginEvent.value);
        // Only a true login value triggers a reload: the list is cleared, page goes back to 1 and
        // the loading view is shown.
        if (loginEvent.value) {
            followList.clear();
            page = 1;
            stateView.showLoading();
            loadFollowList();
        }
    }

    /**
     * Created as a field during construction on the main thread, so its messages run on that
     * thread.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<AttentionOrFanActivity> activityRef;

        ActivityHandler(AttentionOrFanActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AttentionOrFanActivity activity = activityRef.get();
            // Ignores messages once the activity is gone or finishing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_REFRESH_LIST: {
                    activity.loadMoreWrapper.notifyDataSetChanged();
                    // Setting the footer back to Normal lets onLoadMoreRequested run again.
                    activity.loadMoreView.setState(LoadMoreView.LoadState.Normal);
                    break;
                }
                case MSG_UPDATE_ITEM: {
                    // Refreshes a single row. Its index matches the followList index because the
                    // wrapper's footer comes after all the rows.
                    activity.loadMoreWrapper.notifyItemChanged(activity.updatedPosition);
                    break;
                }
            }
        }
    }
}
