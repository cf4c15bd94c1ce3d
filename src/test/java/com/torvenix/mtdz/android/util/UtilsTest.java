package com.torvenix.mtdz.android.util;

import static org.junit.Assert.assertEquals;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** A video of one to nine hours shows as hh:mm:ss. */
    @Test
    public void hoursArePadded() {
        assertEquals("01:05:00", TimeUtils.formatDuration(3900000L));
        assertEquals("09:05:07", TimeUtils.formatDuration(32707000L));
    }

    /** Empty text before any toast shows nothing; the next text shows. */
    @Test
    public void emptyCenterToastShowsNothing() {
        ToastUtils.showCenterToast("");
        ToastUtils.showToastWithDuration("", Toast.LENGTH_LONG);
        assertEquals(0, ShadowToast.shownToastCount());
        ToastUtils.showCenterToast("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }
}
