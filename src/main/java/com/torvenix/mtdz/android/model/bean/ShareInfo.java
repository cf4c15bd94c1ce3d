/*
 * Builds the content of a share from one post. getShareInfo fills every field once, and the
 * instance has only getters afterwards. The link depends on ApiConstants.SHARE_URL, which
 * UrlSetup.initUrls sets.
 */
package com.torvenix.mtdz.android.model.bean;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.config.JokeApplicationLike;

/**
 * 分享一条帖子所需的内容。
 */
public class ShareInfo {
    private String jokeId;
    private String title;
    private String text;
    private String imageUrl;
    private String url;

    /**
     * 标题为应用名，正文为帖子内容；图片依次取第一张图、视频首帧、作者头像；链接为该帖子的分享页
     */
    public static ShareInfo getShareInfo(JokeEntity joke) {
        ShareInfo info = new ShareInfo();
        info.jokeId = joke.getJokeID();
        // Loaded from resources through the application context, so this needs the application to
        // be started.
        info.title = JokeApplicationLike.getContext().getString(R.string.app_name);
        info.text = joke.getContent();
        if (joke.getImages() != null && !joke.getImages().isEmpty()) {
            info.imageUrl = joke.getImages().get(0).getImg_url();
        } else if (joke.getVideo() != null && !joke.getVideo().isEmpty()) {
            info.imageUrl = joke.getVideo().get(0).getImg_url();
        } else {
            info.imageUrl = joke.getCom_user_info().getUser_img_url();
        }
        // If initUrls has not run, SHARE_URL is null and the concatenation yields "null?id=…".
        info.url = ApiConstants.SHARE_URL + "?id=" + joke.getJokeID();
        return info;
    }

    public String getJokeId() {
        return jokeId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
