/*
 * Exercises the fertile-day reminder behind the settings switch, writing to an in-memory calendar
 * provider registered under the com.android.calendar authority. Each test stores the cycle in
 * SpUtils relative to start, opens the settings tab, and drives the switch, the permission dialog
 * and the permission result. Event writes run on SettingFragment.calendarExecutor. For that reason
 * cycleDays first waits on the executor, then fails if any thread reported a throw, and only then
 * maps each app-titled event's dtstart to a cycle day. The provider's own event titled OWN must
 * survive every run, which shows that only the app's events are deleted.
 */
package com.melnelin.qcf.mjhz;

import static com.melnelin.qcf.mjhz.HomeTabTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.util.AppConstants;
import app.util.DateUtils;
import common.utils.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * Title of the user's own event stored by the provider; assertOff checks that it is still
     * there.
     */
    private static final String OWN = "Dentist";

    /**
     * Test calendar provider: rows in memory per table (first path segment), ids from 1. Like the
     * platform's, a query needs READ_CALENDAR and a write WRITE_CALENDAR. It starts with one
     * calendar and one event of the user's own.
     */
    public static class Calendars extends ContentProvider {
        /**
         * Tables are keyed by the URI's first path segment, such as calendars or events, and are
         * created empty on first use.
         */
        private final Map<String, List<ContentValues>> tables = new HashMap<>();
        /**
         * Shared by all tables and only ever increased, so ids are unique across the whole
         * provider, not per table.
         */
        private long lastId;

        private List<ContentValues> table(String name) {
            return tables.computeIfAbsent(name, t -> new ArrayList<>());
        }

        private long add(String name, ContentValues values) {
            // Copies the values, so a caller that reuses its ContentValues cannot change a stored
            // row. _id is then set, replacing any _id the caller passed.
            ContentValues row = new ContentValues(values);
            // Pre-increment makes the first id 1.
            row.put("_id", ++lastId);
            table(name).add(row);
            return lastId;
        }

        private void require(String permission) {
            // Checks the caller or this process, so permissions granted on the shadow application
            // are what let the app's calls through.
            if (getContext().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException(permission);
            }
        }

        /**
         * Synchronized like the provider calls, because the executor thread writes while the test
         * thread reads. Returns the stored rows themselves.
         */
        synchronized List<ContentValues> events(String title) {
            List<ContentValues> events = new ArrayList<>();
            for (ContentValues row : table("events")) if (title.equals(row.getAsString("title"))) events.add(row);
            return events;
        }

        @Override
        public boolean onCreate() {
            // The same ContentValues object is reused. The calendar row (id 1) holds only the
            // name; the event row (id 2) also gets the title OWN.
            ContentValues own = new ContentValues();
            own.put("name", "mine");
            add("calendars", own);
            own.put("title", OWN);
            add("events", own);
            return true;
        }

        /**
         * Without WRITE_CALENDAR this throws SecurityException; on the executor thread that throw
         * ends up in errors.
         */
        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            require(Manifest.permission.WRITE_CALENDAR);
            long id = add(uri.getPathSegments().get(0), values);
            // Query parameters are dropped, so the returned URI is the table path plus the new id,
            // which delete parses.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
        }

        /**
         * Ignores projection, selection and order: every row of the table comes back, and the
         * columns are the union of all the rows' keys.
         */
        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            require(Manifest.permission.READ_CALENDAR);
            List<ContentValues> rows = table(uri.getPathSegments().get(0));
            // _id always comes first, and the LinkedHashSet keeps later columns in the order they
            // are first seen.
            Set<String> columns = new LinkedHashSet<>(Collections.singleton("_id"));
            for (ContentValues row : rows) columns.addAll(row.keySet());
            MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
            for (ContentValues row : rows) {
                MatrixCursor.RowBuilder builder = cursor.newRow();
                // A row that lacks a column gets null in that column.
                for (String column : columns) builder.add(row.get(column));
            }
            return cursor;
        }

        /**
         * Deletes by the id at the end of the URI, from the table named by the first segment. For
         * example, events/7 removes row 7 of events and returns 1, or returns 0 when no row
         * matches.
         */
        @Override
        public synchronized int delete(Uri uri, String selection, String[] args) {
            require(Manifest.permission.WRITE_CALENDAR);
            long id = ContentUris.parseId(uri);
            return table(uri.getPathSegments().get(0)).removeIf(row -> row.getAsLong("_id") == id) ? 1 : 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Updates change nothing and always report 0 rows.
         */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The cycle starts three days back, so today is cycle day 4; cycleDays counts days from this
     * date.
     */
    private final String start = day(-3);
    private Calendars calendars;
    // What the calendar work throws on its own thread (on a device, the end of the app).
    private final List<Throwable> errors = Collections.synchronizedList(new ArrayList<>());
    /**
     * Captured when the test object is built, before recordErrors replaces it, so restoreHandler
     * can put it back.
     */
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void recordErrors() {
        // Throws on the executor's threads are collected here instead of being lost.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> errors.add(e));
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    // Waits for the queued calendar work; gives the cycle days of the app's events.
    private List<Integer> cycleDays() throws Exception {
        // Waiting on an empty task works as a barrier only if the executor runs tasks one at a
        // time, in order.
        SettingFragment.calendarExecutor.submit(() -> { }).get();
        Thread.sleep(100); // a task that threw reports from its own, ending thread
        assertEquals(Collections.emptyList(), errors);
        List<Integer> days = new ArrayList<>();
        for (ContentValues event : calendars.events(RuntimeEnvironment.getApplication().getString(R.string.app_name))) {
            // daysBetween plus one gives the cycle day, so an event on start itself counts as day
            // 1.
            days.add(DateUtils.daysBetween(start, DateUtils.formatDate(event.getAsLong("dtstart"))) + 1);
        }
        // Sorted so the assertions do not depend on the order the events were inserted.
        Collections.sort(days);
        return days;
    }

    private void cycle(int cycleLength, int periodLength) {
        // Both period lengths get the same value, so the current period matches the configured
        // one.
        SpUtils.putString("lastDate", start);
        SpUtils.putInt("cycleLength", cycleLength);
        SpUtils.putInt("periodLength", periodLength);
        SpUtils.putInt("nowPeriodLength", periodLength);
    }

    private ActivityController<HomeActivity> settingsTab() {
        // A new provider on each call starts with fresh rows and ids; the app's calendar URIs are
        // routed to it by this authority.
        calendars = Robolectric.buildContentProvider(Calendars.class).create("com.android.calendar").get();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        home.get().findViewById(R.id.rl_main_care).performClick();
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static void grant() {
        // Grants read and write together; the provider checks them separately.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    // As a tap: the switch animates, then reports the change.
    private static void toggle(SettingFragment fragment) {
        fragment.switch_reminder.toggle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void answer(SettingFragment fragment, int button) {
        // The permission dialog's buttons are looked up through the activity's view tree.
        fragment.requireActivity().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void assertOff(SettingFragment fragment) throws Exception {
        assertFalse(fragment.switch_reminder.isChecked());
        assertFalse(SpUtils.getBoolean("switch", true));
        assertEquals(Collections.emptyList(), cycleDays());
        // The user's event is still the only row titled OWN.
        assertEquals(1, calendars.events(OWN).size());
    }

    // Without the permission, cancel and a denial leave the switch off and the calendar
    // untouched; granted, on writes days 14-16 of 28/5 and off deletes them alone. Off stays off
    // when the tab comes back; on, a resume rebuilds them without duplicates.
    @Test
    public void switchWritesFertileDayEventsAndOffDeletesThem() throws Exception {
        // With 28/5 the reminders land on cycle days 14 to 16.
        cycle(28, 5);
        ActivityController<HomeActivity> home = settingsTab();
        SettingFragment fragment = home.get().settingFragment;

        toggle(fragment);
        // Cancelling the explanation dialog requests no permission.
        answer(fragment, R.id.btn_permission_cancel);
        assertOff(fragment);

        toggle(fragment);
        answer(fragment, R.id.btn_permission_confirm);
        // The request must list exactly the fragment's calendarPermissions, in the same order.
        PermissionsRequest request = shadowOf(home.get()).getLastRequestedPermission();
        assertEquals(Arrays.asList(fragment.calendarPermissions), Arrays.asList(request.requestedPermissions));
        // The denial arrives between pause and resume, as it does when the system dialog covers
        // the activity.
        home.pause();
        home.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        home.resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertOff(fragment);
        // The explanation dialog is already gone after the request, so resume does not leave it
        // behind.
        assertNull(home.get().findViewById(R.id.btn_permission_confirm));

        grant();
        toggle(fragment);
        answer(fragment, R.id.btn_permission_confirm);
        // The success toast, the stored switch flag and the three events all come from a single
        // confirm.
        assertEquals(fragment.getString(R.string.reminder_success), ShadowToast.getTextOfLatestToast());
        assertTrue(SpUtils.getBoolean("switch", false));
        assertEquals(Arrays.asList(14, 15, 16), cycleDays());
        // Each event's description is one of the English tips.
        ContentValues event = calendars.events(fragment.getString(R.string.app_name)).get(0);
        assertTrue(Arrays.asList(AppConstants.tipsEn).contains(event.getAsString("description")));

        // Turning the switch off shows no dialog; the events are removed right away.
        toggle(fragment);
        assertOff(fragment);
        // A full stop and restart runs start and resume again, and the switch stays off with no
        // events coming back.
        home.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertOff(fragment);

        toggle(fragment);
        answer(fragment, R.id.btn_permission_confirm);
        // A resume with the switch on rebuilds the events, and there are still three of them, so
        // the old ones are replaced rather than added to.
        home.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(14, 15, 16), cycleDays());
        assertTrue(fragment.switch_reminder.isChecked());
    }

    // The day rule: gap 10..19 reminds early in the window (all of a short one); gap <= 9 never.
    @Test
    public void reminderDaysFollowTheGapAfterThePeriod() throws Exception {
        // 20/5 leaves a 15-day gap after the period (days 6 to 20), which is within 10..19, so the
        // reminders fall on days 6 to 8.
        cycle(20, 5);
        grant();
        SettingFragment fragment = settingsTab().get().settingFragment;
        // Called directly rather than through the switch, so each call reschedules from the
        // current SpUtils values.
        fragment.scheduleReminders();
        assertEquals(Arrays.asList(6, 7, 8), cycleDays());
        // 16/5 leaves an 11-day gap, giving days 6 and 7 only; the earlier three events are
        // replaced.
        cycle(16, 5);
        fragment.scheduleReminders();
        assertEquals(Arrays.asList(6, 7), cycleDays());
        // 14/5 leaves a 9-day gap, so no reminders are written and the earlier events are cleared.
        cycle(14, 5);
        fragment.scheduleReminders();
        assertEquals(Collections.emptyList(), cycleDays());
    }
}
