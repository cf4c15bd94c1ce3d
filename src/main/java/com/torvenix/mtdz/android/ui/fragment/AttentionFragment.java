/*
 * Shows the signed-in user's followed feed as a paged, pull-to-refresh list, or a login prompt
 * when signed out. Each request goes through HomeModel.myAttentionList with the shared pageIndex.
 * Its callback fills jokeList and posts a message to AttentionHandler, which refreshes the adapter
 * and then either ends the pull refresh (page 1) or sets the load-more footer. StateView covers
 * the list with loading, empty and error views. EventBus events for login or logout, follow
 * toggles and returns from detail screens reset, reload or patch the list in place.
 */
package com.torvenix.mtdz.android.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import okhttp3.Call;

import com.facebook.drawee.view.SimpleDraweeView;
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
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.util.ImageUtils;
import com.torvenix.mtdz.android.util.RecyclerViewUtil;
import com.torvenix.mtdz.android.util.EventPoster.LoginEvent;
import com.torvenix.mtdz.android.util.EventPoster.NotifyJokeListEvent;
import com.torvenix.mtdz.android.util.EventPoster.ToggleEvent;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.ui.adapter.pub.PublicRVAdapter;
import com.torvenix.mtdz.android.ui.base.BaseFragment;
import com.torvenix.mtdz.android.widget.StateView;
import com.torvenix.mtdz.android.widget.ActionCallback;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @function 关注页面的fragment
 */

public class AttentionFragment extends BaseFragment {
	private String LOG_TAG = "JokeFragment";


	public static final String ARGUMENT_KEY = "argument";

	/**
	 * Backing list shared by reference with PublicRVAdapter, so changes here show after a notify
	 * call; its size decides whether empty or error views replace the list.
	 */
	private List<JokeEntity> jokeList;
	/**
	 * Holds the most recently parsed page; the MSG_EMPTY branch reads it only for logging.
	 */
	private List<JokeEntity> responseList;
	private PublicRVAdapter adapter;
	@BindView(R.id.rv_public)
	LuRecyclerView recyclerView;
	@BindView(R.id.ptrFrameLayout_public)
	PtrClassicFrameLayout mPtrFrameLayout;
	@BindView(R.id.data_gen)
	LinearLayout data_gen;
	private LuRecyclerViewAdapter wrapperAdapter = null;

	private Intent intent;

	/**
	 * These two keys go to the adapter and the detail screen; notifyEvent applies an update only
	 * when both keys in the event match them.
	 */
	private String parentKey = "Attention1";
	private String childKey  = "Attention2";

	/**
	 * 1 means the first page: a pull refresh and resetList set it to 1, and load-more increments
	 * it before requesting. The handler checks it to choose between ending the refresh and
	 * updating the footer.
	 */
	private int pageIndex = 1;

	boolean enabled = true;
	private View loginView;

	/**
	 * Message codes posted from the request callback to AttentionHandler.
	 */
	private static final int MSG_ERROR = 0;
	private static final int MSG_SUCCESS = 1;
	private static final int MSG_EMPTY = 2;


	/**
	 * Footer codes that setFooterState maps to LoadingFooter states.
	 */
	private static final int FOOTER_NORMAL = 1;
	private static final int FOOTER_END = 2;
	private static final int FOOTER_LOADING = 3;
	private static final int FOOTER_ERROR = 4;

	private AttentionHandler handler = new AttentionHandler(this);
	private StateView stateView;
	/**
	 * Tapping the network-error or empty view re-requests the current pageIndex; the other two
	 * actions do nothing.
	 */
	private ActionCallback stateListener = new ActionCallback() {
		@Override
		public void onNetErrorClick() {
			requestAttentionList();
		}

		@Override
		public void onEmptyClick() {
			requestAttentionList();
		}

		@Override
		public void onNotLoginClick() {

		}

		@Override
		public void onCustomClick() {

		}

	};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the subscriptions outlive view
		// recreation between onCreateView and onDestroyView.
		EventBus.getDefault().register(this);

		if (null!=savedInstanceState) {
			Logger.d("关注  savedInstanceState!=null");
		} else {
			Logger.d("关注  savedInstanceState  ==null");
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_attention;
	}

