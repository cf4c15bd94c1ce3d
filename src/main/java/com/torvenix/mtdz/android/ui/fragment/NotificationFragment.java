/*
 * Shows one stored message type as a list. Tapping a row marks it read, a long press offers
 * deletion, and a state view covers loading, empty and signed-out. newInstance puts the type into
 * the arguments; initViews reads it, binds the views, builds the list and adapter, then attaches
 * the StateView and loads data if a user is logged in. Loading is a synchronous read from
 * DataManager for the current type that replaces the list contents. The fragment stays registered
 * on EventBus from onCreate to onDestroy and reloads on login changes and on title events that
 * match its type, sharing messages, the adapter and stateView across all these paths.
 */
package com.torvenix.mtdz.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.navigation.ActivityLauncher;
import com.torvenix.mtdz.android.navigation.UserActivityLauncher;
import com.torvenix.mtdz.android.util.DebouncedClickListener;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.util.ImageUtils;
import com.torvenix.mtdz.android.util.image.ImageLoader;
import com.torvenix.mtdz.android.model.DataManager;
import com.torvenix.mtdz.android.model.bean.MessageBean;
import com.torvenix.mtdz.android.ui.adapter.pub.JokeViewHelper;
import com.torvenix.mtdz.android.ui.base.BaseFragment;
import com.torvenix.mtdz.android.widget.ActionCallback;
import com.torvenix.mtdz.android.widget.StateView;
import com.torvenix.mtdz.android.widget.UserHeadView;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息列表
 */

public class NotificationFragment extends BaseFragment {
    /**
     * Bundle key for the message type. newInstance writes it and initViews reads it.
     */
    public static final String ARGUMENT = "argument";
    /**
     * Values for Message.what handled by MessageHandler.
     */
    private static final int MSG_LOAD = 0;
    private static final int MSG_REFRESH = 1;
    private static final int MSG_EMPTY = 2;

    @BindView(R.id.ptrFrameLayout_message)
    PtrClassicFrameLayout ptrFrameLayoutMessage;
    @BindView(R.id.ll_message)
    LinearLayout ll_message;
    @BindView(R.id.rcv_message)
    RecyclerView rcvMessage;

    private List<MessageBean> messages;
    /**
     * Empty until initViews reads the argument. It is passed to every DataManager call here, so
     * reads, read-marking and deletes all stay within one type.
     */
    private String messageType = "";
    /**
     * Kept so a new long press can first dismiss a dialog still open from an earlier one.
     */
    private MaterialDialog deleteDialog;
    private StateView stateView;
    private ActionCallback stateViewListener;
    /**
     * Wraps the messages list object itself, so in-place changes to messages appear after a notify
     * call.
     */
    private CommonAdapter messageAdapter;

    /**
     * The message type goes into the arguments, so it is restored when the system recreates the
     * fragment.
     */
    public static NotificationFragment newInstance(String messageType) {
        Bundle args = new Bundle();
        args.putString(ARGUMENT, messageType);
        NotificationFragment fragment = new NotificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Views are bound in initViews instead.
     */
    @Override
    public void bindViews() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy. Both calls must stay in matching
        // lifecycle callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification;
    }

