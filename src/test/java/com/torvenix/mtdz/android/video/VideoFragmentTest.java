/*
 * Checks the Video tab of the main screen against the test server. It covers the listed posts and
 * the refresh row, and taps that open details or the full-screen video list. It also covers the ad
 * banner, which goes after later refreshes, and the cached first page seen by a new start. Each
 * test builds MainActivity, opens the tab through tapVideoTab and polls rows with until while the
 * main looper advances. started reads and checks the next started activity, and adPage searches
 * the banner's view tree for an ad by its title.
 */
package com.torvenix.mtdz.android.video;

import static com.torvenix.mtdz.android.video.VideoSteps.player;
import static com.torvenix.mtdz.android.video.VideoSteps.publishVideo;
import static com.torvenix.mtdz.android.video.VideoSteps.pump;
import static com.torvenix.mtdz.android.video.VideoSteps.row;
import static com.torvenix.mtdz.android.video.VideoSteps.rows;
import static com.torvenix.mtdz.android.video.VideoSteps.tapVideoTab;
import static com.torvenix.mtdz.android.video.VideoSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.model.DataManager;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.ui.activity.DetailsActivity;
import com.torvenix.mtdz.android.ui.activity.MainActivity;
import com.torvenix.mtdz.android.ui.activity.PublicWebActivity;
import com.torvenix.mtdz.android.ui.activity.VideoActivity;
import com.torvenix.mtdz.android.ui.fragment.VideoFragment;
import com.torvenix.mtdz.android.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    private static RecyclerView list(VideoFragment tab) {
        return tab.getView().findViewById(R.id.rcv_video);
    }

    private static Intent started(MainActivity main, Class<?> screen) {
        // Each call consumes one started intent, so it checks the start caused by the tap just
        // before it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Title and review icon; the video posts, newest first; a tap on a row or on its video. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void tabListsVideosAndTapsOpenDetailsOrTheFullScreenList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoFragment tab = tapVideoTab(main);
        RecyclerView list = list(tab);
        // Three rows means the two posts plus the refresh row; the banner has neither joke text
        // nor the refresh control, so rows skips it.
        until(() -> rows(list).size() == 3);
        assertEquals("视频", ((TextView) tab.getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.img_right).getVisibility());
        // The newer post comes first, and the refresh row, shown as ↻, follows the posts.
        assertEquals(Arrays.asList("狗子学会了自己开门", "猫咪第一次见到黄瓜", "↻"), rows(list));

        row(list, "猫咪第一次见到黄瓜").performClick();
        Bundle details = started(main, DetailsActivity.class).getBundleExtra("bundle");
        assertEquals("6", ((JokeEntity) details.getSerializable("JokeEntity")).getJokeID());
        // position is the row's index among the posts, passed as a string: 1 for the second post.
        assertEquals("1", details.getString("position"));

        // Taps on the cover and on the player area both open VideoActivity with the tapped index,
        // and here videoList holds three entries.
        player(row(list, "猫咪第一次见到黄瓜")).coverClickArea.performClick();
        Intent video = started(main, VideoActivity.class);
        assertEquals(1, video.getIntExtra(VideoActivity.videoPositionExtra, -1));
        assertEquals(3, ((List<?>) video.getSerializableExtra("videoList")).size());
        player(row(list, "狗子学会了自己开门")).playerClickArea.performClick();
        assertEquals(0, started(main, VideoActivity.class).getIntExtra(VideoActivity.videoPositionExtra, -1));
    }

    /** Ads are kept; type 1 opens the post, type 2 the web page; the fourth refresh drops the banner. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void bannerOpensPostOrWebPageAndGoesAfterTheFourthRefresh() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoFragment tab = tapVideoTab(main);
        RecyclerView list = list(tab);
        // The banner is taken as the list's first child, so the list must be scrolled to its top
        // at this point.
        ConvenientBanner<?> banner = (ConvenientBanner<?>) list.getChildAt(0);
        // Waiting for both the rows and the ad titled 每日一笑 makes sure the ad answer has arrived
        // before UserPrefs is checked for it.
        until(() -> rows(list).size() > 0 && adPage(banner, "每日一笑") != null);
        assertTrue(UserPrefs.getVideoAd().contains("每日一笑"));

        adPage(banner, "搞笑视频合集").performClick();
        // The ad titled 搞笑视频合集 opens details with jokeID 6. The one titled 每日一笑 opens
        // PublicWebActivity titled 广告栏, with the ad page in head_url.
        assertEquals("6", started(main, DetailsActivity.class).getBundleExtra("bundle").getString("jokeID"));
        adPage(banner, "每日一笑").performClick();
        Intent web = started(main, PublicWebActivity.class);
        assertEquals("广告栏", web.getStringExtra("title"));
        assertTrue(web.getBundleExtra("bundle").getString("head_url").endsWith("page/ad?id=1"));

        // refreshes 2 and 3 (a second tap on the tab, a tap on the refresh row) bring a post each
        publishVideo("第二次刷新");
        tapVideoTab(main);
        until(() -> rows(list).get(0).equals("第二次刷新"));
        publishVideo("第三次刷新");
        // The pump lets the last refresh header settle before the refresh row is tapped.
        pump(2000);
        row(list, "↻").findViewById(R.id.tv_item_record_position).performClick();
        until(() -> rows(list).get(0).equals("第三次刷新"));
        // After the third refresh the banner is still the list's first child.
        assertTrue(list.getChildAt(0) instanceof ConvenientBanner);
        publishVideo("第四次刷新");
        tapVideoTab(main);
        until(() -> rows(list).get(0).equals("第四次刷新"));
        // After the fourth refresh the new post leads and the refresh row follows it directly,
        // with no banner above.
        assertEquals(Arrays.asList("第四次刷新", "↻"), rows(list).subList(0, 2));
        assertTrue(!(list.getChildAt(0) instanceof ConvenientBanner));
    }

    /**
     * Walks the tree depth-first for a tv_ad text equal to the title and returns the ViewGroup
     * directly holding it, which the tests click. It returns null when no page shows the title.
     */
    private static View adPage(ViewGroup banner, String title) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            View child = banner.getChildAt(i);
            if (child instanceof ViewGroup) {
                View page = adPage((ViewGroup) child, title);
                if (page != null) {
                    return page;
                }
            } else if (child.getId() == R.id.tv_ad && title.equals(((TextView) child).getText().toString())) {
                return banner;
            }
        }
        return null;
    }

    /** First page cached, load more at the end, a second tap on the tab goes to the top and refreshes. */
    @Test
    public void listIsCachedLoadsMoreAndRefreshesFromTheTop() throws Exception {
        // Ten extra posts make the first page longer than five posts, which the comment below ties
        // to the page being saved.
        for (int i = 1; i <= 10; i++) {
            publishVideo("视频" + i);
        }
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        VideoFragment tab = tapVideoTab(first.get());
        RecyclerView list = list(tab);
        until(() -> rows(list).size() > 0);
        assertTrue(rows(list).get(0).startsWith("视频"));

        // Scrolling to the last item is repeated, each time letting more load, until the oldest
        // seed post 猫咪第一次见到黄瓜 is laid out.
        until(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return rows(list).contains("猫咪第一次见到黄瓜");
        });
        publishVideo("视频11");
        // A second tap on the tab brings the list back to the top and refreshes it, so the new
        // post leads and position 0 is the first visible.
        tapVideoTab(first.get());
        until(() -> rows(list).get(0).equals("视频11"));
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // the first page (more than five posts) was saved; a new start shows it before any answer
        until(() -> DataManager.FindAllJoke("视频").size() == 10);
        // The first screen goes through pause, stop and destroy, so the second start builds its
        // tab anew.
        first.pause().stop().destroy();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The rows are read without polling through until, so what shows comes from the store
        // rather than a later server answer.
        List<String> cached = rows(list(tapVideoTab(again)));
        assertTrue(cached.toString(), cached.size() > 0 && cached.get(0).startsWith("视频"));
    }
}
