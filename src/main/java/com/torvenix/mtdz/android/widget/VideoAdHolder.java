/*
 * Supplies banner pages for video ads. createView inflates one page and keeps its image, title and
 * container views in fields, and UpdateUI fills those fields for the ad at a position. UpdateUI
 * therefore depends on createView having run first on the same instance. A tap on the container
 * routes by ad type to either an in-app details screen or a web page.
 */
package com.torvenix.mtdz.android.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.navigation.ActivityLauncher;
import com.torvenix.mtdz.android.util.DebouncedClickListener;
import com.torvenix.mtdz.android.util.ScreenUtil;
import com.torvenix.mtdz.android.util.image.ImageLoader;
import com.torvenix.mtdz.android.model.bean.VideoAdBean;

/**
 * 视频广告
 */
public class VideoAdHolder implements Holder<VideoAdBean> {

    private SimpleDraweeView adImage;
    private TextView adTitle;
    private RelativeLayout adContainer;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ad_view, null);
        adImage = (SimpleDraweeView) view.findViewById(R.id.img_ad);
        adTitle = (TextView) view.findViewById(R.id.tv_ad);
        adContainer = (RelativeLayout) view.findViewById(R.id.rl_ad);
        return view;
    }

    @Override
    public void UpdateUI(final Context context, final int position, final VideoAdBean bean) {
        // 填充广告图片、标题和点击事件
        adImage.setHierarchy(ImageLoader.createHierarchy(false));
        // The image is requested at screen width by one third of it. For example, a width of 1080
        // px gives a target height of 360 px.
        final int adWidth = ScreenUtil.getScreenWidth(context);
        ImageLoader.loadImageWithListener(bean.getImg_url(), "", adImage, adWidth, adWidth / 3, false, null);
        adTitle.setText(bean.getTitle());
        // The listener captures this call's context, position and bean, so each rebinding replaces
        // the previous target.
        adContainer.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                openAdTarget(context, position, bean);
            }
        });
    }

    private void openAdTarget(Context context, int position, VideoAdBean adData) {
        String type = adData.getType();
        // Type is compared as a string. Types other than 1, 2 and 3, or a null type, open nothing.
        if ("1".equals(type)) {
            //内链广告
            Bundle bundle1 = new Bundle();
            bundle1.putString("jokeID", adData.getJoke_id());
            ActivityLauncher.openDetails(context, bundle1);
        } else if ("2".equals(type) || "3".equals(type)) {
            //外链广告
            String headUrl = adData.getHead_url();

            String title = "广告栏";
            Bundle bundle = new Bundle();
            bundle.putString("head_url", headUrl);

            ActivityLauncher.openPublicWeb(context, title, bundle);
        }
    }
}
