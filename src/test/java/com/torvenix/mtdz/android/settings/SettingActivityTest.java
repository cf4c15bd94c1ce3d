/*
 * Covers the settings screen under Robolectric. Four switches flip and keep their state in a new
 * screen. Clearing the cache empties both cache folders and reports what was freed. Each row
 * starts its page or screen, and the web screen loads the address it is handed. open builds a
 * fresh screen, and next reads the class of the next started activity. page builds
 * PublicWebActivity from an intent and returns the URL its WebView last loaded. write creates a
 * file of the given number of zero bytes.
 */
package com.torvenix.mtdz.android.settings;

import static com.torvenix.mtdz.android.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.TestSupport;
import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.ui.activity.AboutWeActivity;
import com.torvenix.mtdz.android.ui.activity.FeedBackActivity;
import com.torvenix.mtdz.android.ui.activity.LoginActivity;
import com.torvenix.mtdz.android.ui.activity.PublicWebActivity;
import com.torvenix.mtdz.android.ui.activity.SettingActivity;
import com.torvenix.mtdz.android.util.StorageUtils;
import com.torvenix.mtdz.android.util.UserPrefs;
import com.torvenix.mtdz.android.widget.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String next(SettingActivity setting) {
        // getNextStartedActivity consumes the intent it returns, so successive calls see
        // successive starts.
        return shadowOf(setting).getNextStartedActivity().getComponent().getClassName();
    }

    /** The page the web screen opened for this intent loads. */
    private static String page(Intent intent) {
        PublicWebActivity web = Robolectric.buildActivity(PublicWebActivity.class, intent).setup().get();
        // Idling lets the web screen run its posted work before its WebView is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // The WebView is read as the first child of ll_web_content, so the screen must have put it
        // there.
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.ll_web_content)).getChildAt(0);
        return shadowOf(view).getLastLoadedUrl();
    }

    private static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void switchesKeepTheirState() {
        SettingActivity setting = open();
        int[] ids = {R.id.setup_message_push, R.id.setup_gif_playback, R.id.setup_videoauto_play, R.id.setup_collection_forward};
        boolean[] before = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            before[i] = ((SwitchView) setting.findViewById(ids[i])).isOpened();
            click(setting, ids[i]);
        }
        // After one tap each, the GIF and video autoplay flags read false and isFavorRetrans reads
        // true. This shows the taps reach UserPrefs and not only the switch views.
        assertFalse(UserPrefs.isGifAutoPlay());
        assertFalse(UserPrefs.isVideoAutoPlay());
        assertTrue(UserPrefs.isFavorRetrans());
        // A screen built from scratch must show every switch flipped from its first reading, so
        // the state is read back from storage rather than from the old views.
        SettingActivity again = open();
        for (int i = 0; i < ids.length; i++) {
            assertEquals(!before[i], ((SwitchView) again.findViewById(ids[i])).isOpened());
        }
    }

    @Test
    public void clearCacheEmptiesImageAndFileCaches() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File image = new File(StorageUtils.getImageCacheDir(app), "a/b.jpg");
        File file = new File(app.getCacheDir(), "c.tmp");
        // The two files hold 2048 and 1024 bytes, enough for the shown size to carry a kB suffix.
        write(image, 2048);
        write(file, 1024);
        SettingActivity setting = open();
        TextView size = setting.findViewById(R.id.setup_clear_cache);
        String before = size.getText().toString();
        assertTrue(before, before.endsWith("kB"));
        click(setting, R.id.setup_relate_clear_cache);
        assertFalse(image.exists());
        assertFalse(file.exists());
        // The toast quotes the size text read before clearing, which is why that text is captured
        // before the tap.
        assertEquals("已清除" + before + "缓存", ShadowToast.getTextOfLatestToast());
        // The screen's own getFolderSize must sum to zero over both folders, and the label then
        // reads 0.00 B.
        assertEquals(0, SettingActivity.getFolderSize(app.getCacheDir()) + SettingActivity.getFolderSize(new File(StorageUtils.getImageCacheDir(app))));
        assertEquals("0.00 B", size.getText().toString());
        click(setting, R.id.setup_relate_clear_cache);
        // A second clear with nothing left gives this toast rather than one quoting a zero size.
        assertEquals("没有缓存可以清理了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsOpenPagesAndScreens() {
        SettingActivity setting = open();
        click(setting, R.id.setup_relate_user_protocol);
        Intent agreement = shadowOf(setting).getNextStartedActivity();
        // The agreement row opens PublicWebActivity, whose WebView loads the agreement page.
        assertEquals("http://app.example/agreement.html", page(agreement));
        // level rules want a login first
        click(setting, R.id.setup_relate_grade_rule);
        assertEquals(LoginActivity.class.getName(), next(setting));
        // After logging in as 13800000001, the same row opens the level rules with uid=1001
        // appended to LEVEL_RULE_URL.
        TestSupport.login("13800000001");
        click(setting, R.id.setup_relate_grade_rule);
        assertEquals(ApiConstants.LEVEL_RULE_URL + "&uid=1001", page(shadowOf(setting).getNextStartedActivity()));

        click(setting, R.id.setup_relate_enjoy_good);
        assertEquals("赏个好评 点击事件", ShadowToast.getTextOfLatestToast());
        click(setting, R.id.setup_relate_tucao);
        assertEquals(FeedBackActivity.class.getName(), next(setting));
        click(setting, R.id.about_we);
        assertEquals(AboutWeActivity.class.getName(), next(setting));

        click(setting, R.id.setup_relate_version);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first version tap ran with the default network. Clearing the active network info
        // makes the second tap report check_net_is_connect.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(setting, R.id.setup_relate_version);
        assertEquals(setting.getString(R.string.check_net_is_connect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adTitleLoadsItsAddress() {
        Bundle ad = new Bundle();
        // An intent shaped like the banner's web request, with title 广告栏 and head_url in the
        // bundle, makes the screen load head_url itself.
        ad.putString("head_url", ApiConstants.SHARE_URL + "?id=2");
        Intent intent = new Intent().putExtra("title", "广告栏").putExtra("bundle", ad);
        assertEquals(ApiConstants.SHARE_URL + "?id=2", page(intent));
    }
}
