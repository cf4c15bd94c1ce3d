/*
 * Shows one joke in detail with its comments, taking the joke either as a serialized JokeEntity in
 * the launching intent's "bundle" extra (sourceMode 1) or by fetching it with the "jokeID" extra
 * (sourceMode 2). onCreate parses the intent, sets up the title bar, creates the comment lists,
 * watches the keyboard and then loads content; in mode 2 a StateView covers the page until the
 * fetch posts MSG_LOAD_LOCAL, after which both modes run loadLocalJoke, which builds the header,
 * the adapter chain and requests comment page 1. Most network callbacks hand UI updates to the
 * weak-referenced ActivityHandler, which reads the shared joke, comments and loadMoreView fields.
 * Paging, posting, voting, following, sharing and collecting all change the same joke object,
 * which mode 1 posts back to the list on destroy.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import okhttp3.Call;

import com.soldetec.utillibrary.recycleview.loadmore.LoadMoreView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.navigation.ActivityLauncher;
import com.torvenix.mtdz.android.ui.profile.JokeReportHelper;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.util.ImageUtils;
import com.torvenix.mtdz.android.util.ViewUtils;
import com.torvenix.mtdz.android.util.NetworkUtils;
import com.torvenix.mtdz.android.util.ScreenUtil;
import com.torvenix.mtdz.android.util.UserPrefs;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.util.LoginGuard;
import com.torvenix.mtdz.android.util.DrawableTextUtils;
import com.torvenix.mtdz.android.util.RecyclerViewUtil;
import com.torvenix.mtdz.android.util.image.ImageLoader;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.bean.CommentsInfo;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.model.bean.JokeImgInfo;
import com.torvenix.mtdz.android.model.bean.ShareInfo;
import com.torvenix.mtdz.android.model.bean.UserInformationBean;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.model.user.UserModel;
import com.torvenix.mtdz.android.ui.adapter.CommentAdapter;
import com.torvenix.mtdz.android.ui.adapter.PostImageAdapter;
import com.torvenix.mtdz.android.ui.adapter.pub.JokeViewHelper;
import com.torvenix.mtdz.android.ui.base.BaseActivity;
import com.torvenix.mtdz.android.widget.ActionCallback;
import com.torvenix.mtdz.android.widget.DrawableCenterTextView;
import com.torvenix.mtdz.android.widget.MyHeaderAndFooterWrapper;
import com.torvenix.mtdz.android.widget.OnActionListener;
import com.torvenix.mtdz.android.widget.NineGridImageview.NineGridImageView;
import com.torvenix.mtdz.android.widget.RelativeLayout.MyLinearLayout;
import com.torvenix.mtdz.android.widget.RelativeLayout.KeyboardListener;
import com.torvenix.mtdz.android.widget.StateView;
import com.torvenix.mtdz.android.widget.UserHeadView;
import com.torvenix.mtdz.android.widget.popupwindow.SharePopupWindows;
import com.torvenix.mtdz.android.widget.video.JCVideoPlayerStandardFresco;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description：段子详情页
 */

public class DetailsActivity extends BaseActivity implements LoadMoreView.OnRetryListener {

    /**
     * Input for new comments and replies; its hint becomes "回复" plus a name while replying and is
     * reset when the keyboard hides or after sending.
     */
    @BindView(R.id.comments_edit)
    EditText commentsEdit;
    @BindView(R.id.comments_add)
    TextView commentsAdd;

    /**
     * Shows the adapter chain built in initCommentList: header at position 0, then comments, the
     * empty view when present, and the load-more footer.
     */
    @BindView(R.id.rv_detail)
    RecyclerView recyclerView;
    /**
     * Root layout that reports keyboard show and hide to setupKeyboardListener; in mode 2 the
     * loading StateView is also attached to it.
     */
    @BindView(R.id.mainlayout)
    MyLinearLayout mainlayout;
    /**
     * Passed together with mainlayout to StateView.attach in network mode.
     */
    @BindView(R.id.details_connect)          //连接错误的提示
    RelativeLayout detailsConnect;

    /**
     * Also passed as the last argument of postNotifyJokeList in onDestroy.
     */
    public static final String JOKE_ENTITY_KEY = "JokeEntity"; //Intent传递的段子实体bean的key

    /**
     * 页面信息
     */
    private String parentPage = "", childPage = "";
    /**
     * Bundle "position" string, "" when empty; only forwarded in onDestroy's postNotifyJokeList.
     */
    private String position;
    /**
     * Bundle "jokeID"; empty or missing selects local mode, otherwise the joke is fetched with it.
     */
    private String jokeId; //段子id
    /**
     * parseIntent sets 1 when jokeId is empty and 2 otherwise; it picks loadContent's path,
     * whether the report button shows, and whether onDestroy posts the joke back.
     */
    private int sourceMode = 0; //来源模式 //1加载本地 2联网下载
    /**
     * Created with the activity, so its messages run on the main thread that built it; onDestroy
     * removes all pending messages.
     */
    private ActivityHandler handler = new ActivityHandler(this);

    /**
     * Message codes sent from network callbacks; each is handled in ActivityHandler.handleMessage.
     */
    private static final int MSG_REFRESH_LIST = 0;//刷新评论列表
    private static final int MSG_NETWORK_ERROR = 1;    //显示网络不稳定的错误
    private static final int MSG_NORMAL = 2;    //改变底部状态为 Normal
    private static final int MSG_UPDATE_GOOD = 3;        //顶
    private static final int MSG_UPDATE_LOW = 4;        //踩
    private static final int MSG_LOAD_LOCAL = 5;      //展示段子
    private static final int MSG_EMPTY_COMMENTS = 6;   //没有评论
    private static final int MSG_RELOAD_COMMENTS = 7;   //回复评论成功，刷新数据

    /**
     * Only created in mode 2 by loadContent; in mode 1 it stays null, and MSG_LOAD_LOCAL and
     * stateListener are only reached in mode 2.
     */
    private StateView stateView;
    private Intent intent;

