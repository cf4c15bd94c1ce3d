/*
 * Exercises the feedback screen against the JokeServer test server. Empty content is refused with
 * a toast, and text with a contact reaches the server. A picture picked from the album or taken by
 * the camera is uploaded, so the stored feedback carries its address. choose opens the picture
 * popup and returns the request the screen made. write puts five bytes at a path.
 * sendAndCheckPicture submits, then fetches the uploaded picture over HTTP to compare its length.
 * The picture tests grant camera and storage permissions on the shadow application before building
 * the screen.
 */
package com.torvenix.mtdz.android.settings;

import static com.torvenix.mtdz.android.TestSupport.click;
import static com.torvenix.mtdz.android.TestSupport.idleUntil;
import static com.torvenix.mtdz.android.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.torvenix.mtdz.android.MediaStoreStandIn;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.ui.activity.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.JokeServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    /** Taps the picture, then the popup's row, and returns the request the screen made. */
    private static IntentForResult choose(FeedBackActivity feedback, int row) {
        click(feedback, R.id.img_feedback);
        // The popup is taken as the shadow application's latest popup, so this must run right
        // after the tap that opens it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(row).performClick();
        // Idling the main looper lets the row's click handler run and start its activity before
        // the request is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(feedback).getNextStartedActivityForResult();
    }

    private static void sendAndCheckPicture(FeedBackActivity feedback) throws Exception {
        type(feedback, R.id.et_content, "截图里的按钮点不动");
        click(feedback, R.id.tv_right);
        // Waiting for the screen to finish is how these tests tell the submission went through.
        assertTrue(idleUntil(feedback::isFinishing));
        // The picture address arrives in the img field of the first recorded feedback and must lie
        // under files/jubao/.
        String img = JokeServer.feedback().get(0).getString("img");
        assertTrue(img, img.contains("files/jubao/"));
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(img).openConnection();
        assertEquals(200, c.getResponseCode());
        // Five is the number of bytes write puts in the picture, so a matching length shows the
        // whole file came back from the server.
        assertEquals(5, c.getContentLength());
    }

    private static void write(File picture) throws Exception {
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
    }

    @Test
    public void textAndContactAreSent() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        click(feedback, R.id.tv_right);
        // With empty content the tap only shows the input_no_empty toast, and the same screen is
        // used for the next attempt.
        assertEquals(feedback.getString(R.string.input_no_empty), ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_content, "希望多些视频");
        type(feedback, R.id.et_feedback_contact_way, "qq 10001");
        click(feedback, R.id.tv_right);
        assertTrue(idleUntil(feedback::isFinishing));
        assertEquals(feedback.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        JSONObject got = JokeServer.feedback().get(0);
        assertEquals("希望多些视频", got.getString("content"));
        assertEquals("qq 10001", got.getString("contact"));
    }

    @Test
    public void pictureFromAlbumIsUploadedFirst() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaStoreStandIn.install();
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.jpg");
        write(picture);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // an album entry without a local file is passed over
        IntentForResult album = choose(feedback, R.id.tv_albums);
        // The collection URI itself is returned as the pick; the comment above says it is passed
        // over, and the album is chosen a second time.
        shadowOf(feedback).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        album = choose(feedback, R.id.tv_albums);
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // This time the returned URI refers to the file written before the screen was built.
        shadowOf(feedback).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.picked(picture)));
        sendAndCheckPicture(feedback);
    }

    @Test
    public void photoTakenWhileTheScreenIsRecreatedIsUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<FeedBackActivity> screen = Robolectric.buildActivity(FeedBackActivity.class).setup();
        IntentForResult camera = choose(screen.get(), R.id.tv_photograph);
        // The camera request carries its output URI in EXTRA_OUTPUT, and the picture is written to
        // that path before any result arrives.
        write(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // the system drops the screen while the camera is in front and builds it again
        FeedBackActivity feedback = screen.recreate().get();
        // The result goes to the rebuilt screen with no data. To find the photo, the screen must
        // still know the output path it chose before recreation.
        shadowOf(feedback).receiveResult(camera.intent, Activity.RESULT_OK, null);
        sendAndCheckPicture(feedback);
    }
}