	/**
	 * Holds the fragment through a WeakReference, so a queued message does not keep a finished
	 * fragment alive; messages arriving after it is collected are dropped. Built with the
	 * no-argument Handler constructor, it runs on the Looper of the thread that created the
	 * fragment.
	 */
	static class AttentionHandler extends Handler {


		WeakReference<AttentionFragment> fragmentRef;

		AttentionHandler(AttentionFragment fragment) {

			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			AttentionFragment fragment = fragmentRef.get();
			if (fragment == null) {
				return;
			}
			switch (msg.what) {
				case MSG_SUCCESS:
					fragment.wrapperAdapter.notifyDataSetChanged();
					if (fragment.pageIndex == 1) {
						fragment.mPtrFrameLayout.refreshComplete();
					} else {
						fragment.setFooterState(FOOTER_NORMAL);
					}

					break;
				case MSG_ERROR:
					ToastUtils.showCenterToastResource(R.string.check_net_is_connect);
					// The network-error view appears only when nothing is listed; otherwise the
					// loaded items stay and only the toast is shown.
					if (fragment.jokeList.size() == 0) {
						fragment.stateView.showNetworkError();
					}
					if (fragment.pageIndex == 1) {
						fragment.mPtrFrameLayout.refreshComplete();
					} else {
						fragment.setFooterState(FOOTER_ERROR);
					}
					break;
				case MSG_EMPTY:
					Logger.d("cq----请求新数据的大小=3" + String.valueOf(fragment.responseList) + " 现在jokeEntityList的大小= " + fragment.jokeList.size());
					if (fragment.jokeList.size() == 0) {
						Logger.d("设置没有数据视图");
						String msgStr = "空空如也，什么也没有~";
						// A detached fragment throws IllegalStateException from getResources, so
						// the built-in text is kept in that case.
						if (fragment.isAdded()) {
							msgStr = fragment.getResources().getString(R.string.my_post_state);

						}
						fragment.stateView.showEmpty(msgStr, R.drawable.weiguanzhu);
					}
					if (fragment.pageIndex == 1) {
						fragment.mPtrFrameLayout.refreshComplete();
					} else {
						fragment.setFooterState(FOOTER_END);
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void initViews() {
		// Must come first, because the recycler, adapter and login setup that follow all use the
		// bound views.
		ButterKnife.bind(this, rootView);//注意这个方法的使用

		initRecyclerView();
		initAdapter();

		// Signed-out users get the login prompt and a hidden list; no request is made until a
		// LoginEvent arrives.
		if (!AppConstants.isLoggedIn()) {
			showLoginView();
			mPtrFrameLayout.setVisibility(View.GONE);
		} else {
			mPtrFrameLayout.setVisibility(View.VISIBLE);
			showLoadingAndRequest();
		}
	}

	private void showLoadingAndRequest() {
		// Created once and reused; it switches between data_gen and the refresh layout for the
		// loading, empty and error states.
		if (stateView == null) {
			stateView = new StateView(activity)
				.attach(data_gen, mPtrFrameLayout)
				.setActionCallback(stateListener);
		}
		stateView.showLoading();
		requestAttentionList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// A null token clears every pending message, so none reach the handler after destruction.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.d("onDestroyView------"+String.valueOf(this.getClass()));
	}

	/**
	 * 初始化RecyclerView
	 */
	private void initRecyclerView() {
		initPtrFrame();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(linearLayoutManager);

		RecyclerViewUtil.setupRecyclerView(recyclerView);
		RecyclerViewUtil.addItemSpacing(activity, recyclerView, 10);

		initLoadMore();

	}

	private void initPtrFrame() {
		ImageUtils.setupPtrHeader(activity, mPtrFrameLayout);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// The default check allows a pull only when the content is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				pageIndex = 1;
				requestAttentionList();
			}
		});
	}


