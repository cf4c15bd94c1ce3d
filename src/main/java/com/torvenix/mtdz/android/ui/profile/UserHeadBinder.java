/*
 * Fills a profile header with the avatar in a UserHeadView and a blurred copy behind the title
 * bar.
 */
package com.torvenix.mtdz.android.ui.profile;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.torvenix.mtdz.android.util.ImageUtils;
import com.torvenix.mtdz.android.ui.adapter.pub.JokeViewHelper;
import com.torvenix.mtdz.android.widget.UserHeadView;

public class UserHeadBinder {

    public static void bindUserHead(Activity activity, String avatar, UserHeadView headView, RelativeLayout rlTitle) {
        // A null or empty avatar shows the default head. Otherwise the head is sized to 60dp
        // inside an 80dp VIP frame before the icon is loaded.
        if (TextUtils.isEmpty(avatar)) {
            headView.showDefaultHead();
        } else {
            int headSize = ImageUtils.dpToPx(60);
            int vipFrameSize = ImageUtils.dpToPx(80);
            headView.getHeadView().getLayoutParams().width = headSize;
            headView.getHeadView().getLayoutParams().height = headSize;
            headView.getImgVip().getLayoutParams().width = vipFrameSize;
            headView.getImgVip().getLayoutParams().height = vipFrameSize;
            JokeViewHelper.loadHeadIcon(activity, headView.getHeadView(), avatar);
        }
        // This runs in both cases, so the blurred background is requested even when avatar is
        // empty.
        ImageUtils.blurLoadImageBackground(activity, avatar, rlTitle);
    }
}