    /**
     * 复杂数据
     */
    private JokeEntity joke;
    private List<JokeImgInfo> images;  //图片集合
    /**
     * Backs CommentAdapter directly, hot comments first then new ones; loadComments clears and
     * appends to this same instance, so it must never be reassigned or the adapter would show a
     * stale list.
     */
    private List<CommentsInfo> comments;   //评论集合包含 热评和普通评论
    /**
     * Page 1 clears both lists; hot comments are only taken from page 1 while new comments
     * accumulate across pages.
     */
    private List<CommentsInfo> hotComments; //热门评论集合
    private List<CommentsInfo> newComments; //最新评论集合
    /**
     * Set only when page 1 returns hot comments; onCommentAdded uses it to scroll past them.
     */
    private int hotSize;  //评论的偏移量 记录热门评论数
    private int newSize;  //记录最新评论数

    /**
     * 列表相关
     */
    private CommentAdapter commentAdapter; //评论适配器 包括 热门评论和普通评论
    /**
     * Wraps commentAdapter, adding headerView at position 0 and the empty-comments view; it sits
     * inside loadMoreWrapper.
     */
    private MyHeaderAndFooterWrapper headerAndFooterWrapper; //添加头 尾
    /**
     * 加载更多
     */
    private LoadMoreWrapper loadMoreWrapper;
    /**
     * Footer whose state (Loading, Normal, TheEnd, NetWorkError) gates load-more requests; its
     * retry calls onRetry.
     */
    private LoadMoreView loadMoreView;

    //详情页面头布局
    private View headerView;
    private SimpleDraweeView headImage;    //头像 布局
    private PostImageAdapter imageAdapter;   //九宫格图片适配器
    private LayoutInflater inflater;
    private TextView userNameView; //用户名称
    private TextView contentView; //内容
    private TextView timeView; //发布时间
    private DrawableCenterTextView zanView; //顶
    private DrawableCenterTextView unzanView; //踩
    private DrawableCenterTextView shareView; //分享
    private DrawableCenterTextView commentView; //评论
    /**
     * Text and look depend on canFollow and are set in three places: bindHeaderView, the follow
     * callback and loadUserInfo.
     */
    private TextView followButton;        //关注按钮
    /**
     * True means the next tap follows the author, false means it unfollows; flipped only when the
     * server answers 200 or 300.
     */
    private boolean canFollow;   //是否可以加关注

    /**
     * The media views below start hidden in bindHeaderView, and the joke type decides which ones
     * appear.
     */
    private LinearLayout imageContainer;  //图片显示布局
    private SimpleDraweeView singleImage;   //单张图片布局
    private ImageView gifTips;   //gif 提示
    private NineGridImageView nineGridImage; //九宫格控件
    private JCVideoPlayerStandardFresco videoPlayer; //视频播放控件

    /**
     * 页面数据
     */
    private List<String> imageUrls = new ArrayList<>();   //图片地址集合

    /**
     * userId is first taken trimmed from the joke in parseIntent for local mode, then overwritten
     * untrimmed by bindHeaderView; it is the follow target and the author passed to openPerson and
     * getUserInformation.
     */
    private String userId = "", userName = "", userHeadUrl = "";
    /**
     * "" means a top-level comment; set by tapping a comment, cleared when the keyboard hides and
     * after sending.
     */
    private String replyCommentId = ""; //回复评论的id
    //当前页加载的评论数
    private int loadedCount = 0;
    /**
     * While true, an empty comment response shows the empty view; while false it shows the
     * footer's network-error retry instead.
     */
    private boolean hasMore = true;
    /**
     * Comment page to request; load-more increments it and onCommentAdded resets it to 1.
     */
    private int page = 1;   //页码

    //分享dialog
    private SharePopupWindows sharePopup;
    private ShareInfo shareInfo;


    /**
     * Holds the activity only weakly so queued messages don't keep a finished activity alive;
     * messages are dropped when the activity is gone or finishing.
     */
    private static class ActivityHandler extends Handler {     //静态内部类 防止内存泄漏
        private WeakReference<DetailsActivity> activityRef;    //单项引用 ，当引用对象空时GC选择性回收

        ActivityHandler(DetailsActivity activity) {
            activityRef = new WeakReference<DetailsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final DetailsActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case MSG_REFRESH_LIST:
                        // The outermost wrapper is notified so header, footer and item positions
                        // are recomputed together.
                        activity.loadMoreWrapper.notifyDataSetChanged();//数据
                        activity.loadMoreView.setState(LoadMoreView.LoadState.Normal);
                        //评论不为0时，隐藏 emptyComments
                        if (activity.comments.size() != 0 && activity.emptyStateView != null) {
                            activity.hideEmptyComments();
                        }
                        break;
                    case MSG_NETWORK_ERROR:
                        activity.loadMoreView.setState(LoadMoreView.LoadState.NetWorkError);
                        break;
                    case MSG_NORMAL:
                        activity.loadMoreView.setState(LoadMoreView.LoadState.Normal);
                        break;
                    case MSG_UPDATE_GOOD:
                        // 更新顶
                        DrawableTextUtils.setDrawableAndColor(activity, activity.zanView, R.drawable.icon_like_selected, R.color.theme_main);
                        activity.zanView.setText(activity.joke.getGood_num());
                        break;
                    case MSG_UPDATE_LOW:
                        // 更新踩
                        DrawableTextUtils.setDrawableAndColor(activity, activity.unzanView, R.drawable.ico_unlike_selected, R.color.theme_main);
                        activity.unzanView.setText(activity.joke.getLow_num());
                        break;
                    case MSG_LOAD_LOCAL:  //展示联网获取的段子
                        // Swaps the loading page for the content, then runs the same build path as
                        // local mode using the freshly parsed joke.
                        activity.stateView.showContent();
                        activity.loadLocalJoke();
                        break;
                    case MSG_EMPTY_COMMENTS:
                        // Footer goes back to Normal before the empty view is added, so it no
                        // longer shows loading.
                        activity.loadMoreView.setState(LoadMoreView.LoadState.Normal);
                        activity.showEmptyComments();
                        break;
                    case MSG_RELOAD_COMMENTS:  //刷新评论数据
                        // Sent after a comment is posted; resets paging and reloads page 1.
                        activity.onCommentAdded();  //刷新数据
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters: parseIntent sets sourceMode and userId that setupTitleBar reads,
        // and initListeners creates the comment lists that loadContent later hands to the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_activity_main);
        //ButterKnife 绑定视图
        ButterKnife.bind(this);

        parseIntent();
        setupTitleBar();
        initListeners();  //初始化监听器
        setupKeyboardListener(); //监听键盘隐藏
        loadContent();   //加载内容
    }

