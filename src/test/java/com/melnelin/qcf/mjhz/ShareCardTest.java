/*
 * Walks the home share card through the storage permission flow. lockDay unlocks the selected day,
 * so the share dialog shows the album row, and both the album and more-shares rows need
 * WRITE_EXTERNAL_STORAGE. While the permission is denied, the album row shows an explanation on
 * its first tap and only a toast after that; the more-shares row asks again, and a granted result
 * completes the share that asked. Once granted, saving adds a non-empty file under storageRoot's
 * Pictures folder, and sharing starts ACTION_SEND with an image stream.
 */
package com.melnelin.qcf.mjhz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.melnelin.qcf.mjhz.activity.HomeActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.util.DateUtils;
import common.utils.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class ShareCardTest {

    // Share card of the selected (unlocked) day; denied -> rationale, cancel toast, confirm
    // -> request whose result finishes the share; granted -> album file + toast, ACTION_SEND.
    @Test
    public void shareCardSavesAndShares() {
        String today = DateUtils.formatDate(System.currentTimeMillis());
        SpUtils.putString("lastDate", DateUtils.addDays(today, -2));
        SpUtils.putInt("cycleLength", 28);
        SpUtils.putInt("periodLength", 5);
        // lockDay holds dates, each ending in a comma; listing today makes the album row visible
        // without paying.
        SpUtils.putString("lockDay", today + ",");
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ShadowActivity sa = shadowOf(a);

        a.findViewById(R.id.iv_home_share).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(DateUtils.formatTitleDate(a.homeFragment.selectedDate), text(a, R.id.tv_add_symptoms_date));
        // lastDate two days back with a 5-day period gives period day 3.
        assertEquals("Period day 3", text(a, R.id.tv_adapter_title_day));
        View album = a.findViewById(R.id.rl_album);
        View more = a.findViewById(R.id.rl_more_shares);
        assertEquals(View.VISIBLE, album.getVisibility());

        album.performClick();
        assertNotNull(a.findViewById(R.id.tvContent));
        a.findViewById(R.id.btn_permission_cancel).performClick();
        // Cancel closes the explanation and shows the permission toast.
        assertNull(a.findViewById(R.id.tvContent));
        assertEquals("需要打开存储权限", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A second album tap skips the explanation and shows only the toast.
        album.performClick();
        assertNull(a.findViewById(R.id.tvContent));
        assertEquals("需要打开存储权限", ShadowToast.getTextOfLatestToast());

        // The more-shares row still explains and asks, unlike the album row after its first
        // denial.
        more.performClick();
        assertEquals("存储权限：用于图片分享。", text(a, R.id.tvContent));
        a.findViewById(R.id.btn_permission_confirm).performClick();
        ShadowActivity.PermissionsRequest req = sa.getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, req.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivering the grant finishes the pending share, so a send intent is started without
        // another tap.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSend(sa.getNextStartedActivity());

        File dir = new File(DateUtils.storageRoot(), "Pictures");
        // The files are counted before saving, so the check still holds when the folder already
        // has files.
        File[] before = dir.listFiles();
        ShadowToast.reset();
        album.performClick();
        assertEquals(a.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        File[] files = dir.listFiles();
        assertEquals(before.length + 1, files.length);
        for (File f : files) {
            // Every file in the folder, the new one included, must have content.
            assertTrue(f.length() > 0);
        }
        more.performClick();
        assertSend(sa.getNextStartedActivity());
    }

    private static String text(HomeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void assertSend(Intent send) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A shared card must be an image type with a stream extra attached.
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