	/**
	 * 关注状态改变,刷新关注
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void attention(ToggleEvent event) {
		// Clears the list and returns to page 1 before reloading, so stale entries are not shown
		// under the loading view.
		resetList();
		showLoadingAndRequest();
	}

	/**
	 * 初始化适配器
	 */
	private void initAdapter() {

		// Created here, before any request, because the handler and the callbacks read its size.
		jokeList = new ArrayList<>();
		adapter = new PublicRVAdapter(activity, jokeList,
				null, parentKey, childKey, "",true);
		wrapperAdapter = new LuRecyclerViewAdapter(adapter);
		wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The position from the wrapper listener is used directly as the jokeList index.
				JokeEntity data = jokeList.get(position);
				Logger.d("关注点击的数据data= " + data.toString());

				Logger.d("关注   position=" + position + "==========[传值]===========:" + data.getComment_num() + "   集合的大小=" + jokeList.size() + "    " + jokeList.toString());
				Bundle args = new Bundle();
				args.putSerializable("JokeEntity", data); //传递的对象数据
				args.putString("parent", parentKey);
				args.putString("child", childKey);
				// Sent as a string; it comes back as clickPosition in NotifyJokeListEvent together
				// with the two keys.
				args.putString("position", ""+position);
				ActivityLauncher.openDetails(activity, args);
			}
		});
		recyclerView.setAdapter(wrapperAdapter);
	}

	private void initLoadMore() {
		recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Ignores the scroll while a page is still loading, which prevents a second
				// increment of pageIndex and a duplicate request.
				if (LuRecyclerViewStateUtils.getFooterViewState(recyclerView) == LoadingFooter.State.Loading) {
					Logger.d("正在请求数据，等一等");
					return;
				} else {
					setFooterState(FOOTER_LOADING);
					pageIndex++;
					requestAttentionList();
				}
			}
		});
	}


	/**
	 * 请求关注列表
	 */
	private void requestAttentionList() {
		HomeModel.myAttentionList(pageIndex, new NewInterface() {
			@Override
			public void onError(Call error, Exception e) {
				// The error view appears only over an empty list; the handler message then ends
				// the refresh or marks the footer as failed.
				if (jokeList.size() == 0) {
					stateView.showError();
				}
				ToastUtils.showCenterToastResource(R.string.connect_error);
				mPtrFrameLayout.refreshComplete();
				handler.sendEmptyMessage(MSG_ERROR);
			}

			@Override
			public void onSucceed(int statusCode, String raw, JSONObject response) {
				stateView.showContent();
				try {
					// Only status 200 is parsed; JSON.parseArray throws on malformed text, which
					// falls into the catch below.
					if (statusCode == 200) {
						Logger.d(raw);
						if (responseList != null) {
							responseList.clear();
						}

						responseList = JSON.parseArray(raw, JokeEntity.class);
						if (responseList != null && ! responseList.isEmpty() && 0 != responseList.size() && ! "".equals(responseList)) {
							// Page 1 replaces the list and later pages append. For example, a
							// refresh returning 8 items leaves 8, and page 2 with 8 more leaves
							// 16.
							if (pageIndex == 1) {
								jokeList.clear();
								jokeList.addAll(responseList);
							} else {
								jokeList.addAll(responseList);
							}
							handler.sendEmptyMessage(MSG_SUCCESS);

						} else {

							Logger.d("cq----请求新数据的大小=" + String.valueOf(responseList));
							handler.sendEmptyMessage(MSG_EMPTY);
							ToastUtils.showToast("暂无数据");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (jokeList.size() == 0) {
						stateView.showError();
					}
					ToastUtils.showCenterToastResource(R.string.analysis_error);
					handler.sendEmptyMessage(MSG_ERROR);
				}
			}
		});
	}


	public void initEvent() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_login:
				UserActivityLauncher.openLoginPage(activity);
				break;
		}
	}

	private void setFooterState(int state) {
		switch (state){
			case FOOTER_NORMAL:
				LuRecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
				break;
			case FOOTER_END:
				// With fewer than 5 items the footer stays Normal instead of showing TheEnd; for
				// example, 3 items keep a Normal footer.
				if(jokeList.size()<5){
					LuRecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
				}else {
					LuRecyclerViewStateUtils.setFooterViewState(activity, recyclerView, 0, LoadingFooter.State.TheEnd, null);
				}
				break;
			case FOOTER_LOADING:
				LuRecyclerViewStateUtils.setFooterViewState(activity, recyclerView, 0, LoadingFooter.State.Loading, null);
				break;
			case FOOTER_ERROR:
				LuRecyclerViewStateUtils.setFooterViewState(activity, recyclerView, 0, LoadingFooter.State.NetWorkError, retryListener);
				break;
			default:
				break;
		}
	}


	/**
	 * Load-more has already incremented pageIndex, so this retries the same page that failed.
	 */
	private View.OnClickListener retryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setFooterState(FOOTER_LOADING);
			requestAttentionList();
		}
	};

	/**
	 * 通知 公共JokeList
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void notifyEvent(NotifyJokeListEvent event) {
		String parentString = event.parentString;
		String childString = event.childString;
		// Integer.parseInt throws NumberFormatException if the trimmed text is not a number.
		int clickPosition = Integer.parseInt(event.clickPosition.trim());
		Logger.d("attentionFragment   eventbus  接受的clickPosition="+clickPosition);
		JokeEntity jokeDetails = event.jokeDetails;
		String extraData = event.extraData;
		if (parentString.equals(parentKey) && childString.equals(childKey)) {
			Logger.d("publicFragment   ---返回值parentString=" + parentString + "   childString= " + childString + "  接受的JokeDetails=" + jokeDetails);
			// In both branches the adapter position notified is one higher than the list index
			// replaced. For example, clickPosition 3 from "JokeEntity" replaces index 3 and
			// notifies item 4, while from "PersonDetailActivity" it replaces index 2 and notifies
			// item 3.
			if (extraData.equals("PersonDetailActivity")){//如果用户从个人发言详情返回那么条目需要减一
				jokeList.set(clickPosition-1,jokeDetails);
				wrapperAdapter.notifyItemChanged(clickPosition);
			}else if (extraData.equals("JokeEntity")){//如果用户从笑话详情返回那么条目条目不需要加减
				jokeList.set(clickPosition, jokeDetails);
				wrapperAdapter.notifyItemChanged(clickPosition+1);
			}
		}
	}

	/**
	 * 接收登录/退出事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void LoginOrOutEvent(LoginEvent event) {
		Logger.d(String.valueOf(this.getClass()) + "接收到登录事件");
		boolean loginState = event.value;

		// Runs for both login and logout, so the previous account's items never remain listed.
		resetList();
		if (loginState) {
			Logger.d("登录成功");
			removeLoginView();
			mPtrFrameLayout.setVisibility(View.VISIBLE);
			showLoadingAndRequest();
		} else {
			showLoginView();
			mPtrFrameLayout.setVisibility(View.GONE);

		}
	}

	private void createLoginView() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Inflated once and reused; the login button routes to this fragment's onClick.
		if (loginView == null){

			loginView = inflater.inflate(R.layout.view_no_login, null);

			SimpleDraweeView login_noimg = (SimpleDraweeView) loginView.findViewById(R.id.login_no_img);
			Uri imageuri = Uri.parse("");
			login_noimg.setImageURI(imageuri);
			loginView.findViewById(R.id.tv_login).setOnClickListener(this);
		}
	}

	private void showLoginView() {
		// Three cases: the view is already in data_gen, so it is made visible; it exists but is
		// not in data_gen, so it is added; or it does not exist yet, so it is created and then
		// added.
		if (loginView != null && loginView.getParent() == data_gen) {
			Logger.d("loginView 已经存在并且添加");
			loginView.setVisibility(View.VISIBLE);
			mPtrFrameLayout.setVisibility(View.GONE);
		} else if (loginView != null && loginView.getParent() != data_gen) {
			Logger.d("loginView 已经存");
			data_gen.addView(loginView);
		} else if (loginView == null){
			createLoginView();
			data_gen.addView(loginView);
			Logger.d("loginView 开始创建");
		}
	}

	private void removeLoginView() {
		// Removes the view only when data_gen is its parent, so a view that was never added is
		// left as it is.
		if (loginView != null && loginView.getParent() == data_gen) {
			data_gen.removeView(loginView);
		}
		Logger.d("移除 loginView");
	}

	@Override
	public void lazyLoad() {

	}

	/**
	 * Notifying right after clear keeps the adapter's item count in line with the emptied list.
	 */
	private void resetList(){
		jokeList.clear();
		wrapperAdapter.notifyDataSetChanged();
		pageIndex = 1;
	}

}
