/*
 * Helpers shared by the post list rows. They load avatars at a fixed size, size video players and
 * covers to the screen width with a 200dp floor, style the author header for VIP and non-VIP
 * users, and fade a row's views. prepareItemFade gathers the row's views through collectItemViews
 * and prepends the video player for some item types. It then hands the list to fadeItemViews,
 * which chooses an instant dim, a fade-in or a fade-out according to the type.
 */
package com.torvenix.mtdz.android.ui.adapter.pub;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.util.ScreenUtil;
import com.torvenix.mtdz.android.util.image.ImageLoader;
import com.torvenix.mtdz.android.config.JokeApplicationLike;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.model.bean.VideoInfo;
import com.torvenix.mtdz.android.widget.UserHeadView;
import com.torvenix.mtdz.android.widget.video.JCVideoPlayerStandardFresco;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class JokeViewHelper {

    /**
     * The five content type codes, 1 to 5, that prepareItemFade and fadeItemViews compare by
     * value. They are mutable statics, so reassigning one changes those branches.
     */
    public static int typeVideo = 1;
    public static int typeImage = 2;
    public static int typeText = 3;
    public static int typeGif = 4;
    public static int typeAudio = 5;

    /**
     * 加载用户头像
     */
    public static void loadHeadIcon(Context context, SimpleDraweeView imgView, String user_img_url) {
        // The avatar is requested at the small_head_icon dimension, in pixels, for both width and
        // height.
        int headSize = context.getResources().getDimensionPixelOffset(R.dimen.small_head_icon);
        ImageLoader.loadResizedImage(user_img_url,imgView,headSize,headSize,null);
    }

    public static void setupVideoPlayer(Context context, JCVideoPlayerStandardFresco player, JokeEntity bean, boolean detail) {
        try {
            // Only the first VideoInfo is used. A NumberFormatException on the width or height
            // skips all sizing and setup, leaving the player as it was.
            VideoInfo videoInfo = bean.getVideo().get(0);
            String videoImgUrl = videoInfo.getImg_url();
            String videoUrl = videoInfo.getVideo_url();
            int width = Integer.parseInt(videoInfo.getWidth().trim());
            int height = Integer.parseInt(videoInfo.getHeight().trim());
            int videoImgWidth;
            if (detail) {
                videoImgWidth = ScreenUtil.getScreenWidth();
            } else {
                videoImgWidth = ScreenUtil.getWindowWidth(JokeApplicationLike.getContext());
            }
            // Height follows the video's aspect ratio with integer division. For example, a 1080px
            // width and a 640x360 video give 1080*360/640 = 607px.
            int videoImgHeight = videoImgWidth * height / width;
            int minHeight = ScreenUtil.dpToPx(context, 200.0f);
            LinearLayout.LayoutParams layoutParams;
            // Heights of 200dp or less are raised to 200dp. The thumbnail below is still requested
            // at the computed ratio height.
            if (videoImgHeight > minHeight) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoImgHeight);
            } else {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, minHeight);
            }

            // Only detail mode gets 10dp margins on the left, top and right.
            if (detail) {
                int margin = ScreenUtil.dpToPx(context, 10.0f);
                layoutParams.setMargins(margin, margin, margin, 0);
            }
            player.setLayoutParams(layoutParams);
            player.setUp(videoUrl, JCVideoPlayerStandardFresco.SCREEN_LAYOUT_LIST, "");
            player.thumbView.setHierarchy(ImageLoader.createHierarchy(false));
            ImageLoader.loadResizedImage(videoImgUrl,player.thumbView, videoImgWidth, videoImgHeight, null);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载视频封面
     */
    public static void loadVideoCover(Context context, SimpleDraweeView simpleDraweeView, JokeEntity bean) {
        // Sizes the cover the same way as setupVideoPlayer, but it always uses the screen width
        // and FrameLayout params. It has no parse guard, so a bad width or height throws to the
        // caller.
        VideoInfo videoInfo = bean.getVideo().get(0);
        String videoImgUrl = videoInfo.getImg_url();
        int width = Integer.parseInt(videoInfo.getWidth().trim());
        int height = Integer.parseInt(videoInfo.getHeight().trim());
         int videoImgWidth = ScreenUtil.getScreenWidth();
        int videoImgHeight = videoImgWidth * height / width;
        int minHeight = ScreenUtil.dpToPx(context, 200.0f);
        FrameLayout.LayoutParams frameLayoutParams;
        if (videoImgHeight > minHeight) {
            frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoImgHeight);
        } else {
            frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, minHeight);
        }
        simpleDraweeView.setLayoutParams(frameLayoutParams);
        // getHeight here still reports the last laid-out height, because the new params take
        // effect only after the next layout pass.
        Logger.d(" videoImgWidth= "+videoImgWidth+" videoImgHeight= "+videoImgHeight+" width= "+width+" height= "+height+"  simpleDraweeView= "+simpleDraweeView.getHeight());
        simpleDraweeView.setHierarchy(ImageLoader.createHierarchy(false));
        ImageLoader.loadResizedImage(videoImgUrl, simpleDraweeView,videoImgWidth,videoImgHeight,null);
    }


    /**
     * 绑定用户头像信息
     */
    public static void bindUserHeader(Context context,UserHeadView uheadview, TextView tv_name,TextView tv_authentication, String isvip,String auth_name){

        // VIP status is a string comparison against vipFlag. VIP names use the theme colour and
        // show the authentication label only when auth_name is non-empty; non-VIP users always
        // have the label hidden and cleared.
        if (AppConstants.vipFlag.equals(isvip)) {
            uheadview.setVip(true);
            tv_name.setTextColor(context.getResources().getColor(R.color.theme_main));
            if (!TextUtils.isEmpty(auth_name)) {
                tv_authentication.setVisibility(View.VISIBLE);
                tv_authentication.setText(auth_name);
            }else {
                tv_authentication.setVisibility(View.GONE);
            }

        } else {
            uheadview.setVip(false);
            tv_name.setTextColor(context.getResources().getColor(R.color.custom_dark_666666));
            tv_authentication.setVisibility(View.GONE);
            tv_authentication.setText("");
        }
    }

    /**
     * 衰减item控件
     */
    public static List collectItemViews(ViewHolder holder) {
        UserHeadView headIcon = holder.getView(R.id.img_head);
        TextView tv_user_name = holder.getView(R.id.tv_item_joke_user_name);
        TextView tv_authentication = holder.getView(R.id.tv_item_authentication);
        TextView contentText = holder.getView(R.id.tv_item_joke_content);
        TextView shareText = holder.getView(R.id.tv_item_joke_share);
        TextView commentText = holder.getView(R.id.tv_item_joke_comment);
        TextView zanText = holder.getView(R.id.tv_item_joke_zan);
        TextView unzanText = holder.getView(R.id.tv_item_joke_unzan);
        View lineView1 = holder.getView(R.id.item_line_1);
        View lineView2 = holder.getView(R.id.item_line_2);
        View lineView3 = holder.getView(R.id.item_line_3);

        // Builds a new list on each call with eleven views in a fixed order, so callers such as
        // prepareItemFade can insert at the front.
        List<View> list = new ArrayList<View>();
        list.add(headIcon);
        list.add(tv_user_name);
        list.add(tv_authentication);
        list.add(contentText);
        list.add(shareText);
        list.add(commentText);
        list.add(zanText);
        list.add(unzanText);
        list.add(lineView1);
        list.add(lineView2);
        list.add(lineView3);

        return list;
    }
    /**
     * 衰减videoplayer
     */
    private static View findVideoPlayer(ViewHolder holder){
        return holder.getView(R.id.custom_videoplayer_standard);
    }

    public static void prepareItemFade(Context context, ViewHolder holder, int position, int currentType) {

        List<View> views = collectItemViews(holder);

        // The video player is prepended for the video, image and audio types; text and GIF rows
        // fade only the common views.
        if (currentType == typeVideo) {
            views.add(0,findVideoPlayer(holder));
        } else if (currentType == typeImage) {
            views.add(0,findVideoPlayer(holder));
        } else if (currentType == typeText) {

        } else if (currentType == typeGif) {

        } else if (currentType == typeAudio) {
            views.add(0,findVideoPlayer(holder));
        }

        fadeItemViews(views,currentType);
    }

    private static void fadeItemViews(List<View> views, int currentType) {
        int size = views.size();
        if (size == 0){
            return;
        }

        for (int i = 0; i < size; i++) {
            View view = views.get(i);
            // Video rows dim at once to 0.1 with no animation. Image and GIF rows use exact float
            // comparisons against 1 and 0.1. Every other type, including text and audio, runs the
            // fade-out.
            if (currentType == typeVideo) {
                view.setAlpha(0.1f);
            } else if (currentType == typeImage||currentType==typeGif) {
                // only fade back in views that are mid-animation
                if (view.getAlpha() == 1.0f || view.getAlpha() == 0.1f) {

                } else {
                    animateAlpha(view,true);
                }
            } else {
                animateAlpha(view,false);
            }

        }

    }

    /**
     * Each animation starts from a fixed value rather than the view's current alpha. A view at 0.5
     * first jumps to 0.1 for the 100 ms fade-in, or to 1 for the 500 ms fade-out.
     */
    private static void animateAlpha(View view, boolean doIn) {
        ObjectAnimator alpha;
        if (doIn) {
            alpha = ObjectAnimator.ofFloat(view, "alpha", 0.1f, 1f);
            alpha.setDuration(100);
        } else {
            alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.1f);
            alpha.setDuration(500);
        }
        alpha.start();
    }


}
