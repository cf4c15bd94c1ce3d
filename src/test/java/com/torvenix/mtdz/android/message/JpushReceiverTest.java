/*
 * Tests the app's handling of the push service. The registration id is kept in AppConstants and
 * reaches the server after login. A received notification makes the app fetch new messages into
 * DataManager. An opened notification routes on the "type" field of its extra JSON. The push
 * helper builds broadcasts shaped like the service's and settles afterwards, so receivers have run
 * before the assertions.
 */
package com.torvenix.mtdz.android.message;

import static com.torvenix.mtdz.android.TestSupport.idleUntil;
import static com.torvenix.mtdz.android.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.TestSupport;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.model.DataManager;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.ui.activity.DetailsActivity;
import com.torvenix.mtdz.android.ui.activity.MainActivity;
import com.torvenix.mtdz.android.widget.CustomViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.JokeServer;

@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

    /** Sends a broadcast shaped as the push service sends it. */
    private static void push(String action, String extra) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action);
        // Setting the package limits the broadcast to this app's receivers.
        intent.setPackage(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "段子");
        intent.putExtra(JPushInterface.EXTRA_ALERT, "你有新消息");
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        app.sendBroadcast(intent);
        settle();
    }

    @Test
    public void registrationIdReachesServerAfterLogin() {
        // Runs queued start-up work before the registration id is read and compared.
        settle();
        String id = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        assertEquals(id, AppConstants.pushRegistrationId);
        TestSupport.login("13800000001");
        // The poll's result is not asserted; the assertEquals below gives the failure message if
        // the id never arrives.
        idleUntil(() -> id.equals(JokeServer.pushId("1001")));
        assertEquals(id, JokeServer.pushId("1001"));
    }

    @Test
    public void receivedNotificationFetchesNewMessages() {
        // User 1002 comments on post 3, which the test expects to yield an interaction message for
        // 1001. Nothing is stored locally until the push arrives.
        TestSupport.login("13800000002");
        MessageFragmentTest.call(cb -> HomeModel.PublishComment("3", "", "好图", cb));
        TestSupport.login("13800000001");
        assertTrue(DataManager.FindAllMessage("互动").isEmpty());
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"1\"}");
        idleUntil(() -> DataManager.FindAllMessage("互动").size() == 1);
        assertEquals("评论了你的段子：好图", DataManager.FindAllMessage("互动").get(0).getContent());
    }

    /** Type 1 or 2: the running main screen shows Messages and fetches, the main screen is opened; 3: the post. */
    @Test
    public void openedNotificationOpensMainOrDetails() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the storage permissions before MainActivity is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.login("13800000001");
        MainActivity main = MessageFragmentTest.openMessages();
        // Switches back to the home tab, so the push itself has to bring the Messages page
        // forward.
        main.findViewById(R.id.rb_home).performClick();
        TestSupport.login("13800000002");
        MessageFragmentTest.call(cb -> HomeModel.PublishComment("3", "", "再来一个", cb));
        TestSupport.login("13800000001");
        // Drops earlier start requests, so only those caused by the pushes are read below.
        shadowOf(app).clearNextStartedActivities();

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"2\"}");
        // Type 2 moves the running screen's pager to page 2, the Messages page, and also starts
        // MainActivity with the "message" extra.
        assertEquals(2, ((CustomViewPager) main.findViewById(R.id.vp_main_content)).getCurrentItem());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("消息", next.getStringExtra("message"));
        RecyclerView list = MessageFragmentTest.list(main, "互动");
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        View row = MessageFragmentTest.firstRow(list);
        // The row for post 3 shows the image view and hides the second text line.
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_item_joke).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_item_joke_content_1).getVisibility());

        // Type 3 opens DetailsActivity, with joke_id passed as "jokeID" inside the "bundle" extra.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"3\",\"joke_id\":\"5\"}");
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getBundleExtra("bundle").getString("jokeID"));

        // An unknown type such as 4 starts no activity.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"4\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