    @Override
    public void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            messageType = bundle.getString(ARGUMENT);
        }

        // Must run before initMessageList and initStateView, which use the bound views.
        // messageType is read first because loading needs it.
        ButterKnife.bind(this, rootView);
        initMessageList();
        initStateView();
    }


    /**
     * Must run after initMessageList, because the first loadMessages call fills messages and
     * notifies messageAdapter, both created there.
     */
    private void initStateView() {
        stateViewListener = new ActionCallback() {
            @Override
            public void onNetErrorClick() {

            }

            // Tapping the empty screen retries the same synchronous read.
            @Override
            public void onEmptyClick() {
                stateView.showLoading();
                loadMessages();
            }

            @Override
            public void onNotLoginClick() {
                UserActivityLauncher.openLoginPage(activity);
            }

            @Override
            public void onCustomClick() {

            }

        };
        stateView = new StateView(activity)
                .setActionCallback(stateViewListener)
                .attach(ll_message, ptrFrameLayoutMessage);

        // With no user logged in, no read is attempted. The not-logged-in screen's tap opens the
        // login page, and the LoginEvent subscriber loads the data once the login state changes.
        if (AppConstants.isLoggedIn()) {
            stateView.showLoading();
            loadMessages();
        } else {
            stateView.showNotLoggedIn();
        }
    }


    /**
     * 初始化消息列表
     */
    private void initMessageList() {
        // Created once here. showMessages and the click handlers change this same list in place,
        // because the adapter keeps a reference to it.
        messages = new ArrayList<>();
        rcvMessage.setLayoutManager(new LinearLayoutManager(activity));
        messageAdapter = new CommonAdapter<MessageBean>(activity, R.layout.item_message_text, messages) {
            // Runs for each row as it is bound. Holders are recycled, so each branch below sets
            // view visibility itself rather than relying on the row shown before.
            @Override
            protected void convert(ViewHolder holder, final MessageBean messageBean, int position) {

                UserHeadView user_HeadView = holder.getView(R.id.img_head);
                SimpleDraweeView imgHead = user_HeadView.getHeadView();
                TextView tv_item_name = holder.getView(R.id.tv_item_name);
                TextView tv_authentication = holder.getView(R.id.tv_authentication);
                JokeViewHelper.bindUserHeader(activity, user_HeadView, tv_item_name, tv_authentication, messageBean.getIsvip(), messageBean.getAuth_name());
                ImageView img_item_icon_new = holder.getView(R.id.img_item_icon_new);
                TextView timeTextView = holder.getView(R.id.tv_item_time);
                TextView contentTextView = holder.getView(R.id.tv_item_joke_content);

                // A blank name is replaced in the bean itself, so the fallback text also reaches
                // the name view and openPerson for the send_type "2" branch.
                if (messageBean.getName().equals("")) {
                    messageBean.setName(getResources().getString(R.string.user_name_null_2));
                }

                // isLook marks a message as read. The new icon shows only while it is false, and a
                // tap on the row sets it to true.
                if (messageBean.isLook()) {
                    img_item_icon_new.setVisibility(View.GONE);
                } else {
                    img_item_icon_new.setVisibility(View.VISIBLE);
                    ImageUtils.loadImageErrorOnly(R.drawable.icon_new, img_item_icon_new);
                }
                Logger.d("messageBean=" + messageBean.toString());
                // send_type "1" rows show the title with a horn icon, no VIP or auth badge, and no
                // avatar click. send_type "2" rows show the sender's name and avatar, and the
                // avatar opens their profile.
                if (messageBean.getSend_type().equals("1")) {
                    tv_item_name.setText(messageBean.getTitle());
                    int width = getResources().getDimensionPixelOffset(R.dimen.small_head_icon);

                    ImageLoader.loadResource(R.drawable.horn, imgHead, null, width, width, null);

                    // Called again with empty VIP and auth values to undo what the first
                    // bindUserHeader call set for this row.
                    JokeViewHelper.bindUserHeader(activity, user_HeadView, tv_item_name, tv_authentication, "", "");
                    user_HeadView.setVip(false);
                    imgHead.setOnClickListener(null);

                    //用户消息
                } else if (messageBean.getSend_type().equals("2")) {
                    tv_item_name.setText(messageBean.getName());
                    JokeViewHelper.loadHeadIcon(activity, imgHead, messageBean.getHead_url());
                    //跳转到个人信息
                    imgHead.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            ActivityLauncher.openPerson(activity, messageBean.getUid(), messageBean.getName(), messageBean.getHead_url(),
                                    messageBean.getIsvip(), messageBean.getAuth_name());
                        }
                    });

                }
                timeTextView.setText(messageBean.getCtime());
                contentTextView.setText(messageBean.getContent());

                TextView jokeTitle_Text = holder.getView(R.id.tv_item_joke_content_1);
                SimpleDraweeView jokeIcon_ImageView = holder.getView(R.id.img_item_joke);
                LinearLayout ll_item = holder.getView(R.id.ll_item);
                Logger.d("messageBean.getJoke_type()= " + messageBean.getJoke_type());
                //是文本
                if (messageBean.getJoke_type().equals("1")) {
                    Logger.d("互动是段子");
                    ll_item.setVisibility(View.VISIBLE);
                    jokeTitle_Text.setVisibility(View.VISIBLE);
                    jokeTitle_Text.setText(messageBean.getJoke_content());
                    jokeIcon_ImageView.setVisibility(View.GONE);
                } else if (messageBean.getJoke_type().equals("2") || messageBean.getJoke_type().equals("3")) {
                    jokeIcon_ImageView.setVisibility(View.VISIBLE);
                    jokeTitle_Text.setVisibility(View.GONE);
                    ll_item.setVisibility(View.VISIBLE);
                    jokeIcon_ImageView.setHierarchy(ImageLoader.createHierarchy(true));
                    // Width and height are both 90 dp converted to pixels, so the thumbnail is
                    // requested as a square.
                    int imageWidth = ImageUtils.dpToPx(90);
                    ImageLoader.loadImageWithListener(messageBean.getImg_url(), "", jokeIcon_ImageView, imageWidth, imageWidth, false, null);
                } else {
                    Logger.d("互动是系统消息");
                    ll_item.setVisibility(View.GONE);
                }
            }
        };
        rcvMessage.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                final MessageBean messageBean = messages.get(position);
                Logger.d("position=" + position + "" + " messageBean= " + messageBean.toString());
                // The first tap on an unread message sets the bean to read, redraws only that row,
                // and has DataManager store the change for this type.
                if (!messageBean.isLook()) {
                    messageBean.setLook(true);
                    messageAdapter.notifyItemChanged(position);
                    DataManager.UpdateMessage(messageBean, messageType);
                }
                //段子进入段子详情
                if (!TextUtils.isEmpty(messageBean.getJoke_id())) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("jokeID", messageBean.getJoke_id());
                    ActivityLauncher.openDetails(activity, bundle1);
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                final MessageBean messageBean = messages.get(position);

                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
                // When the user confirms, the message is deleted in DataManager first, then the
                // row at the pressed position is removed from the list and the adapter.
                deleteDialog = new MaterialDialog(activity).setTitle("提示").setMessage("你确定删除这条消息吗？").setCanceledOnTouchOutside(true)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                DataManager.DeleteMessage(messageBean, messageType);
                                messages.remove(position);
                                messageAdapter.notifyItemRemoved(position);
                                // Removing the last row sends MSG_EMPTY, and MessageHandler then
                                // shows the empty screen.
                                if (messages.size() == 0) {
                                    messageHandler.sendEmptyMessage(MSG_EMPTY);
                                }
                                deleteDialog.dismiss();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });

        ImageUtils.setupPtrHeader(activity, ptrFrameLayoutMessage);
        ptrFrameLayoutMessage.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull is allowed only when the list is scrolled to its top, judged by the
                // library's default check.
                return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The refresh is marked complete at once, so pulling down reloads nothing.
                ptrFrameLayoutMessage.refreshComplete();
            }
        });
    }

    /**
     * Always loads the type held in the messageType field.
     */
    private void loadMessages() {
        showMessages(messageType);
    }

    /**
     * 显示消息
     */
    private void showMessages(String messageType) {
        // Synchronous full reload: the list contents are replaced with everything DataManager
        // holds for messageType. An empty result switches to the empty state without notifying the
        // adapter.
        messages.clear();
        List<MessageBean> messagesList = DataManager.FindAllMessage(messageType);
        messages.addAll(messagesList);
        // For example, three stored messages redraw all rows and show the list, while zero shows
        // the empty screen.
        if (messages.size() > 0) {
            messageAdapter.notifyDataSetChanged();
            stateView.showContent();
        } else {
            stateView.showEmpty();
        }
    }

    /**
     * Created along with the fragment. The delete dialog posts to it, and onDestroy clears it.
     */
    MessageHandler messageHandler = new MessageHandler(this);

    /**
     * Static and holding only a WeakReference, so a queued message does not keep the fragment
     * alive. If the reference has been cleared, MSG_EMPTY does nothing.
     */
    static class MessageHandler extends Handler {
        WeakReference<NotificationFragment> fragmentRef;

        MessageHandler(NotificationFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message inputMessage) {
            NotificationFragment fragment = fragmentRef.get();
            switch (inputMessage.what) {
                case MSG_LOAD:

                    break;
                case MSG_REFRESH:

                    break;
                case MSG_EMPTY:
                    if (fragment != null) {
                        fragment.stateView.showEmpty();
                    }
                    break;
            }
        }
    }




    @Override
    public void lazyLoad() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * removeCallbacksAndMessages(null) drops any pending MSG_EMPTY, so it is not handled after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stateViewListener = null;
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Delivered on the main thread, so it can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChanged(EventPoster.LoginEvent event) {
        refreshLoginState();
    }

    /**
     * 刷新登录状态
     */
    private void refreshLoginState() {
        // On logout the list is emptied and the adapter notified before the not-logged-in screen
        // shows, so no rows from the previous account stay in the adapter.
        if (!AppConstants.isLoggedIn()) {
            messages.clear();
            messageAdapter.notifyDataSetChanged();
            stateView.showNotLoggedIn();
        } else {
            stateView.showLoading();
            loadMessages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyData(EventPoster.TitleEvent titleEvent) {
        // Events for the other message type are ignored.
        if (titleEvent.value.equals(messageType)) {
            // Reloads without showLoading first, unlike refreshLoginState.
            showMessages(messageType);
        }
    }
}
