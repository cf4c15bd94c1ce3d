/*
 * Binds each comment row of a list with the author's avatar, name, badge, time, text and like
 * count, and sends a like request when the like button is tapped. The shared CommentInfo object is
 * the state for a row. Binding reads its likes flag and goods count to choose the icon. A
 * successful like request writes likes=1 and goods+1 back into that same object, so a later rebind
 * shows the liked state without a reload.
 */
package com.torvenix.mtdz.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Call;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.navigation.ActivityLauncher;
import com.torvenix.mtdz.android.util.DrawableTextUtils;
import com.torvenix.mtdz.android.util.ImageUtils;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.bean.CommentInfo;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.ui.adapter.pub.JokeViewHelper;
import com.torvenix.mtdz.android.widget.DrawableCenterTextView;
import com.torvenix.mtdz.android.widget.UserHeadView;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * The comment list passed in is the one the base adapter renders. The comments field holds the
 * same reference and is not read again here.
 */
public class ListGodAdapter extends CommonAdapter<CommentInfo> {

    private Context context;
    private List<CommentInfo> comments;
    private String currentUid;

    public ListGodAdapter(Context context, List<CommentInfo> list, String currentUid) {
        super(context, R.layout.include_layout_comment, list);
        this.context = context;
        this.comments = list;
        this.currentUid = currentUid;
    }

    @Override
    protected void convert(ViewHolder holder, final CommentInfo comment, final int position) {

        final String uid = comment.getUid();

        final UserHeadView userHead = holder.getView(R.id.img_head);
        SimpleDraweeView headView = userHead.getHeadView();
        TextView name = holder.getView(R.id.joke_user_name);
        name.setText(comment.getName());
        TextView userStatus = holder.getView(R.id.tv_item_authentication);
        JokeViewHelper.bindUserHeader(context, userHead, name, userStatus, comment.getIsvip(), comment.getAuth_name());
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens the author's profile, except when the author uid equals
                // the viewer's uid.
                if (!currentUid.equals(uid))
                    ActivityLauncher.openPerson(mContext, uid, comment.getName(), comment.getLogo(), comment.getIsvip(), comment.getAuth_name());
            }
        });
        JokeViewHelper.loadHeadIcon(context, headView, comment.getLogo());
        // Every row gets the same fixed drawable in img_item_god, whatever the comment is.
        ImageUtils.loadImageErrorOnly(R.drawable.shenpinglun, (ImageView) holder.getView(R.id.img_item_god));
        holder.setText(R.id.joke_time, comment.getCtime());
        holder.setText(R.id.joke_content, comment.getContent());

        final DrawableCenterTextView likeView = holder.getView(R.id.joke_zan_num);
        // goods is the displayed like count, and likes is the viewer's own like flag.
        holder.setText(R.id.joke_zan_num, comment.getGoods());
        final String likesText = "" + comment.getLikes();
        final String cid = comment.getCid();
        // The likes value is compared as text. 0 gives the grey icon and 1 gives the
        // theme-coloured selected icon. Any other value leaves whatever drawable the recycled view
        // already had.
        if (likesText.equals("0")) {
            DrawableTextUtils.setDrawableAndColor(context, likeView, R.drawable.icon_like, R.color.text_remind_gray_light);
        } else if (likesText.equals("1")) {
            DrawableTextUtils.setDrawableAndColor(context, likeView, R.drawable.icon_like_selected, R.color.theme_main);
        }
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A comment with likes "1" (bound so, or liked since) ignores taps, so only an
                // unliked comment sends the request.
                if (!(comment.getLikes() + "").equals("1")) {
                    // A network failure only shows a toast. The count, the flag and the icon are
                    // left unchanged, so the user can tap again.
                    HomeModel.commentsGoods(cid, new NewInterface() {
                        @Override
                        public void onError(Call error, Exception e) {
                            ToastUtils.showCenterToast(context.getResources().getString(R.string.connect_error));
                        }

                        @Override
                        public void onSucceed(int ret, String msg, com.alibaba.fastjson.JSONObject data) {
                            // Only ret 200 counts as success. For example, goods "5" becomes 6,
                            // and both the view and the bean are updated. A non-numeric goods
                            // string makes parseInt throw NumberFormatException.
                            if (ret == 200) {
                                Logger.d("点赞成功");
                                comment.setLikes(1);
                                int commentNum = Integer.parseInt(comment.getGoods()) + 1;
                                likeView.setText("" + commentNum);
                                comment.setGoods("" + commentNum);
                                DrawableTextUtils.setDrawableAndColor(context, likeView, R.drawable.icon_like_selected, R.color.theme_main);
                            }
                        }
                    });
                }
            }
        });
    }
}
