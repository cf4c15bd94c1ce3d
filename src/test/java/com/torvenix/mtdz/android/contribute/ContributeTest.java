/*
 * Robolectric tests drive posting end to end: the post button and chooser popup on MainActivity,
 * then ContributeActivity opened with jokeType 1 to 4, with its own screen for each type. Each
 * step acts first, with a click, a touch sent to DraggableGridView or a picker or permission
 * result fed through receiveResult. It then runs the main looper through TestSupport until the
 * expected toast, finish or view change appears. Published posts are checked by reading the user's
 * post list back through UserModel and taking the first entry as the newest one. TestSupport.login
 * comes before every step that needs a user, and switching to another login changes whose list or
 * queue later model calls read.
 */
package com.torvenix.mtdz.android.contribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.TestSupport;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.model.user.UserModel;
import com.torvenix.mtdz.android.ui.activity.LoginActivity;
import com.torvenix.mtdz.android.ui.activity.MainActivity;
import com.torvenix.mtdz.android.widget.DraggableGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;
import vn.tungdx.mediapicker.activities.PermissionsActivity;

@RunWith(RobolectricTestRunner.class)
public class ContributeTest {

    /**
     * The Robolectric application, used to grant permissions, hold test files in its cache dir and
     * find the latest popup window.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Logged out the post button opens login; logged in it opens the chooser, whose choices open each post type. */
    @Test
    public void postButtonOpensLoginThenChooser() {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.img_contribute));
        // With no one logged in, the tap starts LoginActivity instead of showing the chooser.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login("13800000001");
        // getNextStartedActivity removes each intent it returns, so looping until null empties the
        // queue and later checks see only intents started by chooser taps.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what login and the start asked for
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The order matters: entry i must start ContributeActivity with jokeType i + 1, so
        // tv_jokes maps to 1, tv_video to 2, tv_picture to 3 and tv_mx to 4.
        int[] ids = {R.id.tv_jokes, R.id.tv_video, R.id.tv_picture, R.id.tv_mx};
        for (int i = 0; i < ids.length; i++) {
            // The chooser is opened again on each pass because picking a type dismisses it, as the
            // assertion below checks.
            PopupWindow popup = openChooser(main);
            click(popup.getContentView().findViewById(ids[i]));
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(ContributeActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(i + 1, started.getIntExtra("jokeType", 0));
            assertFalse(popup.isShowing());
        }
        PopupWindow popup = openChooser(main);
        click(popup.getContentView().findViewById(R.id.iv_cancels));
        // The cancel dismissal is waited for with runUntil instead of being checked right away.
        assertTrue(TestSupport.runUntil(() -> !popup.isShowing()));
        // Cancel must start nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A text post needs text; published it awaits review in my posts and in another user's review queue. */
    @Test
    public void textPostNeedsTextAndAwaitsReview() {
        TestSupport.login("13800000001");
        ContributeActivity activity = open(1);
        // Tapping publish with an empty text box must show the empty-post toast and leave the
        // screen open.
        click(activity.findViewById(R.id.public_pic_right));
        assertTrue(TestSupport.idleUntil(() -> "没有什么可以发布哦，请输入笑话或者选择图片或视频".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.public_pic_edit)).setText("新写的笑话");
        publish(activity);
        // The first entry of the user's post list is taken as the post just published.
        JSONObject mine = myPosts().getJSONObject(0);
        assertEquals("新写的笑话", mine.getString("content"));
        assertEquals("1", mine.getString("type"));
        assertEquals("1", mine.getString("audit_status"));

        // The check runs as a second user, because the review queue is read from another account.
        TestSupport.login("13800000002");
        JSONArray queue = call(cb -> HomeModel.GetCheckList("", cb));
        boolean queued = false;
        // Matching by id with |= finds the post wherever it sits in the queue.
        for (int i = 0; i < queue.size(); i++) {
            queued |= mine.getString("id").equals(queue.getJSONObject(i).getString("id"));
        }
        assertTrue(queued);
    }

    /** Pictures picked, one removed, one replaced, then reordered by dragging: uploaded in the grid's order. */
    @Test
    public void picturePostKeepsTheGridOrder() throws Exception {
        TestSupport.login("13800000001");
        ContributeActivity activity = open(3);
        DraggableGridView grid = activity.findViewById(R.id.dg_publish_pic);
        // Without the storage permission the permission screen comes first, then the picker.
        click(grid.getChildAt(0));
        // The storage permission was never granted, so PermissionsActivity is started before any
        // picker.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), asked.getComponent().getClassName());
        // Answering with PERMISSIONS_GRANTED makes the activity go on to start the picker, which
        // pick() then expects as the next started activity.
        shadowOf(activity).receiveResult(asked, PermissionsActivity.PERMISSIONS_GRANTED, null);
        // Three pictures give four children: the three items and the add button at the end.
        pick(activity, picture("a", 40, 30), picture("b", 30, 60), picture("c", 20, 20));
        assertEquals(4, grid.getChildCount());

        // Remove "a", then replace "c" with "d": the grid holds b, d and the add button.
        clickItem(grid, 0, R.id.tv_photograph);
        // After "a" is removed the grid is b, c, add, so index 1 is "c"; tv_albums starts the
        // picker for its replacement, which the next pick answers.
        clickItem(grid, 1, R.id.tv_albums);
        pick(activity, picture("d", 50, 10));
        assertEquals(3, grid.getChildCount());

        // Long-press "d" and drag it before "b".
        View d = grid.getChildAt(1), b = grid.getChildAt(0);
        // The touch goes down at the centre of "d".
        touch(grid, MotionEvent.ACTION_DOWN, d.getLeft() + d.getWidth() / 2, d.getTop() + d.getHeight() / 2);
        // Advancing the looper clock by one second lets the long-press timeout fire, so the grid
        // enters drag mode before the move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The drop point is 2 px inside the left edge of "b", which places "d" before it.
        touch(grid, MotionEvent.ACTION_MOVE, b.getLeft() + 2, b.getTop() + b.getHeight() / 2);
        touch(grid, MotionEvent.ACTION_UP, b.getLeft() + 2, b.getTop() + b.getHeight() / 2);
        // Dragging reorders the grid's child views themselves, not just their positions on screen.
        assertEquals(d, grid.getChildAt(0));

        publish(activity);
        JSONArray images = myPosts().getJSONObject(0).getJSONArray("images");
        assertEquals(2, images.size());
        // The upload follows the grid order, not the pick order: "d" (50x10) comes first and "b"
        // (30x60) second, as the sizes given to picture() show.
        assertEquals("50x10", images.getJSONObject(0).getString("width") + "x" + images.getJSONObject(0).getString("height"));
        assertEquals("30x60", images.getJSONObject(1).getString("width") + "x" + images.getJSONObject(1).getString("height"));
    }

    /** A video shows its thumbnail, duration and size, and is published with its first frame. */
    @Test
    public void videoPostUploadsFrameAndVideo() throws Exception {
        TestSupport.login("13800000001");
        ContributeActivity activity = open(2);
        // The clip and its media info are registered before picking, so the activity can read the
        // duration, size and first frame.
        File video = clip(activity);

        // After the permission is granted it is the video picker that opens.
        click(((DraggableGridView) activity.findViewById(R.id.dg_publish_pic)).getChildAt(0));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), PermissionsActivity.PERMISSIONS_GRANTED, null);
        pick(activity, video);
        // The pick view, which shows the chosen video, becomes visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pick).getVisibility());
        // The 65000 ms set in clip() is 65 s, shown as 01:05.
        assertEquals("01:05", ((TextView) activity.findViewById(R.id.tv_video_duration)).getText().toString());
        // 3 * 1024 = 3072 bytes, and 3072 / 1024 gives 3.00KB.
        assertEquals("3.00KB", ((TextView) activity.findViewById(R.id.tv_video_size)).getText().toString());

        publish(activity);
        JSONObject post = myPosts().getJSONObject(0);
        assertEquals("2", post.getString("type"));
        JSONObject v = post.getJSONArray("video").getJSONObject(0);
        assertTrue(v.getString("video_url").endsWith(".mp4"));
        assertTrue(v.getString("img_url").endsWith(".jpg"));
        // Width 64 comes from the 64x36 frame that clip() registers.
        assertEquals("64", v.getString("width"));
    }

    /**
     * A beauty post holds at most nine pictures (the add button hides); they overflow the grid, which
     * scrolls with a swipe and goes on after the finger lifts. It is published as type 4.
     */
    @Test
    public void beautyPostHoldsNinePictures() throws Exception {
        TestSupport.login("13800000001");
        // With the permission already granted, tapping the add button goes straight to the picker
        // and no PermissionsActivity is started.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ContributeActivity activity = open(4);
        DraggableGridView grid = activity.findViewById(R.id.dg_publish_pic);
        click(grid.getChildAt(0));
        // Ten files with widths 10 to 19, one more than the post can hold.
        File[] files = new File[10];
        for (int i = 0; i < files.length; i++) {
            files[i] = picture("p" + i, 10 + i, 10);
        }
        pick(activity, files);
        // Ten children: nine pictures and the add button, which is hidden at the limit; the tenth
        // file is dropped.
        assertEquals(10, grid.getChildCount());
        assertEquals(View.GONE, grid.getChildAt(9).getVisibility());

        View first = grid.getChildAt(0);
        int top = first.getTop(), x = first.getLeft() + 5;
        // A drag from y 300 to y 280 is a 20 px move up, and every child must move up by the same
        // 20 px.
        touch(grid, MotionEvent.ACTION_DOWN, x, 300);
        touch(grid, MotionEvent.ACTION_MOVE, x, 280);
        assertEquals(top - 20, first.getTop());
        touch(grid, MotionEvent.ACTION_MOVE, x, 270);
        // The finger travels 30 px in total before it lifts.
        touch(grid, MotionEvent.ACTION_UP, x, 270);
        // A top more than 30 px above its start shows the grid kept scrolling after the finger
        // lifted.
        assertTrue(TestSupport.runUntil(() -> first.getTop() < top - 30));

        publish(activity);
        JSONObject post = myPosts().getJSONObject(0);
        assertEquals("4", post.getString("type"));
        assertEquals(9, post.getJSONArray("images").size());
        // The last kept picture, index 8, is p8 with width 10 + 8 = 18, so p9 is the one dropped.
        assertEquals("18", post.getJSONArray("images").getJSONObject(8).getString("width"));
    }

    /** A failed upload keeps the screen with a message; a refused permission closes it. */
    @Test
    public void failedUploadAndRefusedPermission() throws Exception {
        TestSupport.login("13800000001");
        // The count taken before the attempt proves later that the failed post added nothing.
        int posts = myPosts().size();
        ContributeActivity activity = open(3);
        click(((DraggableGridView) activity.findViewById(R.id.dg_publish_pic)).getChildAt(0));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), PermissionsActivity.PERMISSIONS_GRANTED, null);
        File gone = picture("gone", 10, 10);
        pick(activity, gone);
        // Deleting the file after it is picked makes the upload fail when it tries to read it.
        assertTrue(gone.delete());
        click(activity.findViewById(R.id.public_pic_right));
        assertTrue(TestSupport.idleUntil(() -> "上传失败，请重新上传".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
        assertEquals(posts, myPosts().size());

        activity = open(2);
        click(((DraggableGridView) activity.findViewById(R.id.dg_publish_pic)).getChildAt(0));
        // A denied permission must toast and finish the activity.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), PermissionsActivity.PERMISSIONS_DENIED, null);
        assertEquals("缺少主要权限，程序无法运行", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** A picture or video post with nothing picked, or whose video was removed, is refused; the screen stays. */
    @Test
    public void postWithoutItsMediaIsRefused() throws Exception {
        TestSupport.login("13800000001");
        // The permission is granted up front so the add button opens the picker directly.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        int posts = myPosts().size();
        ContributeActivity activity = open(3);
        ((EditText) activity.findViewById(R.id.public_pic_edit)).setText("没有图");
        // Text alone does not satisfy a picture post.
        refused(activity, "没有什么可以发布哦，请输入笑话或者选择图片或视频");

        activity = open(2);
        refused(activity, "没有什么可以发布哦，请输入笑话或者选择图片或视频");
        File video = clip(activity);
        click(((DraggableGridView) activity.findViewById(R.id.dg_publish_pic)).getChildAt(0));
        pick(activity, video);
        // The pick view opens a popup whose tv_photograph row removes the chosen video, after
        // which publishing is refused again.
        click(activity.findViewById(R.id.pick));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_photograph));
        refused(activity, "没有什么可以发布哦，请输入笑话或者选择图片或视频");
        assertEquals(posts, myPosts().size());
    }

    /** A task or post the server refuses, or a first frame that can't be saved, closes the dialog with a message. */
    @Test
    public void refusedStepClosesTheDialog() throws Exception {
        // Opened before any login, so the post is refused with the login message.
        ContributeActivity activity = open(1);
        ((EditText) activity.findViewById(R.id.public_pic_edit)).setText("笑话");
        refused(activity, "请先登录");

        TestSupport.login("13800000001");
        ((EditText) activity.findViewById(R.id.public_pic_edit)).setText("   ");
        refused(activity, "内容不能为空");

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = open(2);
        File video = clip(activity);
        click(((DraggableGridView) activity.findViewById(R.id.dg_publish_pic)).getChildAt(0));
        pick(activity, video);
        File frame = new File(app.getCacheDir(), "dd.jpg");
        // The old file is deleted first because mkdirs returns false when the path already exists.
        frame.delete();
        // A directory at the first-frame path makes saving the frame there fail, so the upload is
        // refused.
        assertTrue(frame.mkdirs());
        refused(activity, "上传失败，请重新上传");
    }

    /** A picture dropped past the add button is the one removed; a replace given up leaves the next pick appended. */
    @Test
    public void dropPastTheAddButtonAndCancelledReplace() throws Exception {
        TestSupport.login("13800000001");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ContributeActivity activity = open(3);
        DraggableGridView grid = activity.findViewById(R.id.dg_publish_pic);
        click(grid.getChildAt(0));
        pick(activity, picture("a", 40, 30), picture("b", 30, 60));

        // Long-press "a" and drop it on the right half of the add button, then remove it.
        View a = grid.getChildAt(0), add = grid.getChildAt(2);
        int y = a.getTop() + a.getHeight() / 2;
        touch(grid, MotionEvent.ACTION_DOWN, a.getLeft() + a.getWidth() / 2, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The drop lands 2 px inside the add button's right edge, on its right half.
        touch(grid, MotionEvent.ACTION_MOVE, add.getRight() - 2, y);
        touch(grid, MotionEvent.ACTION_UP, add.getRight() - 2, y);
        // Idling runs whatever the drop posted before the removal looks up "a" again.
        shadowOf(Looper.getMainLooper()).idle();
        // indexOfChild is used because the drop may have moved "a"; removing it leaves b and the
        // add button.
        clickItem(grid, grid.indexOfChild(a), R.id.tv_photograph);
        assertEquals(2, grid.getChildCount());

        // Tapping "b" to replace it, then leaving the picker, keeps "b"; the add button then appends "c".
        clickItem(grid, 0, R.id.tv_albums);
        // A cancelled picker result must leave "b" in place.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // With the grid at b and add, index 1 is the add button, so the next pick appends.
        click(grid.getChildAt(1));
        pick(activity, picture("c", 20, 20));
        assertEquals(3, grid.getChildCount());

        publish(activity);
        JSONArray images = myPosts().getJSONObject(0).getJSONArray("images");
        assertEquals(2, images.size());
        // Widths 30 then 20 show that "b" stayed and "c" was appended after it.
        assertEquals("30", images.getJSONObject(0).getString("width"));
        assertEquals("20", images.getJSONObject(1).getString("width"));
    }

    /**
     * Fails the test unless the tap showed the chooser popup.
     */
    private PopupWindow openChooser(MainActivity main) {
        click(main.findViewById(R.id.img_contribute));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup;
    }

    /**
     * The jokeType extra picks which kind of post the screen handles.
     */
    private ContributeActivity open(int jokeType) {
        Intent intent = new Intent(app, ContributeActivity.class).putExtra("jokeType", jokeType);
        return Robolectric.buildActivity(ContributeActivity.class, intent).setup().get();
    }

    /** Answers the picker the activity started, as the MediaPicker stand-in does. */
    private void pick(Activity activity, File... files) {
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // The picker must be the very next activity the screen started; a permission screen here
        // would fail the test.
        assertEquals(MediaPickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(Uri.fromFile(file));
        }
        // The URIs are returned under the key the picker library reads its selection from.
        Intent data = new Intent().putParcelableArrayListExtra("vn.tungdx.mediapicker.selected", uris);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, data);
        // Idling lets the activity finish handling the result before the test checks the grid.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 65 s clip of 3 KB whose first frame is 64x36. */
    private File clip(Activity activity) throws Exception {
        File video = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The bytes are only zeros; duration and frame come from the shadow entries registered
            // next.
            out.write(new byte[3 * 1024]);
        }
        // Keyed by the file's Uri, so a player opened on it reports 65000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.fromFile(video)), new ShadowMediaPlayer.MediaInfo(65000, 0));
        // The frame is registered for time 0 under the file path.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        return video;
    }

    private File picture(String name, int width, int height) throws Exception {
        File file = new File(app.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real PNG is written so that decoding it gives the width and height the post later
            // reports.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps a grid item and picks a row of the popup that opens. */
    private void clickItem(DraggableGridView grid, int index, int row) {
        View item = grid.getChildAt(index);
        // Both touches go to the grid at 5 px inside the item's top-left corner, because the grid
        // handles taps on its items itself.
        touch(grid, MotionEvent.ACTION_DOWN, item.getLeft() + 5, item.getTop() + 5);
        touch(grid, MotionEvent.ACTION_UP, item.getLeft() + 5, item.getTop() + 5);
        // Idling lets the popup show before its row is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(row));
    }

    /** A tap; then the looper runs, as between a user's taps (ButterKnife ignores a tap until then). */
    private static void click(View view) {
        view.performClick();
        TestSupport.runUntil(() -> true);
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the MotionEvent pool once dispatched.
        event.recycle();
    }

    private static void publish(ContributeActivity activity) {
        click(activity.findViewById(R.id.public_pic_right));
        // Success is judged by the activity finishing and then showing the success toast.
        assertTrue(TestSupport.idleUntil(activity::isFinishing));
        assertEquals("发布成功，请待审核", ShadowToast.getTextOfLatestToast());
    }

    /** Publishing is refused with this message: the loading dialog closes and the screen stays. */
    private static void refused(ContributeActivity activity, String message) {
        click(activity.findViewById(R.id.public_pic_right));
        // Both conditions must hold at once: the loading dialog closed and this message shown
        // last.
        assertTrue(TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && message.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
    }

    private JSONArray myPosts() {
        // Reads page 1 of the logged-in user's posts.
        return call(cb -> UserModel.getUserJokeList(app, "test", UserModel.titleContribute, "1001", 1, cb));
    }

    /** Runs a model call and returns its list ("datas" when the data is an object). */
    private JSONArray call(java.util.function.Consumer<NewInterface> request) {
        // The holder lets the anonymous callback hand its result back to this method.
        AtomicReference<String> data = new AtomicReference<>();
        request.accept(new NewInterface() {
            @Override
            public void onSucceed(int ret, String json, JSONObject whole) {
                // A non-200 answer or an error stores a non-null marker, so the wait below ends
                // either way.
                data.set(ret == 200 ? json : "error " + ret);
            }

            @Override
            public void onError(Call c, Exception e) {
                data.set("error " + e);
            }
        });
        assertTrue(TestSupport.idleUntil(() -> data.get() != null));
        Object parsed = JSON.parse(data.get());
        // An object answer gives its "datas" array, and an array answer is returned as it is.
        return parsed instanceof JSONObject ? ((JSONObject) parsed).getJSONArray("datas") : (JSONArray) parsed;
    }
}
