/*
 * Binds CommentsInfo items into comment rows. Each row gets a highlighted background and icon for
 * comments marked "1", an optional section header, the author's head and name, the content with
 * each reply appended as a clickable mention, the time, and a like button. A like is sent only
 * while the comment is not yet liked. On success the model's like flag and count are updated, and
 * the button is changed only if it is still tagged with the same comment id.
 */
package com.torvenix.mtdz.android.ui.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Call;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.bean.CommentBean;
import com.torvenix.mtdz.android.model.bean.CommentsInfo;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.navigation.ActivityLauncher;
import com.torvenix.mtdz.android.ui.adapter.pub.JokeViewHelper;
import com.torvenix.mtdz.android.util.DrawableTextUtils;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.util.text.TextLinkHelper;
import com.torvenix.mtdz.android.widget.DrawableCenterTextView;
import com.torvenix.mtdz.android.widget.UserHeadView;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CommentAdapter extends CommonAdapter<CommentsInfo> {
    private Context context;
    private List<CommentsInfo> commentsList;

    public CommentAdapter(Context context, int layoutId, List<CommentsInfo> commentsList) {
        super(context, layoutId, commentsList);

        this.context = context;
        this.commentsList = commentsList;
    }

    @Override
    protected void convert(ViewHolder holder, final CommentsInfo commentsInfo, int position) {
        RelativeLayout ll_back_content = holder.getView(R.id.ll_back_content);
        ImageView img_item_god = holder.getView(R.id.img_item_god);
        // The else branch resets the background and icon because rows are reused across comments.
        if (commentsInfo.getIs_god().equals("1")) {
            ll_back_content.setBackgroundColor(context.getResources().getColor(R.color.heard_color));
            img_item_god.setImageResource(R.drawable.shenpinglun);
        } else {
            ll_back_content.setBackgroundColor(context.getResources().getColor(R.color.translucent_bg));
            img_item_god.setImageBitmap(null);
        }
        //头部
        LinearLayout ll_head_item = holder.getView(R.id.ll_head_item);
        ll_head_item.setClickable(false);
        TextView tv_item_head = holder.getView(R.id.tv_item_head);
        // The header shows the item's title only when isShowHeadView is set, which lets a header
        // mark the start of a group.
        if (commentsInfo.isShowHeadView()) {
            ll_head_item.setVisibility(View.VISIBLE);
            tv_item_head.setText(commentsInfo.getTitle());
        } else {
            ll_head_item.setVisibility(View.GONE);
        }


        //头像
        UserHeadView userHeadView = holder.getView(R.id.img_head);
        SimpleDraweeView img_head = userHeadView.getHeadView();
        TextView tv_item_authentication = holder.getView(R.id.tv_item_authentication);
        TextView joke_user_name = holder.getView(R.id.joke_user_name);

        JokeViewHelper.bindUserHeader(context, userHeadView, joke_user_name, tv_item_authentication, commentsInfo.getIsvip(), commentsInfo.getAuth_name());

        // Tapping the head opens that author's profile with the comment's user fields.
        userHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openPerson(context, commentsInfo.getUid(), commentsInfo.getName(), commentsInfo.getLogo(),
                        commentsInfo.getIsvip(), commentsInfo.getAuth_name());
            }
        });


        JokeViewHelper.loadHeadIcon(context, img_head, commentsInfo.getLogo());
        //用户名
        holder.setText(R.id.joke_user_name, commentsInfo.getName());

        TextView joke_content = holder.getView(R.id.joke_content);//内容
        String content = commentsInfo.getContent();

        // The reply list must not be null. Each reply's text is appended to content in list order.
        List<CommentBean> comment = commentsInfo.getComment();
        int size = comment.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                CommentBean bean = comment.get(i);
                try {
                    // For content "hi" and one reply from A saying "yes", the result is
                    // "hi//@A:yes".
                    content += "//@" + bean.getName() + ":" + comment.get(i).getContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // The reply list is passed along so mention spans can resolve to their CommentBean and
            // open that user's profile. If building the text throws, the error is printed and no
            // text is set for this row.
            joke_content.setText(TextLinkHelper.createSpannable(context.getResources().getColor(R.color.text_theme_main), content.toString(), true,
                    new TextLinkHelper.MentionListener<CommentBean>() {
                        @Override
                        public void onMentionClick(CommentBean info) {
                            ActivityLauncher.openPerson(context, info.getUid(), info.getName(), info.getLogo(),
                                    info.getIsvip(), info.getAuth_name());
                        }
                    }, comment));
            // Without LinkMovementMethod, the clickable spans receive no taps.
            joke_content.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.setText(R.id.joke_time, commentsInfo.getCtime());


        //点赞
        final DrawableCenterTextView dataBtn = holder.getView(R.id.joke_zan_num);


        // The like state is compared as a string. Only "0" and "1" change the icon and color.
        final String status = commentsInfo.getLikes() + "";

        dataBtn.setText(commentsInfo.getGoods());
        if (status.equals("0")) {
            DrawableTextUtils.setDrawableAndColor(context, dataBtn, R.drawable.icon_like, R.color.text_remind_gray_light);
        } else if (status.equals("1")) {
            DrawableTextUtils.setDrawableAndColor(context, dataBtn, R.drawable.icon_like_selected, R.color.theme_main);
        }

        final String cid = commentsInfo.getCid();
        // The button is tagged with the comment id so the success callback can check whether it
        // still shows this comment.
        dataBtn.setTag(cid);
        dataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 以当前状态判断，避免点赞成功后重复点赞
                if (!(commentsInfo.getLikes() + "").equals("1")) {
                    HomeModel.commentsGoods(cid, new NewInterface() {
                        @Override
                        public void onSucceed(int what, String result, com.alibaba.fastjson.JSONObject data) {
                            if (what == 200) {
                                Logger.d("点赞成功");

                                // The model is updated whether or not the view is still bound, so
                                // a later bind shows the liked state and the new count.
                                commentsInfo.setLikes(1);
                                // The goods count is a numeric string, for example "12" becomes
                                // 13. A non-numeric value throws NumberFormatException.
                                int goodNum = Integer.parseInt(commentsInfo.getGoods()) + 1;
                                commentsInfo.setGoods(goodNum + "");
                                // A view reused for another comment meanwhile keeps that comment's
                                // count and icon.
                                if (cid.equals(dataBtn.getTag())) {
                                    dataBtn.setText(goodNum + "");
                                    DrawableTextUtils.setDrawableAndColor(context, dataBtn, R.drawable.icon_like_selected, R.color.theme_main);
                                }
                            }
                        }

                        @Override
                        public void onError(Call error, Exception e) {
                            // On failure the like flag stays unset, so tapping again sends another
                            // request.
                            ToastUtils.showCenterToast(context.getResources().getString(R.string.connect_error));
                        }
                    });
                }
            }
        });


    }
}