    /**
     * Hiding the keyboard abandons the draft and the reply target, so a reply hint only lasts
     * while the keyboard is up.
     */
    private void setupKeyboardListener() {   //监听键盘 显示和隐藏
        mainlayout.setListener(new KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                Logger.d("键盘 show");
            }

            @Override
            public void onKeyboardHidden() {
                Logger.d("键盘 hidden");
                commentsEdit.setHint(getResources().getString(R.string.comment_hint));//键盘隐藏时， EditorInput的hint 设置为默认的 字符串
                commentsEdit.setText("");  //清空内容
                replyCommentId = "";
            }
        });
    }

    /**
     * Reads the "bundle" extra; a missing bundle or missing JokeEntity gives an empty JokeEntity,
     * so joke is never null afterwards.
     */
    private void parseIntent() {
        /**
         * 获取传递过来的 JokeEntity 对象
         */
        intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            joke = (JokeEntity) bundle.getSerializable(JOKE_ENTITY_KEY);  //JokeEntity
            if (joke == null) {
                joke = new JokeEntity();
            }
            //获取父页面和子页面信息
            parentPage = bundle.getString("parent");
            if (TextUtils.isEmpty(parentPage)) {
                parentPage = "";
            }
            childPage = bundle.getString("child");
            if (TextUtils.isEmpty(childPage)) {
                childPage = "";
            }
            //段子在列表中的位置
            position = bundle.getString("position");
            if (TextUtils.isEmpty(position)) {
                position = "";
            }
            jokeId = bundle.getString("jokeID"); //段子id
        } else {
            joke = new JokeEntity();
        }
        // In local mode sourceMode is set before userId is read, so an exception while reading the
        // author still leaves mode 1 with userId "".
        try {
            if (TextUtils.isEmpty(jokeId)) {
                //本地加载
                sourceMode = 1;
                userId = joke.getCom_user_info().getUser_id().trim();
            } else {  //联网请求
                sourceMode = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The report text (rightText) is hidden in network mode and when the joke's author is the
     * current user; otherwise its click reaches onClick.
     */
    private void setupTitleBar() {
        setTitle(R.string.detail);
        setThemeVisibility(View.GONE);
        setBackImageResource(R.drawable.btn_return_black);
        rightText.setText(R.string.inform);
        rightText.setOnClickListener(this);
        ViewUtils.hideKeyboard(this);   //隐藏软键盘
        if (sourceMode == 2) {  //sourceMode = 2//联网下载
            rightText.setVisibility(View.GONE);
        } else {
            /**
             * 判断此段子是否是自己发布的 是否显示 举报按钮
             */
            if (userId.equals(AppConstants.getCurrentUserId())) {
                rightText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Besides wiring the back button, creates the three comment lists; they must exist before
     * initCommentList passes comments to CommentAdapter.
     */
    private void initListeners() {
        backButton.setOnClickListener(this);
        //初始化数据集合
        hotComments = new ArrayList<>();
        newComments = new ArrayList<>();
        comments = new ArrayList<>();
    }

    /**
     * Local mode builds the page at once; network mode shows a loading StateView over mainlayout
     * and builds the page only after the fetch succeeds.
     */
    private void loadContent() {
        //本地数据直接展示，否则联网请求，失败时显示状态页 点击重新加载
        if (sourceMode == 1) {  //1为 本地数据
            loadLocalJoke();   //加载本地 段子
        } else if (sourceMode == 2) {  // 2 为 联网数据
            stateView = new StateView(this).attach(mainlayout, detailsConnect).setActionCallback(stateListener).showLoading();
            stateView.setBackgroundColor(getResources().getColor(R.color.white));
            fetchJokeDetail(jokeId);   //联网请求， 加载 段子 ojbect
        }
    }

    //本地 数据加载
    private void loadLocalJoke() {
        bindHeaderView();                 //绑定头布局
        initCommentList();
        //加载用户信息
        loadUserInfo();
        //请求段子评论int page
        loadComments(page);
    }

    /**
     * stateView 点击事件回调 无网络和无数据时重新加载
     */
    private ActionCallback stateListener = new ActionCallback() {
        @Override
        public void onNetErrorClick() {
            Logger.d("没有网络点击事件");  //重新加载
            stateView.showLoading();
            fetchJokeDetail(jokeId);  //联网加载段子
        }

        @Override
        public void onEmptyClick() {
            Logger.d("没有数据点击事件");    //重新加载
            stateView.showLoading();
            fetchJokeDetail(jokeId); //联网加载段子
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

    /**
     * 根据段子ID请求联网 获取段子详情
     *
     * @param jokeId
     */
    private void fetchJokeDetail(String jokeId) {
        if (!NetworkUtils.isNetworkAvailable()) {
            stateView.showNetworkError();
        } else {
            HomeModel.GetJokeDetail(jokeId, new NewInterface() {
                @Override
                public void onError(Call error, Exception e) {
                    //连接错误，加载默认界面
                    stateView.showError();
                }

                @Override
                public void onSucceed(int responseCode, String result, com.alibaba.fastjson.JSONObject jsonData) {
                    try {
                        if (responseCode == 200) {
                            joke = com.alibaba.fastjson.JSON.parseObject(result, JokeEntity.class);
                            handler.sendEmptyMessage(MSG_LOAD_LOCAL);
                        } else if (responseCode == 300) {  //段子已删除
                            ToastUtils.showCenterToast("当前段子已经删除");
                            DetailsActivity.this.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //绑定头布局数据
    private void bindHeaderView() {
        inflater = LayoutInflater.from(activity);
        headerView = inflater.inflate(R.layout.details_list_head, null);
        followButton = (TextView) headerView.findViewById(R.id.tv_item_attention);
        //头像
        UserHeadView view = (UserHeadView) headerView.findViewById(R.id.img_head);
        headImage = view.getHeadView();
        view.setOnClickListener(this);
        //姓名
        userNameView = (TextView) headerView.findViewById(R.id.joke_user_name);
        contentView = (TextView) headerView.findViewById(R.id.joke_content);
        timeView = (TextView) headerView.findViewById(R.id.joke_times);
        zanView = (DrawableCenterTextView) headerView.findViewById(R.id.joke_zan);
        unzanView = (DrawableCenterTextView) headerView.findViewById(R.id.joke_unzan);
        shareView = (DrawableCenterTextView) headerView.findViewById(R.id.joke_share);
        commentView = (DrawableCenterTextView) headerView.findViewById(R.id.joke_comment);
        //图片数据
        imageContainer = (LinearLayout) headerView.findViewById(R.id.ll_head_img);
        imageContainer.setVisibility(View.GONE);
        singleImage = (SimpleDraweeView) headerView.findViewById(R.id.head_SimpleDraweeView);
        singleImage.setVisibility(View.GONE);
        gifTips = (ImageView) headerView.findViewById(R.id.img_detail_gif_tips);
        gifTips.setVisibility(View.GONE);
        nineGridImage = (NineGridImageView) headerView.findViewById(R.id.nineGridImageView);
        nineGridImage.setVisibility(View.GONE);
        //视频
        videoPlayer = (JCVideoPlayerStandardFresco) headerView.findViewById(R.id.jc_video);
        videoPlayer.setVisibility(View.GONE);
        if (joke.getCom_user_info() != null) {
            userName = joke.getCom_user_info().getUser_name();
            userId = joke.getCom_user_info().getUser_id();
            int follow = joke.getFollow();  //是否关注

            // Own jokes hide the follow button, though its state is still set below.
            if (!userId.equals(AppConstants.getCurrentUserId())) {    //自己发布的段子隐藏关注按钮
                followButton.setVisibility(View.VISIBLE);
            } else {
                followButton.setVisibility(View.GONE);
            }
            // follow 0 means not followed, anything else is treated as followed.
            if (follow == 0) {    //未关注
                followButton.setText("+" + getString(R.string.my_attention));
                followButton.setBackgroundResource(R.drawable.shape_main_theme);
                followButton.setTextColor(getResources().getColor(R.color.heard_color));
                canFollow = true;
            } else {
                followButton.setText(getString(R.string.remove_attention));
                followButton.setBackgroundResource(R.drawable.shape_gray_5);
                canFollow = false;
            }
            // Checks the network, then login, then asks the server to follow when canFollow is
            // true or unfollow when false. On 200 or 300 it flips canFollow, writes the new state
            // into joke so it travels back on destroy, posts the user flag and a ToggleEvent on
            // EventBus, and updates the button directly in the callback.
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtils.showToastResource(R.string.no_net);
                    } else {    //判断用户是否登录
                        if (LoginGuard.checkLoginState(DetailsActivity.this)) {
                            HomeModel.followUpOrDown(AppConstants.getCurrentUserId(), userId, canFollow,
                                    new NewInterface() {
                                        @Override
                                        public void onError(Call error, Exception e) {
                                            ToastUtils.showToastResource(R.string.connect_error);
                                        }

                                        @Override
                                        public void onSucceed(int responseCode, String result, com.alibaba.fastjson.JSONObject jsonData) {
                                            //处理数据
                                            if (responseCode == 200 || responseCode == 300) {
                                                if (canFollow) {
                                                    //关注成功
                                                    canFollow = false;
                                                    joke.setFollow(1);
                                                    followButton.setText(getString(R.string.remove_attention));
                                                    followButton.setBackgroundResource(R.drawable.shape_gray_5);
                                                    EventPoster.postStringFlag(userId, true);
                                                } else {
                                                    //取消关注
                                                    EventPoster.postStringFlag(userId, false);
                                                    canFollow = true;
                                                    joke.setFollow(0);
                                                    followButton.setText("+" + getString(R.string.my_attention));
                                                    followButton.setBackgroundResource(R.drawable.shape_main_theme);
                                                    followButton.setTextColor(getResources().getColor(R.color.heard_color));
                                                }
                                                //发送关注状态变化事件
                                                EventPoster.ToggleEvent event = new EventPoster.ToggleEvent();
                                                EventBus.getDefault().post(event);
                                            }
                                        }
                                    });
                        }
                    }
                }
            });

            // Trimmed here; the same URL is passed to openPerson from onClick.
            userHeadUrl = joke.getCom_user_info().getUser_img_url().trim();
            TextView authenticationView = (TextView) headerView.findViewById(R.id.tv_authentication);
            //设置用户头像
            JokeViewHelper.loadHeadIcon(this, headImage, userHeadUrl); //头像
            JokeViewHelper.bindUserHeader(this, view, userNameView, authenticationView,
                    joke.getCom_user_info().getIsvip(), joke.getCom_user_info().getAuth_name());
            if (userName == null || userName.equals("")) {
                userName = getResources().getString(R.string.user_name_null);
            }
            //用户名称
            userNameView.setText(userName);
            //段子内容
            if (TextUtils.isEmpty(joke.getContent())) {
                contentView.setVisibility(View.GONE);
            }
            contentView.setText(joke.getContent());
            timeView.setText(joke.getDate());
            //点赞数
            int like = joke.getLikes();
            if (like == 1) {
                //顶
                DrawableTextUtils.setDrawableAndColor(this, zanView, R.drawable.icon_like_selected, R.color.theme_main);
                //踩
                DrawableTextUtils.setDrawableAndColor(this, unzanView, R.drawable.icon_unlike, R.color.text_remind_gray_light);
            } else if (like == 2) {
                //顶
                DrawableTextUtils.setDrawableAndColor(this, zanView, R.drawable.icon_like, R.color.text_remind_gray_light);
                //踩
                DrawableTextUtils.setDrawableAndColor(this, unzanView, R.drawable.ico_unlike_selected, R.color.theme_main);
            } else {
                //顶
                DrawableTextUtils.setDrawableAndColor(this, zanView, R.drawable.icon_like, R.color.text_remind_gray_light);
                //踩
                DrawableTextUtils.setDrawableAndColor(this, unzanView, R.drawable.icon_unlike, R.color.text_remind_gray_light);
            }
            //设置数据
            zanView.setText(joke.getGood_num());
            unzanView.setText(joke.getLow_num());
            shareView.setText(joke.getShare_num());
            commentView.setText(joke.getComment_num());
            /**
             * 监听器
             */
            zanView.setOnClickListener(this);
            // rightImage also routes to onClick, where no case handles its id unless it matches
            // one of the listed ids.
            rightImage.setOnClickListener(this);
            unzanView.setOnClickListener(this);
            shareView.setOnClickListener(this);
            commentView.setOnClickListener(this);

            //加载图片数据
            int type = Integer.parseInt(joke.getType());
            if (type == 2) {              //视频
                //视频布局
                videoPlayer.setVisibility(View.VISIBLE);//显示视频控件
                loadVideo();
            } else if (type == 3 || type == 4) {          //图片
                imageContainer.setVisibility(View.VISIBLE);
                loadImages();
            }
        }
    }

    /**
     * 初始化列表
     */
    private void initCommentList() {
        // Builds the adapter chain CommentAdapter, then MyHeaderAndFooterWrapper with the header,
        // then LoadMoreWrapper with loadMoreView as footer.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewUtil.setupRecyclerView(recyclerView);  //勿删
        //setup adapter
        commentAdapter = new CommentAdapter(this, R.layout.comments_list_item_layout, comments);      //评论列表list
        headerAndFooterWrapper = new MyHeaderAndFooterWrapper(commentAdapter);//HeaderAndFooterAdapter
        headerAndFooterWrapper.addHeaderView(headerView);//addHeadView
        loadMoreView = new LoadMoreView(this).setRetryListener(this); //OnRetryListener
        loadMoreWrapper = new LoadMoreWrapper(headerAndFooterWrapper);   //加载更多
        loadMoreWrapper.setLoadMoreView(loadMoreView);
        // Ignored while a load is running or while the list is empty. For example, page 1 with 5
        // hot and 15 new comments gives loadedCount 20, so page 2 is requested; a later page of 8
        // gives loadedCount 8, and the next request ends with TheEnd.
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //没有更多评论的时候，点击不进行加载数据
                if (loadMoreView.getState() != LoadMoreView.LoadState.Loading) {
                    if (comments.size() != 0) {
                        loadMoreView.setState(LoadMoreView.LoadState.Loading);
                        //加载更多评论
                        if (loadedCount >= 20) {
                            Logger.d("还可以加载更多");
                            page++;
                            // hasMore is cleared once any page after the first is requested. From
                            // then on, an empty response puts the footer's retry up instead, so the
                            // empty-comments view only appears for a first-page load or the reload
                            // after posting.
                            hasMore = false;
                            loadComments(page);
                        } else if (loadedCount < 20) {
                            Logger.d("加载更多时候不足20条");
                            // Fewer than three comments leaves the footer Normal instead of
                            // showing TheEnd.
                            if (comments.size() < 3) {
                                loadMoreView.setState(LoadMoreView.LoadState.Normal);
                            } else {
                                loadMoreView.setState(LoadMoreView.LoadState.TheEnd);
                            }
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);

        // The code treats position 0 as the header and maps position p to comments.get(p - 1); any
        // exception while reading the comment is caught and printed.
        commentAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                //对评论进行回复，position 0 为头布局
                try {
                    Logger.d("myAdapter position=" + position);
                    if (position != 0) {
                        replyCommentId = comments.get(position - 1).getCid();
                        Logger.d("点击的位置=" + comments.get(position - 1).toString());
                        String name = comments.get(position - 1).getName();
                        ViewUtils.showKeyboard(DetailsActivity.this, commentsEdit, true);  //显示键盘
                        // The hint stays until the keyboard hides or a comment is sent, both of
                        // which also clear replyCommentId.
                        commentsEdit.setHint("回复" + name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

        // Needed because the header was inflated with a null parent and would otherwise have no
        // RecyclerView layout params.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(lp);
    }

    /**
     * 加载视频
     */
    private void loadVideo() {
        // Any exception from setting up the player is printed and the page carries on without
        // video.
        try {
            JokeViewHelper.setupVideoPlayer(this, videoPlayer, joke, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {  // 页面不可见的时候释放视频播放
        super.onPause();
        // Releasing every player stops playback when the page leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * 加载图片
     * SimpleDraweeView
     */
    private void loadImages() {

        // Any count other than one, zero included, goes to the nine-grid adapter.
        images = joke.getImages();  //图片
        int size = images.size();
        for (int i = 0; i < size; i++) {
            imageUrls.add(images.get(i).getImg_url().trim());
        }
        if (size == 1) {  //开启 GIF 添加 GIF标签
            Logger.d("只有一张图   是否是GIF= " + images.get(0).getExtension());  //gif  jpg
            // Only the exact lowercase "gif" extension shows the GIF tag.
            if (images.get(0).getExtension().equals("gif")) {    //后缀名
                gifTips.setVisibility(View.VISIBLE);
                ImageUtils.loadImageErrorOnly(R.drawable.gif_icon, gifTips);
                Logger.d("显示gif");
            }
            singleImage.setVisibility(View.VISIBLE);
            String imgUrl = images.get(0).getImg_url().trim();
            String lit_picUrl = images.get(0).getLit_pic().trim();
            int width = Integer.parseInt(images.get(0).getWidth().trim());
            int height = Integer.parseInt(images.get(0).getHeight().trim());

            //父布局宽高
            int parentWidth = ScreenUtil.getScreenWidth();
            // Keeps the image's aspect ratio at full screen width, multiplying before the integer
            // division; for example 800x600 on a 1080-wide screen gives 600 * 1080 / 800 = 810.
            int parentHeight = height * parentWidth / width;  //根据比例重新设计图片高度
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, parentHeight);
            singleImage.setLayoutParams(params);
            singleImage.setHierarchy(ImageLoader.createHierarchy(false));//当需要加载  LoadingDrawable 时
            //图片加载监听器
            BaseControllerListener baseControllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                }
            };
            // Loads the full image with lit_pic as the low-resolution version, sized to the
            // computed box, autoplaying GIFs only when the user preference allows it.
            ImageLoader.loadImageWithListener(imgUrl, lit_picUrl, singleImage, parentWidth, parentHeight, UserPrefs.isGifAutoPlay(), baseControllerListener);
            //查看大图
            singleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animatable anim = singleImage.getController().getAnimatable();
                    if (anim != null && !anim.isRunning()) {
                        //开启动画
                        anim.start();
                    } else if (anim != null && anim.isRunning()) {
                        anim.stop();
                        //查看大图
                        ActivityLauncher.openPhoto(DetailsActivity.this, joke, 0);
                    } else {  //查看大图
                        ActivityLauncher.openPhoto(DetailsActivity.this, joke, 0);
                    }
                }
            });

        } else {
            nineGridImage.setVisibility(View.VISIBLE);
            imageAdapter = new PostImageAdapter(this, images, joke); //图片list，joke
            nineGridImage.setAdapter(imageAdapter);
        }
    }

    /**
     * Offline or a failed call sends MSG_NETWORK_ERROR. A 200 reply is split into "hot_comment"
     * and "new_comment" arrays; when both are empty the result depends on hasMore, otherwise the
     * lists are updated and MSG_REFRESH_LIST is sent. Parse failures show the analysis-error
     * toast.
     */
    private void loadComments(int page) {
        Logger.d("请求页数 page= " + page);
        if (!NetworkUtils.isNetworkAvailable()) { //MSG_NETWORK_ERROR
            handler.sendEmptyMessage(MSG_NETWORK_ERROR);  //错误提示 网络不稳定 点击重新加载
        } else {
            HomeModel.getCommentsData(joke.getJokeID() + "", page, new NewInterface() {
                @Override
                public void onError(Call error, Exception e) {
                    handler.sendEmptyMessage(MSG_NETWORK_ERROR);
                }

                @Override
                public void onSucceed(int responseCode, String result, com.alibaba.fastjson.JSONObject jsonData) {
                    Logger.d(result);
                    try {
                        if (responseCode == 200) {
                            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(result);
                            String hotCommentData = jsonObject.getString("hot_comment");
                            String newCommentData = jsonObject.getString("new_comment");
                            List<CommentsInfo> hotCommentsTemp = com.alibaba.fastjson.JSON.parseArray(hotCommentData, CommentsInfo.class);
                            List<CommentsInfo> newCommentsTemp = com.alibaba.fastjson.JSON.parseArray(newCommentData, CommentsInfo.class);
                            //当热门评论集合和最新评论集合都为空时，显示空评论的背景图
                            if ((hotCommentsTemp.isEmpty() || hotCommentsTemp.size() == 0) && (newCommentsTemp.isEmpty() || newCommentsTemp.size() == 0)) {
                                //判断当前是否还有更多
                                if (hasMore) {
                                    handler.sendEmptyMessage(MSG_EMPTY_COMMENTS);
                                } else {
                                    handler.sendEmptyMessage(MSG_NETWORK_ERROR);
                                }
                            } else {
                                Logger.d("评论有数据");
                                //第一页时 清空数据
                                if (page == 1) {
                                    hotComments.clear();
                                    newComments.clear();
                                    comments.clear();
                                }
                                //添加热评数据
                                int hotTemp = 0;
                                if (!hotCommentsTemp.isEmpty()) {
                                    // Hot comments are only taken from page 1; later pages leave
                                    // hotComments and hotSize unchanged and add 0 to loadedCount.
                                    if (page == 1) {
                                        hotTemp = hotCommentsTemp.size();
                                        hotComments.clear();
                                        for (int i = 0; i < hotCommentsTemp.size(); i++) {
                                            String content = hotCommentsTemp.get(i).getContent();
                                            hotCommentsTemp.get(i).setContent(" 热门 " + content);
                                        }
                                        //添加热门评论
                                        hotComments.addAll(hotCommentsTemp);
                                        //添加热门标线
                                        hotComments.get(0).setShowHeadView(true);
                                        //设置头布局的数据
                                        hotComments.get(0).setTitle("热门评论" + hotTemp);

                                        // Inserted at index 0 so hot comments always come before
                                        // new ones in the adapter's list.
                                        comments.addAll(0, hotCommentsTemp);
                                        hotSize = hotTemp;
                                        Logger.d("hotSize= " + hotSize);
                                    }
                                }
                                //添加最新评论
                                int newTemp = 0;
                                if (!newCommentsTemp.isEmpty()) {
                                    newComments.addAll(newCommentsTemp);
                                    // newComments accumulates across pages, so get(0) is the first
                                    // new comment overall, and later pages re-flag that same item
                                    // rather than their own first.
                                    newComments.get(0).setShowHeadView(true);
                                    newComments.get(0).setTitle("最新评论");
                                    newTemp = newCommentsTemp.size();
                                    comments.addAll(newCommentsTemp);
                                }
                                //最新评论数量
                                newSize = newComments.size();
                                Logger.d("newSize= " + newSize);
                                // For example 3 hot plus 17 new on page 1 gives loadedCount 20,
                                // hotSize 3 and newSize 17.
                                int size = newTemp + hotTemp;
                                loadedCount = size;
                                handler.sendEmptyMessage(MSG_REFRESH_LIST);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showCenterToastResource(R.string.analysis_error);
                    }
                }
            });
        }
    }

    /**
     * 发布评论
     *
     * @param commentContent 评论内容
     * @param reply_cid      回复的评论id
     */
    private void publishComment(String commentContent, String reply_cid) {
        // reply_cid is "" for a top-level comment. Code 200 toasts, posts the "我的"/"评论" event pair
        // and sends MSG_RELOAD_COMMENTS; any other code shows the server's "msg" field.
        HomeModel.PublishComment(joke.getJokeID() + "", reply_cid, commentContent, new NewInterface() {
            @Override
            public void onError(Call error, Exception e) {
                ToastUtils.showCenterToast("评论出错了");
            }

            @Override
            public void onSucceed(int responseCode, String result, com.alibaba.fastjson.JSONObject jsonData) {
                //处理数据
                if (responseCode == 200) {
                    ToastUtils.showCenterToast("发布评论成功！");
                    EventPoster.postStringPair("我的", "评论");
                    //刷新数据
                    handler.sendEmptyMessage(MSG_RELOAD_COMMENTS);
                } else {
                    ToastUtils.showCenterToast(jsonData.getString("msg"));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing all pending messages last keeps queued handler work from touching views after
        // destroy.
        super.onDestroy();
        //销毁时关闭键盘
        ViewUtils.showKeyboard(DetailsActivity.this, commentsEdit, false);
        // Only local mode posts the joke back, with its page names, position and changed counts,
        // so the list it came from can update that item.
        if (sourceMode == 1) {        //更新段子信息
            EventPoster.postNotifyJokeList(joke, parentPage, childPage, position, JOKE_ENTITY_KEY);
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Handles both the ButterKnife-bound send button and every view given setOnClickListener(this)
     * in this class.
     */
    @Override
    @OnClick(R.id.comments_add) //ButterKnife 设置对应的监听器
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comments_add:
                //判断用户是否登录
                if (LoginGuard.checkLoginState(this)) {
                    if (joke != null) {
                        sendComment(replyCommentId);
                    }
                }
                break;
            case R.id.joke_user_name:
                //个人空间
                try {
                    //从个人空间进入时直接返回
                    if (parentPage.equals("个人空间") && childPage.equals(UserModel.titleContribute)) {
                        this.finish();
                    } else {
                        ActivityLauncher.openPerson(this, userId, userName, userHeadUrl, joke.getCom_user_info().getIsvip(), joke.getCom_user_info().getAuth_name());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.joke_zan:
                // 顶
                ViewUtils.hideKeyboard(DetailsActivity.this);
                voteJoke(true);

                break;
            case R.id.joke_unzan:
                // 踩
                ViewUtils.hideKeyboard(DetailsActivity.this);
                voteJoke(false);
                break;
            case R.id.joke_comment:
                // 评论
                commentsEdit.setFocusable(true);
                ViewUtils.showKeyboard(DetailsActivity.this, commentsEdit, true);//弹出 键盘
                break;
            case R.id.joke_share:
                // 分享
                shareInfo = ShareInfo.getShareInfo(joke);
                ViewUtils.hideKeyboard(DetailsActivity.this);
                sharePopup = new SharePopupWindows(DetailsActivity.this).share(shareInfo, false, new OnActionListener() {
                    @Override
                    public void onShareResult(String result) {     //返回值
                        Logger.d("详情界面分享返回结果=" + result);
                        // Only a result equal to the share_success string raises the share count,
                        // for example "12" becomes "13" in both joke and view.
                        if (result.equals(getResources().getString(R.string.share_success))) {
                            int shareNum = Integer.parseInt(joke.getShare_num().trim()) + 1;
                            joke.setShare_num("" + shareNum);
                            shareView.setText(String.valueOf(shareNum));
                        }
                    }

                    @Override
                    public void onReport() {
                        String reasonType = "1";   //举报
                        JokeReportHelper.reportJoke(DetailsActivity.this, reasonType, joke.getJokeID());
                    }

                    @Override
                    public void onCollect() {
                        //收藏和取消收藏
                        boolean collect;
                        // keep 0 means not collected, so the request collects; any other value
                        // uncollects. keep is updated only on code 200, and errors are ignored.
                        if (joke.getKeep() == 0) {
                            collect = true; //添加收藏
                        } else {
                            collect = false; //取消收藏
                        }
                        HomeModel.CollectOrCancelJoke(joke.getJokeID(), collect, new NewInterface() {
                            @Override
                            public void onError(Call error, Exception e) {
                            }

                            @Override
                            public void onSucceed(int responseCode, String result, com.alibaba.fastjson.JSONObject jsonData) {
                                if (responseCode == 200) {
                                    if (collect) {
                                        ToastUtils.showCenterToast("收藏成功");
                                        joke.setKeep(1);
                                    } else {
                                        ToastUtils.showCenterToast("取消收藏成功");
                                        joke.setKeep(0);
                                    }
                                }
                            }
                        });
                    }
                });
                sharePopup.show();  //显示window
                break;
            case R.id.img_head:
                //个人主页
                try {
                    //从个人空间进入时直接返回
                    if (parentPage.equals("个人空间") && childPage.equals(UserModel.titleContribute)) {
                        this.finish();
                    } else {
                        ActivityLauncher.openPerson(this, userId, userName, userHeadUrl, joke.getCom_user_info().getIsvip(), joke.getCom_user_info().getAuth_name());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_back:
                Logger.d("点击返回键");
                // Hides the keyboard using the back button's window before finishing.
                ViewUtils.showKeyboard(DetailsActivity.this, backButton, false);
                this.finish();
                break;
            case R.id.tv_right:
                // Reports with reason type "1", the same as the share popup's report action.
                if (joke != null) {
                    String reasonType = "1";  //举报
                    JokeReportHelper.reportJoke(DetailsActivity.this, reasonType, joke.getJokeID());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发布评论
     */
    private void sendComment(String reply_cid) {
        // Text is trimmed, so whitespace-only input counts as empty. The input, hint and reply
        // target are reset as soon as the request is sent, not when the server answers.
        String content = commentsEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("评论内容不能为空！");
        } else {
            publishComment(content, reply_cid);   //发布评论
            ViewUtils.showKeyboard(DetailsActivity.this, commentsEdit, false);  //隐藏
            commentsEdit.setText("");
            commentsEdit.setHint(getResources().getString(R.string.comment_hint));
            replyCommentId = "";
        }
    }

    /**
     * 发表新评论后的刷新操作
     */
    private void onCommentAdded() {
        // Resetting hasMore lets an empty page 1 show the empty view again instead of the footer
        // retry.
        page = 1;
        hasMore = true;

        // The header sits at position 0 and hot comments at 1..hotSize, so new comments start at
        // hotSize + 1. With 3 hot comments this scrolls to position 4. hotSize keeps the value
        // from the last page 1 that had hot comments.
        recyclerView.scrollToPosition(hotSize + 1);  //滑动到最新评论处
        //1评论次数增加
        int commentNum = Integer.parseInt(joke.getComment_num().trim()) + 1;
        joke.setComment_num("" + commentNum);
        commentView.setText(joke.getComment_num());
        //重新加载第一页评论
        loadComments(page);
    }

    /**
     * 顶踩
     * likes=1 已顶
     * likes=2 已踩
     * 其他 未顶踩，请求网络
     *
     * @param good true 顶 false 踩
     */
    private void voteJoke(boolean good) {
        // The counts are parsed from the joke before the request, and the callback writes the
        // parsed value plus one; for example good_num "41" becomes "42", likes becomes 1 and
        // MSG_UPDATE_GOOD is sent.
        int likes = joke.getLikes();
        String id = joke.getJokeID();
        int good_num = Integer.parseInt(joke.getGood_num());
        int low_num = Integer.parseInt(joke.getLow_num());
        if (!NetworkUtils.isNetworkAvailable()) {  //判断网络状态 无网络提示
            ToastUtils.showCenterToastResource(R.string.no_net);
        } else {
            // Tapping the same vote again does nothing; tapping the opposite vote only shows a
            // toast. Only a joke with no vote yet sends a request.
            if (likes == 1) {  //表示已经顶
                if (!good) {  //如果是踩 提示已顶
                    ToastUtils.showCenterToastResource(R.string.good_had);
                }
            } else if (likes == 2) {  //表示已经踩
                if (good) {   //如果是顶  提示已踩
                    ToastUtils.showCenterToastResource(R.string.bad_had);
                }
            } else {  //未顶踩
                //请求网络 成功后设置顶 踩 的数量
                HomeModel.goodOrBad(good, id, new NewInterface() {
                    @Override
                    public void onError(Call error, Exception e) {
                        ToastUtils.showToastResource(R.string.connect_error);
                    }

                    @Override
                    public void onSucceed(int responseCode, String result, com.alibaba.fastjson.JSONObject jsonData) {
                        if (responseCode == 200) {
                            if (good) {
                                joke.setGood_num("" + (good_num + 1));
                                joke.setLikes(1);
                                handler.sendEmptyMessage(MSG_UPDATE_GOOD);
                            } else {
                                joke.setLow_num("" + (low_num + 1));
                                joke.setLikes(2);
                                handler.sendEmptyMessage(MSG_UPDATE_LOW);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void initViews() {
        // requestTag is the tag passed with the getUserInformation request in loadUserInfo.
        requestTag = "detailActivity";
    }

    /**
     * 获取用户信息  关注
     */
    private void loadUserInfo() {
        // Runs only for a logged-in user and refreshes the follow button from the server's follow
        // flag, 0 or 1; other values and errors leave the button as bindHeaderView set it. It
        // reads userId, which bindHeaderView has just set.
        if (AppConstants.isLoggedIn()) {    //判断用户是否登录
            HomeModel.getUserInformation(this, requestTag, userId, new NewInterface() {
                @Override
                public void onError(Call error, Exception e) {

                }

                @Override
                public void onSucceed(int responseCode, String result, com.alibaba.fastjson.JSONObject jsonData) {
                    //处理数据
                    if (responseCode == 200) {
                        //转为实体bean
                        final UserInformationBean userInformationBean = com.alibaba.fastjson.JSON.parseObject(result, UserInformationBean.class);
                        int follow = userInformationBean.getFollow();      //是否关注
                        if (follow == 0) {        //1表示关注该用户，0表示没有关注该用户
                            followButton.setText("+" + getString(R.string.my_attention));
                            followButton.setBackgroundResource(R.drawable.shape_main_theme);
                            followButton.setTextColor(getResources().getColor(R.color.heard_color));
                            canFollow = true;
                        } else if (follow == 1) {
                            followButton.setText(getString(R.string.remove_attention));
                            followButton.setBackgroundResource(R.drawable.shape_gray_5);
                            canFollow = false;
                        }
                    }
                }
            });
        }
    }

    /**
     * 重试  加载当前页数据
     */
    @Override
    public void onRetry() {
        // Reached from the footer after a network error, and requests the same page again.
        loadMoreView.setState(LoadMoreView.LoadState.Loading);
        loadComments(page);
    }

    /**
     * 空评论状态视图
     */
    private StateView emptyStateView;
    /**
     * 显示空评论
     */
    private void showEmptyComments() {
        // A new StateView is made on each call and added as the wrapper's empty view, then the
        // outermost wrapper is notified.
        emptyStateView = new StateView(this);
        emptyStateView.showEmpty(getResources().getString(R.string.detail_no_comment),
                R.drawable.comment_empty);
        headerAndFooterWrapper.addEmptyView(emptyStateView);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams
                (RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
        emptyStateView.setLayoutParams(params);
        loadMoreWrapper.notifyDataSetChanged();
    }

    /**
     * 隐藏 空背景
     */
    private void hideEmptyComments() {
        // Notifies the outermost wrapper so the empty view disappears together with the comments
        // that replace it.
        headerAndFooterWrapper.removeEmptyView();
        loadMoreWrapper.notifyDataSetChanged();
    }
}
