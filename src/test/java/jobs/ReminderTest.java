package jobs;

import static jobs.HomeTabTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.HomeActivity;
import com.melnelin.qcf.mjhz.fragment.SettingFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.util.AppConstants;
import app.util.DateUtils;
import common.utils.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /** Test calendar provider: rows in memory per table (first path segment), ids from 1. */
    public static class Calendars extends ContentProvider {
        private final Map<String, List<ContentValues>> tables = new HashMap<>();
        private long lastId;

        private List<ContentValues> table(Uri uri) {
            return tables.computeIfAbsent(uri.getPathSegments().get(0), t -> new ArrayList<>());
        }

        synchronized List<ContentValues> events() {
            return new ArrayList<>(tables.getOrDefault("events", Collections.emptyList()));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            row.put("_id", ++lastId);
            table(uri).add(row);
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), lastId);
        }

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Set<String> columns = new LinkedHashSet<>(Collections.singleton("_id"));
            for (ContentValues row : table(uri)) columns.addAll(row.keySet());
            MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
            for (ContentValues row : table(uri)) {
                MatrixCursor.RowBuilder builder = cursor.newRow();
                for (String column : columns) builder.add(row.get(column));
            }
            return cursor;
        }

        @Override
        public synchronized int delete(Uri uri, String selection, String[] args) {
            long id = ContentUris.parseId(uri);
            return table(uri).removeIf(row -> row.getAsLong("_id") == id) ? 1 : 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final String start = day(-3);
    private Calendars calendars;

    // Waits for the background writes / deletes to leave n events; gives their cycle days.
    private List<Integer> cycleDays(int n) throws InterruptedException {
        for (int i = 0; i < 100 && calendars.events().size() != n; i++) Thread.sleep(50);
        Thread.sleep(100);
        List<Integer> days = new ArrayList<>();
        for (ContentValues event : calendars.events()) {
            days.add(DateUtils.daysBetween(start, DateUtils.formatDate(event.getAsLong("dtstart"))) + 1);
        }
        Collections.sort(days);
        return days;
    }

    private void cycle(int cycleLength, int periodLength) {
        SpUtils.putString("lastDate", start);
        SpUtils.putInt("cycleLength", cycleLength);
        SpUtils.putInt("periodLength", periodLength);
        SpUtils.putInt("nowPeriodLength", periodLength);
    }

    private SettingFragment settingsTab() {
        calendars = Robolectric.buildContentProvider(Calendars.class).create("com.android.calendar").get();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.rl_main_care).performClick();
        ShadowLooper.idleMainLooper();
        return activity.settingFragment;
    }

    // As a tap: the switch animates, then reports the change.
    private static void toggle(SettingFragment fragment) {
        fragment.switch_reminder.toggle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void answer(SettingFragment fragment, int button) {
        fragment.requireActivity().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    // J11: cancel leaves the switch off; with permission, on writes days 14-16 of 28/5; off deletes.
    @Test
    public void switchWritesFertileDayEventsAndOffDeletesThem() throws InterruptedException {
        cycle(28, 5);
        SettingFragment fragment = settingsTab();

        toggle(fragment);
        answer(fragment, R.id.btn_permission_cancel);
        assertFalse(fragment.switch_reminder.isChecked());
        assertFalse(SpUtils.getBoolean("switch", true));
        assertEquals(Collections.emptyList(), cycleDays(0));

        shadowOf(fragment.requireActivity().getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        toggle(fragment);
        answer(fragment, R.id.btn_permission_confirm);
        assertEquals(fragment.getString(R.string.reminder_success), ShadowToast.getTextOfLatestToast());
        assertTrue(SpUtils.getBoolean("switch", false));
        assertEquals(Arrays.asList(14, 15, 16), cycleDays(3));
        ContentValues event = calendars.events().get(0);
        assertEquals(fragment.getString(R.string.app_name), event.getAsString("title"));
        assertTrue(Arrays.asList(AppConstants.tipsEn).contains(event.getAsString("description")));

        toggle(fragment);
        assertFalse(fragment.switch_reminder.isChecked());
        assertFalse(SpUtils.getBoolean("switch", true));
        assertEquals(Collections.emptyList(), cycleDays(0));
    }

    // The day rule: gap 10..19 reminds early in the window (all of a short one); gap <= 9 never.
    @Test
    public void reminderDaysFollowTheGapAfterThePeriod() throws InterruptedException {
        cycle(20, 5);
        SettingFragment fragment = settingsTab();
        fragment.scheduleReminders();
        assertEquals(Arrays.asList(6, 7, 8), cycleDays(3));
        cycle(16, 5);
        fragment.scheduleReminders();
        assertEquals(Arrays.asList(6, 7), cycleDays(2));
        cycle(14, 5);
        fragment.scheduleReminders();
        assertEquals(Collections.emptyList(), cycleDays(0));
    }
}
