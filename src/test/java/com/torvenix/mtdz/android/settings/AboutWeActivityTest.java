/*
 * Drives the about screen under Robolectric. It waits for the contact texts, checks the phone, web
 * and account texts, then taps the phone row and follows the round trip through
 * PermissionsActivity until a dial intent starts. CALL_PHONE is granted on the shadow application
 * before the granted result is delivered, so the permission is in place when the screen reacts to
 * that result.
 */
package com.torvenix.mtdz.android.settings;

import static com.torvenix.mtdz.android.TestSupport.click;
import static com.torvenix.mtdz.android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.ui.activity.AboutWeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import vn.tungdx.mediapicker.activities.PermissionsActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutWeActivityTest {

    private static String text(AboutWeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsContactsAndDialsPhoneAfterPermission() {
        AboutWeActivity about = Robolectric.buildActivity(AboutWeActivity.class).setup().get();
        // The phone text is polled with idleUntil rather than read at once; the other two texts
        // are read directly once it matches.
        assertTrue(idleUntil(() -> text(about, R.id.tv_Customer_service_telephone).equals("400-000-0000")));
        assertEquals("http://app.example", text(about, R.id.tv_www));
        assertEquals("duanzi_official", text(about, R.id.tv_wixin));

        click(about, R.id.lineout3);
        IntentForResult ask = shadowOf(about).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), ask.intent.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(about).receiveResult(ask.intent, PermissionsActivity.PERMISSIONS_GRANTED, null);
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The shown number 400-000-0000 is dialed as tel:4000000000, with the hyphens dropped.
        assertEquals("tel:4000000000", dial.getData().toString());
    }
}
