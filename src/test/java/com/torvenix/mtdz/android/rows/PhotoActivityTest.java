/*
 * These Robolectric tests cover PhotoActivity started directly with the extras a picture tap sets:
 * the post entity from the server under "photo" and the start index under "position". They check
 * paging and the counter, closing on a tap, saving the shown picture to storage, and the reduced
 * share popup. Results that arrive asynchronously are awaited with runUntil.
 */
package com.torvenix.mtdz.android.rows;

import static com.torvenix.mtdz.android.TestSupport.runUntil;
import static com.torvenix.mtdz.android.details.DetailsActivityTest.joke;
import static com.torvenix.mtdz.android.details.DetailsActivityTest.tapInPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.ui.activity.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The photo viewer as a picture tap opens it (ActivityLauncher.openPhoto's extras). */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    /**
     * The post is fetched from the server with joke() before the viewer starts, so its picture
     * list is the real one.
     */
    static PhotoActivity open(String jokeId, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
                .putExtra("photo", joke(jokeId)).putExtra("position", position);
        return Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
    }

    @Test
    public void pagesThroughPicturesAndClosesOnTap() {
        PhotoActivity activity = open("4", 1);
        TextView num = activity.findViewById(R.id.num);
        // The counter is one-based over post 4's three pictures, so position 1 shows "2/3" and
        // moving to item 2 shows "3/3".
        assertEquals("2/3", num.getText().toString());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        assertEquals("3/3", num.getText().toString());
        // The last attached child of the pager is taken as the shown photo. A down event followed
        // by an up event 50 ms later at the same point counts as a tap, and it must finish the
        // activity.
        View photo = pager.getChildAt(pager.getChildCount() - 1);
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        assertTrue(runUntil(activity::isFinishing));
    }

    @Test
    public void downloadsTheShownPicture() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        PhotoActivity activity = open("4", 2);
        activity.findViewById(R.id.img_photo_download).performClick();
        assertTrue(runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到 ")));
        // The toast prefix is seven characters long, six plus a space, so the rest of the text is
        // the folder path. That folder must then hold exactly one non-empty .jpg file.
        File[] saved = new File(ShadowToast.getTextOfLatestToast().substring(7)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }

    @Test
    public void sharesThePostWithoutCollectOrReport() {
        PhotoActivity activity = open("4", 0);
        activity.findViewById(R.id.img_photo_share).performClick();
        // The share popup hides its second row, the one for collect and report. Sharing once to
        // WeChat moments then brings post 4's share count to 1.
        assertEquals(View.GONE, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.ll_share_2).getVisibility());
        tapInPopup(R.id.tv_share_weixin_space);
        assertTrue(runUntil(() -> "1".equals(joke("4").getShare_num())));
    }
}
