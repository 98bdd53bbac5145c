/*
 * Adds reminder events to the device calendar and deletes events by title through the calendar
 * content provider. addCalendarEvent uses the first calendar the provider returns, creating a
 * local app calendar account as a sync adapter if none exists, then inserts a five-minute event
 * with an alarm and a reminder row. getCalendarId supplies the calendar id or -1, and
 * deleteEventsByTitle scans every event and deletes those whose title matches exactly. These
 * queries need calendar read and write permissions.
 */
package app.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarHelper {

    /**
     * dstart is in epoch milliseconds and minute is how many minutes before the start the alert
     * fires; a null context returns without doing anything.
     */
    public static void addCalendarEvent(Context context, String title, String description, long dstart, int minute) {
        if (context == null) {
            return;
        }

        int calId = getCalendarId(context);
        // No calendar exists on the device, so one is created first.
        if (calId < 0) {

            TimeZone timeZone = TimeZone.getDefault();
            ContentValues value = new ContentValues();
            value.put(CalendarContract.Calendars.NAME, "appcal");
            value.put(CalendarContract.Calendars.ACCOUNT_NAME, "APPCAL@appcal.example");
            value.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.appcal");
            value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "APPCAL账户");
            value.put(CalendarContract.Calendars.VISIBLE, 1);
            value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
            value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
            value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
            value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
            value.put(CalendarContract.Calendars.OWNER_ACCOUNT, "APPCAL@appcal.example");
            value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

            Uri calendarUri = Uri.parse("content://com.android.calendar/calendars");
            // Passing CALLER_IS_SYNCADAPTER with the account name and type lets the insert create
            // a calendar, which plain app callers cannot do.
            calendarUri = calendarUri.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "APPCAL@appcal.example")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.appcal")
                    .build();

            Uri result = context.getContentResolver().insert(calendarUri, value);
            // insert returns null on failure; parseId otherwise gives the new row id.
            long id = result == null ? -1 : ContentUris.parseId(result);
            if (id < 0) {
                return;
            }
            // Queries again; if no calendar is found even now, the check below returns.
            calId = getCalendarId(context);
        }
        if (calId < 0) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dstart);
        long start = calendar.getTime().getTime();
        // Events last five minutes
        calendar.setTimeInMillis(start + 300000L);
        // Example: a dstart of 1000000 gives an end of 1300000.
        long end = calendar.getTime().getTime();


        ContentValues event = new ContentValues();
        event.put("title", title);
        event.put("description", description);

        event.put("calendar_id", calId);

        event.put("dtstart", start);
        event.put("dtend", end);

        event.put("hasAlarm", 1);

        // dtstart and dtend stay absolute epoch times, while eventTimezone is fixed to
        // Asia/Shanghai.
        event.put("eventTimezone", "Asia/Shanghai");
        Uri newEvent = context.getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), event);
        if (newEvent == null) {
            return;
        }

        ContentValues values = new ContentValues();
        // Links the reminder to the event using the id parsed from the returned event URI.
        values.put("event_id", ContentUris.parseId(newEvent));
        values.put("minutes", minute);
        values.put("method", CalendarContract.Reminders.METHOD_ALERT);
        // METHOD_ALERT shows an on-device alert minute minutes before the start.
        context.getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), values);
    }

    /**
     * Returns the _ID of the first calendar row in provider order, or -1 when the query fails or
     * no calendar exists; once the cursor is non-null, it is closed on every path.
     */
    public static int getCalendarId(Context context) {
        Cursor userCursor = context.getContentResolver().query(Uri.parse("content://com.android.calendar/calendars"), null, null, null, null);
        if (userCursor == null) {
            return -1;
        }
        try {
            if (userCursor.getCount() > 0) {
                userCursor.moveToFirst();
                return userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            if (userCursor != null) {
                userCursor.close();
            }
        }
    }

    public static void deleteEventsByTitle(Context context, String title) {
        if (context == null) {
            return;
        }
        String calendarURL = "content://com.android.calendar/events";
        Cursor userCursor = context.getContentResolver().query(Uri.parse(calendarURL), null, null, null, null);
        if (userCursor == null) {
            return;
        }
        try {
            if (userCursor.getCount() > 0) {
                userCursor.moveToFirst();
                while (!userCursor.isAfterLast()) {
                    String eventTitle = userCursor.getString(userCursor.getColumnIndex(CalendarContract.Events.TITLE));
                    // A null or empty title never matches, so nothing is deleted.
                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                        int id = userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Events._ID));
                        // Each match is deleted through its own event URI while the cursor keeps
                        // walking the earlier query result.
                        Uri uri = ContentUris.withAppendedId(Uri.parse(calendarURL), id);
                        context.getContentResolver().delete(uri, null, null);
                    }
                    userCursor.moveToNext();
                }
            }
        } finally {
            if (userCursor != null) {
                userCursor.close();
            }
        }
    }
}
