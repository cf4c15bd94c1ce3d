/*
 * Tests the profile screen MyInformationActivity. It shows the stored user, changes the avatar by
 * camera or album through a crop step, edits the nickname, introduction and gender on child
 * screens, opens authentication as feedback, binds and unbinds QQ, WeChat and Weibo through
 * LoginActivity in bind mode, and logs out. Popups, dialogs and activities started for a result
 * are driven through Robolectric shadows, and results are fed back with receiveResult. Saved
 * changes are checked by clearing the stored user and logging in again.
 */
package com.torvenix.mtdz.android.mine;

import static com.torvenix.mtdz.android.TestSupport.click;
import static com.torvenix.mtdz.android.TestSupport.idleUntil;
import static com.torvenix.mtdz.android.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.MediaStoreStandIn;
import com.torvenix.mtdz.android.TestSupport;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.ui.activity.ChangeNameActivity;
import com.torvenix.mtdz.android.ui.activity.FeedBackActivity;
import com.torvenix.mtdz.android.ui.activity.IntroduceMeActivity;
import com.torvenix.mtdz.android.ui.activity.LoginActivity;
import com.torvenix.mtdz.android.ui.activity.MainActivity;
import com.torvenix.mtdz.android.ui.activity.MyInformationActivity;
import com.torvenix.mtdz.android.util.UserPrefs;
import com.torvenix.mtdz.android.widget.WheelView;
import com.torvenix.mtdz.android.widget.phono.ClipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MyInformationActivityTest {

    private static MyInformationActivity open() {
        return Robolectric.buildActivity(MyInformationActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    /** Taps the confirm button of the dialog shown last. */
    private static void confirm() {
        // Idles the main looper after the click, so work posted by the confirm handler has run
        // before the caller checks.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the avatar, then the popup's row, and returns the request the screen made. */
    private static IntentForResult choose(MyInformationActivity info, int row) {
        click(info, R.id.ll_myinformation_userimg);
        // The popup opened by the avatar row is found through the application shadow, and the
        // given row is tapped inside it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the tapped row started nothing for a result.
        return shadowOf(info).getNextStartedActivityForResult();
    }

    /** Starts the activity the screen asked for and returns it. */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        // Unlike the next helper in RegisterActivityTest, this takes the request without waiting,
        // so the start must already have happened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void showsProfileAndBindState() {
        TestSupport.login("13800000001");
        MyInformationActivity info = open();
        // These values are the stored profile of user 1001, and the VIP icon is visible for this
        // user.
        assertEquals("段子手小王", text(info, R.id.my_user_name));
        assertEquals("男", text(info, R.id.tv_myinformation_gender));
        assertEquals("每天一个段子", text(info, R.id.my_desc));
        assertEquals("认证段子手", text(info, R.id.tv_authentication));
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_my_information_vip_icon).getVisibility());
        assertTrue(idleUntil(() -> checked(info, R.id.tv_myinformation_bindPhone)));
        assertFalse(checked(info, R.id.tv_myinformation_qq));
    }

    @Test
    public void avatarFromCameraIsCroppedUploadedAndShown() throws Exception {
        TestSupport.login("13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MediaStoreStandIn.install();
        MyInformationActivity info = open();
        click(info, R.id.ll_myinformation_userimg);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_photograph).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", new File(output.getPath()));
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);

        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        ClipActivity clip = Robolectric.buildActivity(ClipActivity.class, crop.intent).setup().get();
        clip.findViewById(R.id.id_action_clip).performClick();
        assertTrue(idleUntil(clip::isFinishing));
        Intent result = shadowOf(clip).getResultIntent();
        // The crop result carries the cropped file in "path", which must not be empty, and the
        // camera file in "pathraw".
        assertTrue(new File(result.getStringExtra("path")).length() > 0);
        assertEquals(output.getPath(), result.getStringExtra("pathraw"));
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, result);
        assertTrue(idleUntil(() -> "更换头像成功".equals(ShadowToast.getTextOfLatestToast())));
        // the login check takes the new avatar from the server
        assertTrue(idleUntil(() -> UserPrefs.getUserBean().getUserHeadUrl().contains("avatar/1002/")));
    }

    @Test
    public void avatarFromAlbumWithoutFileIsIgnoredAndPhotoSurvivesRecreate() {
        TestSupport.login("13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MediaStoreStandIn.install();
        ActivityController<MyInformationActivity> screen = Robolectric.buildActivity(MyInformationActivity.class).setup();
        MyInformationActivity info = screen.get();
        IntentForResult album = choose(info, R.id.tv_albums);
        // a provider that has no such entry answers no rows at all
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://cloud.photos/1")));
        // Nothing is started for a result, so the album answer with no file is dropped without a
        // crop.
        assertNull(shadowOf(info).getNextStartedActivityForResult());

        IntentForResult camera = choose(info, R.id.tv_photograph);
        // the camera takes a while, and the system builds the screen again meanwhile
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // recreate returns a new activity instance. The camera result goes to it, and its crop
        // request must still carry the camera's output path, so that path has to survive the
        // rebuild.
        MyInformationActivity again = screen.recreate().get();
        shadowOf(again).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(),
                shadowOf(again).getNextStartedActivityForResult().intent.getStringExtra("path"));
    }

    @Test
    public void nicknameIntroAndGenderAreEdited() {
        TestSupport.login("13800000002");
        MyInformationActivity info = open();
        click(info, R.id.ll_myinformation_nickname);
        ChangeNameActivity name = started(info, ChangeNameActivity.class);
        // Eleven characters are refused as too long. Blanks are refused as empty, and a valid name
        // closes the screen and updates both the profile and UserPrefs.
        type(name, R.id.edit_name, "一二三四五六七八九十一");
        click(name, R.id.tv_right);
        assertEquals("字符名字不能太长!", ShadowToast.getTextOfLatestToast());
        type(name, R.id.edit_name, "   ");
        click(name, R.id.tv_right);
        assertEquals("输入名不能为空!!!", ShadowToast.getTextOfLatestToast());
        type(name, R.id.edit_name, "新名字");
        click(name, R.id.tv_right);
        assertTrue(idleUntil(name::isFinishing));
        assertEquals("新名字", text(info, R.id.my_user_name));
        assertTrue(idleUntil(() -> "新名字".equals(UserPrefs.getUserBean().getUserName())));

        click(info, R.id.ll_myinformation_description);
        IntroduceMeActivity intro = started(info, IntroduceMeActivity.class);
        type(intro, R.id.et_content, "新的简介");
        click(intro, R.id.tv_right);
        assertTrue(idleUntil(intro::isFinishing));
        assertEquals("新的简介", text(info, R.id.my_desc));

        click(info, R.id.ll_myinformation_gender);
        // The gender dialog is found by its fragment tag "2". The main looper is idled before the
        // wheel is scrolled to the top, and then the choice is confirmed, giving "男".
        DialogFragment gender = (DialogFragment) info.getFragmentManager().findFragmentByTag("2");
        WheelView wheel = gender.getDialog().findViewById(R.id.wv_sex);
        shadowOf(Looper.getMainLooper()).idle();
        wheel.scrollTo(0, 0);
        gender.getDialog().findViewById(R.id.tv_sure_choose_gender).performClick();
        assertEquals("男", text(info, R.id.tv_myinformation_gender));
        // Lets the edits reach the server before the stored user is cleared. After logging in
        // again, the gender "男" comes back as sex "1".
        TestSupport.settle();

        // the server keeps all three: the next login brings them back
        UserPrefs.clearUserBean();
        TestSupport.login("13800000002");
        assertEquals("新名字", UserPrefs.getUserBean().getUserName());
        assertEquals("新的简介", UserPrefs.getUserBean().getUserIntroduction());
        assertEquals("1", UserPrefs.getUserBean().getUserSex());
    }

    @Test
    public void authenticationOpensFeedbackWithItsTitle() {
        TestSupport.login("13800000003");
        MyInformationActivity info = open();
        click(info, R.id.rl_authentication);
        FeedBackActivity feedback = started(info, FeedBackActivity.class);
        // The feedback screen is reused with the authentication title and hint.
        assertEquals("个人认证", text(feedback, R.id.tv_title));
        assertEquals("请输入你喜欢的认证名字", ((EditText) feedback.findViewById(R.id.et_content)).getHint().toString());
    }

    @Test
    public void bindAndUnbindThirdPartyAccountsAndPhone() {
        // User 1004 logged in by phone. The first loop binds each platform and the second unbinds
        // it, and the user id stays 1004 throughout.
        TestSupport.login("13800000004");
        MyInformationActivity info = open();
        assertTrue(idleUntil(() -> checked(info, R.id.tv_myinformation_bindPhone)));
        // Each row holds the profile row to tap, its check box, and the matching platform button
        // on the login screen.
        int[][] rows = {{R.id.ll_myinformation_qqdesc, R.id.tv_myinformation_qq, R.id.iv_qq},
                {R.id.ll_myinformation_weixin, R.id.tv_myinformation_weixin, R.id.iv_wechat},
                {R.id.ll_myinformation_sina, R.id.tv_myinformation_sina, R.id.iv_weibo}};
        for (int[] row : rows) {
            click(info, row[0]);
            confirm();
            // After confirming, the screen starts LoginActivity for a result. That intent is used
            // to build the login screen, so it opens in the mode the profile asked for.
            IntentForResult forLogin = shadowOf(info).getNextStartedActivityForResult();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forLogin.intent).setup().get();
            click(login, row[2]);
            assertTrue(idleUntil(login::isFinishing));
            // Copies the login screen's result code and intent back, just as the system would
            // deliver them.
            shadowOf(info).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
            assertTrue(idleUntil(() -> checked(info, row[1])));
        }
        for (int[] row : rows) {
            click(info, row[0]);
            confirm();
            assertTrue(idleUntil(() -> !checked(info, row[1])));
        }
        assertEquals("1004", AppConstants.getCurrentUserId());

        // the account used to log in is not offered
        click(info, R.id.ll_myinformation_tel);
        // Tapping the phone row only shows the bind_desc toast.
        assertEquals(info.getString(R.string.bind_desc), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutShowsScreensLoggedOut() {
        TestSupport.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rb_mine);
        TestSupport.settle();
        // The login prompt on the mine tab is hidden while a user is logged in.
        assertEquals(View.GONE, main.findViewById(R.id.tv_my_fragment_login).getVisibility());
        MyInformationActivity info = open();
        click(info, R.id.setting_exit);
        assertTrue(idleUntil(info::isFinishing));
        assertFalse(AppConstants.isLoggedIn());
        // Idles the main looper so the main screen handles the logout before the prompt's
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_my_fragment_login).getVisibility());
    }
}
