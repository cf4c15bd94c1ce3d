/*
 * Shows a list of recommended users fetched from the server, with a follow button on each row that
 * sends a follow request and removes that row at once. onCreate binds the views, sets up
 * pull-to-refresh and the state view, then calls setupTopBar, which builds the adapter and starts
 * the first load. The "change" text in the top bar and the state view's error and empty taps all
 * reload the same endpoint. followList is the single list the adapter renders: a load replaces it
 * wholesale and a follow removes one entry, and each change is followed by a notify call. Pulling
 * down does not fetch anything; the refresh header simply closes after 1.5 seconds.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import okhttp3.Call;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.navigation.ActivityLauncher;
import com.torvenix.mtdz.android.util.DebouncedClickListener;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.util.HttpClient;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.model.bean.BaseHttpHashMap;
import com.torvenix.mtdz.android.model.bean.FollowTopEntity;
import com.torvenix.mtdz.android.ui.adapter.pub.JokeViewHelper;
import com.torvenix.mtdz.android.ui.base.BaseActivity;
import com.torvenix.mtdz.android.widget.ActionCallback;
import com.torvenix.mtdz.android.widget.StateView;
import com.torvenix.mtdz.android.widget.UserHeadView;
import com.torvenix.mtdz.android.widget.divider.HorizontalDividerItemDecoration;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.EventBus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RecommendAttentionActivity extends BaseActivity {
    @BindView(R.id.rv_attentionorfan)
    RecyclerView rv_attentionorfan;
    @BindView(R.id.attention_and_fans)
    LinearLayout attentionAndFans;
    @BindView(R.id.attention_data_layout)
    RelativeLayout dataLayout;
    @BindView(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;
    private CommonAdapter<FollowTopEntity> adapter;
    private StateView stateView;
    private final int pageSize = 20;
    /**
     * The adapter is built over this same list object, so it must be changed in place (clear,
     * addAll, remove) and never reassigned, or the RecyclerView would keep showing the old list.
     */
    private List<FollowTopEntity> followList = new ArrayList<>();

    /**
     * Handles taps on the state view's placeholders. Error and empty both retry the recommend
     * request; the not-logged-in and custom actions do nothing here.
     */
    private ActionCallback stateListener = new ActionCallback() {
        @Override
        public void onNetErrorClick() {
            loadRecommendList(ApiConstants.RECOMMEND_ATTENTION_URL);
        }

        @Override
        public void onEmptyClick() {
            loadRecommendList(ApiConstants.RECOMMEND_ATTENTION_URL);
        }

        @Override
        public void onNotLoginClick() {
        }

        @Override
        public void onCustomClick() {
        }
    };

    @Override
    public void initViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_attention);
        ButterKnife.bind(this);
        setThemeVisibility(View.GONE);
        rv_attentionorfan.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        setupRefresh();
        // The state view must exist before setupTopBar fires the first request, because both
        // response callbacks switch it between error, empty and content.
        stateView = new StateView(this).attach(attentionAndFans, dataLayout).setActionCallback(stateListener).build();
        setupTopBar();
    }

    private void setupTopBar() {
        setTitle(R.string.activity_recommend_attention);
        setRightText(R.string.change);
        // The adapter has to be in place before the request returns, since onResponse calls
        // adapter.notifyDataSetChanged on it.
        setupAdapter();
        loadRecommendList(ApiConstants.RECOMMEND_ATTENTION_URL);
        // rightText comes from BaseActivity. Each tap asks the same endpoint again, and the server
        // decides which users come back.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e("cq===========AttentionOrFanActivity==============: tv_right.setOnClickListener");
                // 切换一批
                loadRecommendList(ApiConstants.RECOMMEND_ATTENTION_URL);
            }
        });
    }

    private void setupAdapter() {
        adapter = new CommonAdapter<FollowTopEntity>(this, R.layout.item_attentionorfan, followList) {
            @Override
            public void convert(final ViewHolder holder, final FollowTopEntity entity, int position) {
                TextView tv_name = holder.getView(R.id.tv_attention_username);
                // An empty or null name falls back to the placeholder string resource.
                if (TextUtils.isEmpty(entity.getName())) {
                    tv_name.setText(getResources().getString(R.string.user_name_null));
                } else {
                    String name = entity.getName();
                    tv_name.setText(name);
                }
                TextView authenticationView = holder.getView(R.id.tv_item_authentication);
                // An empty description falls back to a fixed placeholder text instead of leaving
                // the line blank.
                if (!TextUtils.isEmpty(entity.getDesc())) {//个人说明
                    holder.setText(R.id.tv_attention_desciption, entity.getDesc());
                } else {
                    holder.setText(R.id.tv_attention_desciption, "神马都木有啊~");
                }
                final TextView tv_attention = holder.getView(R.id.tv_attentionorfan_attention);
                tv_attention.setBackgroundResource(R.drawable.shape_main_theme);
                tv_attention.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // Blocks further taps until followUser's callback turns the button
                        // clickable again. The row is removed straight away without waiting for
                        // the server, and holder.getPosition() is read at tap time because earlier
                        // removals shift the rows. For example, once row 2 is removed, the user
                        // bound at 5 sits at 4.
                        tv_attention.setClickable(false);
                        followUser(entity.getUid(), tv_attention);
                        // 关注且移除
                        removeItemAt(holder.getPosition());
                    }
                });
                //头像点击进入个人详情
                UserHeadView userHeadView = holder.getView(R.id.img_head);
                SimpleDraweeView headView = userHeadView.getHeadView();
                JokeViewHelper.loadHeadIcon(RecommendAttentionActivity.this, headView, entity.getLogo());
                // Taps on the avatar, the name and the description all open the same profile
                // screen.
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
                // Applies the VIP and authentication decorations to the avatar, name and badge
                // views from the entity's isvip and auth_name.
                JokeViewHelper.bindUserHeader(RecommendAttentionActivity.this, userHeadView, tv_name, authenticationView, entity.getIsvip(), entity.getAuth_name());
            }
        };
        rv_attentionorfan.setAdapter(adapter);
        // Adds a 1-pixel divider between rows in the line_atten_me color.
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .setColor(getResources().getColor(R.color.line_atten_me))
                .setHeight(1)
                .build();
        rv_attentionorfan.addItemDecoration(itemDecoration);
    }

    /**
     * 进入个人详情
     */
    private void openUserProfile(FollowTopEntity followTopEntity) {
        String mTouid = followTopEntity.getUid();
        // Tapping your own entry does nothing, so only other users' profiles are opened.
        if (!mTouid.equals(AppConstants.getCurrentUserId())) {
            ActivityLauncher.openPerson(RecommendAttentionActivity.this, mTouid, followTopEntity.getName(), followTopEntity.getLogo(), followTopEntity.getIsvip(), followTopEntity.getAuth_name());
        }
    }

    private void setupRefresh() {
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh starts only when the list is scrolled to the top and can be pulled
                // down further.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Closes the refresh header after 1500 ms. No data is reloaded, so the list stays
                // unchanged.
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrameLayout.refreshComplete();
                    }
                }, 1500);
            }
        });
    }

    public void loadRecommendList(String url) {
        Logger.d("cq=============getHttpData==============:" + url);
        BaseHttpHashMap params = new BaseHttpHashMap();
        // Sends the current user id and a limit of 20 entries. Any URL passed in gets these same
        // parameters.
        params.put("uid", AppConstants.getCurrentUserId());
        params.put("limit", "20");
        HttpClient.request(url, params, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Logger.e("cq==============AttentionOrFanActivity.onError==============:" + e.toString());
                stateView.showError();
            }

            @Override
            public void onResponse(String s, int id) {
                Logger.d(s);
                // The content view is shown before the body is parsed. A response whose ret is not
                // "200" therefore leaves the current list visible and unchanged.
                stateView.showContent();
                try {
                    // Jumps back to the first row so a new batch is seen from the top.
                    rv_attentionorfan.scrollToPosition(0);
                    Logger.d("cq=============AttentionOrFanActivity.success==============:" + s);
                    JSONObject jsonObject = JSON.parseObject(s);
                    // ret is compared as a string. If ret is missing, getString returns null and
                    // equals throws inside the try, so the catch shows the error state.
                    if (jsonObject.getString("ret").equals("200")) {
                        // A null or empty-string data field shows the empty state. followList is
                        // not cleared in that case.
                        if (jsonObject.getString("data") != null
                                && !jsonObject.getString("data").equals("")) {
                            // Clearing first makes each batch replace the previous one. For
                            // example, after 20 rows with 5 followed away, leaving 15, a
                            // successful reload shows only the new batch.
                            followList.clear();
                            // An empty JSON array such as "[]" passes the check above, so the list
                            // is cleared and shows no rows instead of the empty state.
                            List<FollowTopEntity> followTopEntities = JSON.parseArray(jsonObject.getString("data"), FollowTopEntity.class);
                            followList.addAll(followTopEntities);
                            adapter.notifyDataSetChanged();
                        } else {
                            stateView.showEmpty(getString(R.string.my_post_state), R.drawable.weiguanzhu);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stateView.showError();
                }
            }
        });
    }

    private void removeItemAt(int position) {
        followList.remove(position);
        // notifyItemRemoved shifts the rows below without rebinding them, which is why the click
        // handler reads the holder's position at tap time.
        adapter.notifyItemRemoved(position);
    }

    private void followUser(String fuid, final TextView followButton) {
        BaseHttpHashMap params = new BaseHttpHashMap();
        params.put("uid", AppConstants.getCurrentUserId());
        params.put("fuid", fuid);
        // The button becomes clickable again in both callbacks. By that time its row has usually
        // already been removed and the view may have been recycled.
        HttpClient.request(ApiConstants.ADD_ATTENTION_URL, params, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                followButton.setClickable(true);

            }

            @Override
            public void onResponse(String s, int id) {
                followButton.setClickable(true);
                Logger.d("cq---添加关注----" + s);
                EventPoster.ToggleEvent toggleEvent = new EventPoster.ToggleEvent();
                // Posts a ToggleEvent on the default EventBus so subscribers elsewhere can react
                // to the follow, then shows a confirmation toast. The response body is logged but
                // not parsed.
                EventBus.getDefault().post(toggleEvent);
                ToastUtils.showCenterToastResource(R.string.add_attention);
            }
        });
    }

}
