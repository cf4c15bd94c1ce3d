/*
 * Binds one post row in a RecyclerView list: author header, content, share, comment, like and
 * dislike counts, an optional top-comments block, and a delete button or a hot tag. bindJokeItem
 * fills the views from a JokeEntity and attaches click listeners. Their network callbacks write
 * the new like, dislike, share and collect state back into that same entity, so a later rebind of
 * the row shows the updated values. addGodView inserts the top-comments list at child index 2 of
 * the row's LinearLayout, and bindJokeItem first removes a block left over in a recycled row.
 * Deletion goes through a confirm dialog and then reports the bound position through
 * NotifyPositionInterface.
 */
package com.torvenix.mtdz.android.ui.adapter.pub;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.navigation.ActivityLauncher;
import com.torvenix.mtdz.android.ui.profile.JokeReportHelper;
import com.torvenix.mtdz.android.util.DebouncedClickListener;
import com.torvenix.mtdz.android.util.DrawableTextUtils;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.util.ImageUtils;
import com.torvenix.mtdz.android.util.NetworkUtils;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.util.ViewUtils;
import com.torvenix.mtdz.android.model.DialogBtnManagementInterface;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.NotifyPositionInterface;
import com.torvenix.mtdz.android.model.bean.ComUserInfo;
import com.torvenix.mtdz.android.model.bean.CommentInfo;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.model.bean.ShareInfo;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.ui.adapter.ListGodAdapter;
import com.torvenix.mtdz.android.ui.fragment.dialog.DeleteDialogFragment;
import com.torvenix.mtdz.android.widget.DrawableCenterTextView;
import com.torvenix.mtdz.android.widget.UserHeadView;
import com.torvenix.mtdz.android.widget.OnActionListener;
import com.torvenix.mtdz.android.widget.popupwindow.SharePopupWindows;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class JokeItemBinder {

    /**
     * Call this on every bind, because every view state and listener on the row is reset here.
     * context must be an Activity, since the share and delete paths cast it. The delete listener
     * captures currentPositon, so it is the adapter position at bind time, not at tap time.
     */
    public static void bindJokeItem(final Context context, ViewHolder holder, final JokeEntity bean, final String parent, final String child, final String findUserID, final int currentPositon, final NotifyPositionInterface notifyPositionInterface) {
        // A reused row drops the top comments block of the post it showed before (the layouts
        // hold three children without it); addGodView repeats the empty check.
        LinearLayout jokeList = holder.getView(R.id.ll_joke_list);
        if (jokeList.getChildCount() > 3) {
            jokeList.removeViewAt(2);
        }
        if (bean.getComment().size() > 0) {
            addGodView(context, bean, jokeList, findUserID, parent, child);
        }
        final ComUserInfo userInfo = bean.getCom_user_info();
        final String userId = userInfo.getUser_id().trim();
        final String jokeId = bean.getJokeID();
        UserHeadView headIcon = holder.getView(R.id.img_head);

        // An empty user name is replaced inside the entity itself. The placeholder therefore stays
        // in the bean and is also what the profile screen receives on a tap.
        if (TextUtils.isEmpty(userInfo.getUser_name())) {
            userInfo.setUser_name(context.getResources().getString(R.string.user_name_null));
        }
        final String userName = userInfo.getUser_name().trim();
        final String userImgUrl = userInfo.getUser_img_url();
        TextView nameText = holder.getView(R.id.tv_item_joke_user_name);
        TextView authen = holder.getView(R.id.tv_item_authentication);
        nameText.setText(userName);
        authen.setText(userInfo.getAuth_name());
        // bindUserHeader runs after the texts are set, so it can hide the authentication label or
        // recolour the name, overriding the text just written.
        JokeViewHelper.bindUserHeader(context, headIcon, nameText, authen, userInfo.getIsvip(), userInfo.getAuth_name());
        JokeViewHelper.loadHeadIcon(context, headIcon.getHeadView(), userInfo.getUser_img_url());
        headIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps on the avatar, and the same check on the name below, open the author's
                // profile only when the author differs from findUserID; when they match the tap
                // does nothing.
                if (!findUserID.equals(userId)) {
                    ActivityLauncher.openPerson(context, userId, userName, userImgUrl, userInfo.getIsvip(), userInfo.getAuth_name());
                }

            }
        });
        nameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!findUserID.equals(userId)) {
                    ActivityLauncher.openPerson(context, userId, userName, userImgUrl, userInfo.getIsvip(), userInfo.getAuth_name());
                }

            }
        });

        holder.setText(R.id.tv_item_joke_time, bean.getDate());
        LinearLayout ll_item_joke = holder.getView(R.id.ll_item_joke);//审核中
        Logger.d("userID = "+userId+"  Constants.USER_ID() = "+ AppConstants.getCurrentUserId()+" childString = "+child+" findUserID = "+findUserID);
        // The audit status bar replaces the author header only when three conditions all hold: the
        // signed-in user is the author, child equals this specific tab label, and findUserID is
        // also the signed-in user.
        if (AppConstants.getCurrentUserId().equals(userId)&& child.equals("投稿")&& findUserID.equals(AppConstants.getCurrentUserId())){
            ll_item_joke.setVisibility(View.VISIBLE);
            headIcon.setVisibility(View.GONE);
            holder.setVisible(R.id.tv_item_joke_user_name,false);
            holder.setVisible(R.id.tv_item_authentication,false);
            String state = "";
            // Statuses "1", "2" and "3" each map to a label, and status "2" switches to a second
            // label when is_best is "2". Any other status leaves the label empty.
            if (bean.getAudit_status().equals("1")){
                state = "审核中";
            }else if(bean.getAudit_status().equals("2")){
                state = "新鲜投稿";
                if (bean.getIs_best().equals("2")){
                    state = "热门投稿";
                }
            }else if (bean.getAudit_status().equals("3")){
                state = "未通过,换个搞笑的吧！";
            }
            holder.setText(R.id.tv_item_joke_state,state);
        }else {
            // Head and name are made visible again for rows that were recycled from the
            // own-submission layout; the authentication label keeps whatever bindUserHeader set.
            ll_item_joke.setVisibility(View.GONE);
            headIcon.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.tv_item_joke_user_name,true);
        }
        //正文
        String content = bean.getContent().trim();
        TextView contentText = holder.getView(R.id.tv_item_joke_content);
        contentText.setText(content);
        // The content is trimmed before the emptiness check, so whitespace-only text hides the
        // view.
        contentText.setVisibility(TextUtils.isEmpty(content)?View.GONE:View.VISIBLE);
        //分享
        DrawableCenterTextView shareText = holder.getView(R.id.tv_item_joke_share);
        shareText.setText(bean.getShare_num());
        setIconAndTint(context, shareText, R.drawable.icon_share, R.color.text_remind_gray_light);

        //评论
        DrawableCenterTextView commentText = holder.getView(R.id.tv_item_joke_comment);
        commentText.setText(bean.getComment_num());
        setIconAndTint(context, commentText, R.drawable.icon_comment, R.color.text_remind_gray_light);

        //是否点赞
        final DrawableCenterTextView zanText = holder.getView(R.id.tv_item_joke_zan);
        final DrawableCenterTextView unzanText = holder.getView(R.id.tv_item_joke_unzan);

        //点赞数量点踩数量
        int good_int = 0;
        int low_int;
        // If good_num fails to parse, both counts show 0. If only low_num fails, good keeps its
        // parsed value and low becomes 0; for example "12" and "" show 12 and 0.
        try {
            good_int = Integer.parseInt(bean.getGood_num());
            low_int = Integer.parseInt(bean.getLow_num());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            low_int = 0;
        }
        zanText.setText(String.valueOf(good_int));
        unzanText.setText(String.valueOf(low_int));

        int is_likes = bean.getLikes();
        // Likes of 1 means liked, 2 means disliked, and anything else means neither. Both icons
        // are set on every path so a recycled row drops the previous post's selection.
        if (is_likes ==1) {
            //点赞
            setIconAndTint(context, zanText, R.drawable.icon_like_selected, R.color.theme_main);
            setIconAndTint(context, unzanText, R.drawable.icon_unlike, R.color.text_remind_gray_light);
        }else if (is_likes == 2 ){
            //点踩
            setIconAndTint(context, zanText, R.drawable.icon_like, R.color.text_remind_gray_light);
            setIconAndTint(context, unzanText, R.drawable.ico_unlike_selected, R.color.theme_main);
        }else {
            //未表态
            setIconAndTint(context, zanText, R.drawable.icon_like, R.color.text_remind_gray_light);
            setIconAndTint(context, unzanText, R.drawable.icon_unlike, R.color.text_remind_gray_light);

        }
        // The count is captured at bind time, and the success handler writes that value plus one
        // instead of re-reading the bean. A row bound with "12" stores and shows "13" after a
        // successful like.
        final int finalGood_int1 = good_int;
        zanText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // State is read from the bean at tap time. A like recorded by an earlier success
                // therefore blocks a second request, and an existing dislike shows a toast
                // instead.
                int goodOrBad = bean.getLikes();
                if (goodOrBad == 1) {
                    // already liked: nothing to do
                } else if (goodOrBad == 2) {
                    ToastUtils.showCenterToastResource(R.string.bad_had);
                } else {
                    if (NetworkUtils.isNetworkAvailable()) {
                        Logger.d("jokeID=" + jokeId);
                        HomeModel.goodOrBad(true, jokeId, new NewInterface() {

                            @Override
                            public void onError(okhttp3.Call requestError, Exception e) {

                                ToastUtils.showCenterToastResource(R.string.connect_error);


                            }

                            @Override
                            public void onSucceed(int code, String json, com.alibaba.fastjson.JSONObject jsonData) {

                                // Only code 200 updates the bean and the view. Other codes and
                                // onError leave the state unchanged, so the user can tap again.
                                if (code == 200) {
                                    Logger.d("点赞已经成功点赞前的数量=" + finalGood_int1);
                                    bean.setLikes(1);
                                    bean.setGood_num((finalGood_int1 + 1)+"");
                                    zanText.setText((finalGood_int1 + 1)+"");
                                    setIconAndTint(context, zanText, R.drawable.icon_like_selected, R.color.theme_main);
                                    Logger.d("点赞成功后点赞数量=" + bean.getGood_num());

                                }
                            }

                        });
                    } else {
                        ToastUtils.showToastResource(R.string.no_net);
                    }
                }
            }
        });
        // The dislike path mirrors the like path, using the bind-time dislike count plus one on
        // success. An existing like blocks it with a toast.
        final int finalLow_int = low_int;

        unzanText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int goodOrBad = bean.getLikes();
                Logger.d("点踩goodOrBad=" + goodOrBad);
                if (goodOrBad == 1) {
                    ToastUtils.showCenterToastResource(R.string.good_had);
                } else if (goodOrBad == 2) {
                    Logger.d("已经点踩了");
                } else {
                    if (NetworkUtils.isNetworkAvailable()) {
                        Logger.d("jokeID=" + jokeId);
                        HomeModel.goodOrBad(false, jokeId, new NewInterface() {

                            @Override
                            public void onError(okhttp3.Call requestError, Exception e) {

                                ToastUtils.showCenterToastResource(R.string.connect_error);


                            }

                            @Override
                            public void onSucceed(int code, String json, com.alibaba.fastjson.JSONObject jsonData) {

                                if (code == 200) {
                                    bean.setLikes(2);
                                    bean.setLow_num((finalLow_int + 1)+"");
                                    Logger.d("点踩后=" + json + "  点踩前的数量=" + finalLow_int);
                                    unzanText.setText((finalLow_int + 1)+"");
                                    setIconAndTint(context, unzanText, R.drawable.ico_unlike_selected, R.color.theme_main);
                                    Logger.d("点踩成功后点踩数量=" + bean.getLow_num());

                                }
                            }

                        });
                    } else {
                        ToastUtils.showToastResource(R.string.no_net);
                    }
                }
            }
        });
        holder.setOnClickListener(R.id.tv_item_joke_share, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareInfo shareInfo = null;
                try {
                    shareInfo = ShareInfo.getShareInfo(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new SharePopupWindows((Activity) context).share(shareInfo, false, new OnActionListener() {
                    @Override
                    public void onShareResult(String message) {
                        // The share count goes up only when the popup's result message equals the
                        // share-success string. The new value is written to the bean first and
                        // then shown.
                        if (message.equals(context.getString(R.string.share_success))) {
                            bean.setShare_num("" + (Integer.parseInt(bean.getShare_num().trim()) + 1));
                            shareText.setText(bean.getShare_num());
                        }
                    }

                    @Override
                    public void onReport() {JokeReportHelper.reportJoke(context,"1",jokeId);}

                    @Override
                    public void onCollect() {
                        // The popup's collect callback drives collecting: keep 0 means collect, any
                        // other value means uncollect. The direction is fixed at tap time.
                        final boolean collectFlag = bean.getKeep()==0?true:false;//获取收藏标识 (0:未收藏，1:已收藏)
                        HomeModel.CollectOrCancelJoke(jokeId, collectFlag, new NewInterface() {

                            @Override
                            public void onError(okhttp3.Call requestError, Exception e) {}

                            @Override
                            public void onSucceed(int code, String json, com.alibaba.fastjson.JSONObject jsonData) {
                                // On success, keep is set to match the direction chosen at tap
                                // time, and a string-pair event is posted so listeners for that
                                // pair can refresh. Failures are ignored silently.
                                if (code == 200) {
                                    if (collectFlag) {
                                        ToastUtils.showCenterToast("收藏成功");
                                        bean.setKeep(1);
                                    } else {
                                        ToastUtils.showCenterToast("取消收藏成功");
                                        bean.setKeep(0);
                                    }
                                    EventPoster.postStringPair("我的", "收藏");

                                }
                            }
                        });
                    }
                }
                ).show();
            }
        });


        ImageView deleteImageView = holder.getView(R.id.img_item_delete);
        TextView hotTag = holder.getView(R.id.tv_item_hot);
        // Both markers are hidden first, then the author check decides. The user's own posts show
        // the delete button and never the hot tag; other posts show the hot tag only when is_best,
        // trimmed, is "2".
        hotTag.setVisibility(View.GONE);
        deleteImageView.setVisibility(View.GONE);
        if (AppConstants.getCurrentUserId().equals(userId)){
            hotTag.setVisibility(View.GONE);
            deleteImageView.setVisibility(View.VISIBLE);
        }else {
            deleteImageView.setVisibility(View.GONE);
            if (bean.getIs_best().trim().equals("2")){
                hotTag.setVisibility(View.VISIBLE);
            }else {
                hotTag.setVisibility(View.GONE);
            }
        }


        deleteImageView.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onDebouncedClick(View v) {
                Logger.d("删除的这一行 position=" + currentPositon + "  bean= " + bean.toString());
                // The network is checked before the dialog opens. The removal request runs only on
                // confirm, and a 200 reply asks the list to drop the row at the bind-time
                // position.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToastResource(R.string.no_net);
                } else {
                    DeleteDialogFragment
                            .newInstance(0, "你确定删除？", new DialogBtnManagementInterface() {

                                @Override
                                public void onConfirm() {

                                    HomeModel.RemoveJoke(bean.getJokeID(), new NewInterface() {

                                        @Override
                                        public void onError(okhttp3.Call requestError, Exception e) {
                                            ToastUtils.showCenterToastResource(R.string.connect_error);

                                        }

                                        @Override
                                        public void onSucceed(int code, String json, com.alibaba.fastjson.JSONObject jsonData) {
                                            if (code == 200) {
                                                ToastUtils.showToastResource(R.string.delete_success);
                                                notifyPositionInterface.DeleteNotify(currentPositon);
                                            }

                                        }

                                    });
                                }

                                @Override
                                public void onCancel() {

                                }

                            }).show(((Activity) context).getFragmentManager(), "");
                }

            }
        });


    }

    /**
     * Sets the compound drawable and the text colour together, so each icon change also resets its
     * label colour.
     */
    private static void setIconAndTint(Context context, DrawableCenterTextView tv, int drawableRes, int colorRes) {
        DrawableTextUtils.setDrawableIcon(context, tv, drawableRes);
        tv.setTextColor(context.getResources().getColor(colorRes));
    }
    /**
     * Adds the top-comments block at child index 2 of parentView. It returns unchanged when there
     * are no comments or the row already has more than three children, so calling it twice on the
     * same row adds only one block. The adapter receives the entity's own comment list.
     */
    public static void addGodView(final Context context, final JokeEntity bean, LinearLayout parentView, final String findUserID, final String parent, final String child) {
        List<CommentInfo> godList = bean.getComment();
        int godNum = godList.size();
        Logger.d("parentView.getChildCount() 添加之前" + parentView.getChildCount());
        if (godNum == 0 || parentView.getChildCount() > 3) {
            return;
        }
        Logger.d("godNum=" + godNum + "   jid=" + bean.getJokeID() + "   bean=" + bean.toString());
        View view = ViewUtils.inflate(context, R.layout.include_list_god_view);
        parentView.addView(view, 2);
        // These LayoutParams replace the ones addView assigned, making the block full width and as
        // tall as its content.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView background = (ImageView) view.findViewById(R.id.img_item_back);
        ImageUtils.loadImageErrorOnly(R.drawable.shenpinglun, background);
        RecyclerView rcv_god = (RecyclerView) view.findViewById(R.id.rcv_god);
        rcv_god.setLayoutManager(new LinearLayoutManager(context));
        ListGodAdapter godAdapter = new ListGodAdapter(context, godList, findUserID);
        rcv_god.setAdapter(godAdapter);
        // Tapping any top comment opens the post's details, passing the whole entity, the parent
        // and child tags, and the tapped index as a string. Long-press returns false, so that
        // event is not consumed.
        godAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("JokeEntity", bean);
                bundle.putString("parent", parent);
                bundle.putString("child", child);
                bundle.putString("position", position + "");
                ActivityLauncher.openDetails(context, bundle);


            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

        });
    }

}
