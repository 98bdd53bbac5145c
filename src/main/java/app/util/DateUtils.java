/*
 * Converts between date text, day numbers and local times, and answers the app's remote-switch, ad
 * and pro questions from BFYConfig params and SpUtils prefs. Date work goes through epochDay and
 * ofEpochDay, which fix every date to UTC midnight so that arithmetic is in whole days; only
 * formatDate(long) and toMillis use the device zone. Many public methods are aliases that delegate
 * to one implementation, so changing daysBetween, addDays, dateRange, displayDate or getLanguage
 * changes all of their aliases too.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.melnelin.qcf.mjhz.R;

import common.utils.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates are text in the one unpadded form "yyyy-M-d" (padded input parses too). Day differences
 * count calendar days: daysBetween(a, b) is the number of days from a to b.
 */
public class DateUtils {

    /**
     * Milliseconds in one day, which is exact in UTC because UTC has no DST.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * Marks SplashActivity's params listener, which AuditCheckListener reaches through a cast.
     */
    public interface ParamsCallback {
    }

    /**
     * Builds a new SimpleDateFormat on each call, so no instance is shared across threads. It
     * stays lenient, so "2024-2-30" parses as 2024-3-1.
     */
    private static SimpleDateFormat format(TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.US);
        format.setTimeZone(zone);
        return format;
    }

    // Calendar day number of a date, counted in UTC so that DST never shifts a difference.
    private static long epochDay(String date) throws ParseException {
        // Example: "2024-5-3" parses to 2024-5-3T00:00Z, which gives day 19846. floorDiv rounds
        // down for dates before 1970, where the millis are negative.
        return Math.floorDiv(format(UTC).parse(date).getTime(), DAY);
    }

    private static String ofEpochDay(long day) {
        // Inverse of epochDay: the UTC formatter writes the unpadded form, so day 19846 gives
        // "2024-5-3".
        return format(UTC).format(new Date(day * DAY));
    }

    // ---- differences ----

    /**
     * Days from a to b. A date that does not parse (such as the "" of a missing history month)
     * gives 0.
     */
    public static int daysBetween(String a, String b) {
        try {
            // Example: ("2024-2-28", "2024-3-1") gives 2 in a leap year, and swapping the
            // arguments gives -2.
            return (int) (epochDay(b) - epochDay(a));
        } catch (ParseException e) {
            return 0;
        }
    }

    public static int compareDates(String a, String b) {
        return daysBetween(a, b);
    }

    public static int compareDate(String a, String b) {
        return daysBetween(a, b);
    }

    public static int getDayDiff(String a, String b) {
        return daysBetween(a, b);
    }

    /**
     * Days from date to today: negative for a future date.
     */
    public static int daysSince(String date) {
        // Today's date comes from the device zone and is then counted like any other date, so the
        // result changes at local midnight.
        return daysBetween(date, formatDate(System.currentTimeMillis()));
    }

    public static int toDayIndex(String date) {
        return daysSince(date);
    }

    /**
     * Days from today to date: negative for a past date.
     */
    public static int daysFromToday(String date) {
        return daysBetween(formatDate(System.currentTimeMillis()), date);
    }

    // ---- arithmetic and ranges ----

    public static String addDays(String date, int days) {
        try {
            // Example: addDays("2024-2-28", 2) gives "2024-3-1". Unlike daysBetween, a date that
            // does not parse throws IllegalArgumentException here.
            return ofEpochDay(epochDay(date) + days);
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }

    public static String getDateAfter(String date, int days) {
        return addDays(date, days);
    }

    public static String plusDays(String date, int days) {
        return addDays(date, days);
    }

    /**
     * Last day of the cycle that starts on date.
     */
    public static String getEndDate(String date, int cycleLength) {
        // Example: a 28-day cycle from "2024-5-1" ends on "2024-5-28".
        return addDays(date, cycleLength - 1);
    }

    /**
     * Every date from start to end, both included; empty when end is before start.
     */
    public static List<String> dateRange(String start, String end) {
        List<String> dates = new ArrayList<>();
        // The bound is recomputed on each pass but stays fixed for the same inputs. "2024-5-30" to
        // "2024-6-2" gives 4 dates. A start that does not parse gives a bound of 0, so addDays
        // then throws.
        for (int i = 0; i <= daysBetween(start, end); i++) {
            dates.add(addDays(start, i));
        }
        return dates;
    }

    public static List<String> getDatesBetween(String start, String end) {
        return dateRange(start, end);
    }

    public static List<String> getDaysBetween(String start, String end) {
        return dateRange(start, end);
    }

    // ---- conversions ----

    public static String normalizeDate(String date) {
        // Round-trips the date through its day number, so "2024-03-05" becomes "2024-3-5".
        return addDays(date, 0);
    }

    public static String formatDate(String date) {
        return normalizeDate(date);
    }

    /**
     * The local date of a time.
     */
    public static String formatDate(long millis) {
        // Uses the device zone, unlike the day arithmetic, because an instant needs a zone to
        // become a date.
        return format(TimeZone.getDefault()).format(new Date(millis));
    }

    /**
     * Local midnight of a date; formatDate(toMillis(d)) gives d back.
     */
    public static long toMillis(String date) {
        try {
            return format(TimeZone.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }

    // ---- display ----

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String currentLanguage() {
        return getLanguage();
    }

    public static String languageCode() {
        return getLanguage();
    }

    /**
     * Day header text: "2024年5月3日" in Chinese, "May 3, 2024" otherwise.
     */
    public static String displayDate(String date) {
        boolean zh = "zh".equals(getLanguage());
        // The output formatter is set to UTC like the parser, so the parsed midnight prints as the
        // same day.
        SimpleDateFormat out = new SimpleDateFormat(zh ? "yyyy年M月d日" : "MMM d, yyyy", zh ? Locale.CHINESE : Locale.ENGLISH);
        out.setTimeZone(UTC);
        try {
            return out.format(format(UTC).parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }

    public static String formatDayText(String date) {
        return displayDate(date);
    }

    public static String formatTitleDate(String date) {
        return displayDate(date);
    }

    /**
     * "2024-5" gives "2024年5月", the form the log tab's title uses.
     */
    public static String formatMonthTitle(String month) {
        String[] parts = month.split("-");
        // A month with no "-" part throws ArrayIndexOutOfBoundsException, and a non-number throws
        // NumberFormatException. "2024-05" still gives "2024年5月".
        return Integer.parseInt(parts[0]) + "年" + Integer.parseInt(parts[1]) + "月";
    }

    // ---- pregnancy chance ----

    /**
     * base - 2 .. base + 2, fixed for a date. The bases the code passes (85 for the ovulation date,
     * 75 at most otherwise) never meet, so 83..87 marks the ovulation date alone.
     */
    public static int chanceOf(String date, int base) {
        try {
            // floorMod keeps the offset in 0..4 even for negative day numbers. Example: day 19846
            // mod 5 is 1, so base 85 gives 84.
            return base + (int) Math.floorMod(epochDay(date), 5L) - 2;
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }

    /**
     * Chance of a normal (safe) day: 8..12. Period days are 1.
     */
    public static int defaultChance(String date) {
        return chanceOf(date, 10);
    }

    // ---- ads, locks and pro ----
    // Remote switches come from BFYConfig params ("1" on, "0" off); with no server the defaults
    // hold, and a test may set them through BFYConfig.setOtherParams.

    /**
     * Ad period: days are locked until unlocked by an ad (lockDay), and the ad and upsell controls
     * show. Remote switch "adPeriod", on by default.
     */
    public static boolean isAdPeriod() {
        // Any value other than "0", including a missing one, counts as on.
        return !"0".equals(BFYConfig.getOtherParamsForKey("adPeriod", "1"));
    }

    /**
     * Cards and the log tab's ovulation date are locked exactly during the ad period.
     */
    public static boolean isLockEnabled() {
        return isAdPeriod();
    }

    /**
     * No ads: outside the ad period, for pro users, or once the user removed them with the
     * iv_free_ad reward (pref "adFree").
     */
    public static boolean isAdFree() {
        // The conditions are checked in order, so the prefs are read only when the ad period is
        // on.
        return !isAdPeriod() || SpUtils.getBoolean("isPro", false) || SpUtils.getBoolean("adFree", false);
    }

    /**
     * An ad can be requested: the ad config ("adJson") has arrived.
     */
    public static boolean isAdReady() {
        return !TextUtils.isEmpty(BFYConfig.getOtherParamsForKey("adJson", ""));
    }

    /**
     * Pro is sold: the settings row and the pay prompts. Remote switch "proOpen", on by default.
     */
    public static boolean isProEnabled() {
        return !"0".equals(BFYConfig.getOtherParamsForKey("proOpen", "1"));
    }

    /**
     * The automatic pay prompt on launch follows the same switch.
     */
    public static boolean canShowProDialog() {
        return isProEnabled();
    }

    // ---- share picture, toast, calendar ----

    public static Bitmap captureView(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static String storageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Writes storageRoot()/Pictures/name (PNG for a .png name, JPEG otherwise) and asks the media
     * scanner to add it to the album.
     */
    public static void saveBitmap(Bitmap bitmap, String name, Context context) throws IOException {
        File dir = new File(storageRoot(), "Pictures");
        // The mkdirs result is not checked. If the folder cannot be made, FileOutputStream throws
        // FileNotFoundException, an IOException for the caller.
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 applies to JPEG, and PNG ignores it. try-with-resources closes the
            // stream before the scan is requested.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * One event at the start of the reminder day, titled with the app name (the title
     * ShowAppNameTask deletes by), with the tip as its description; it alerts at its start.
     */
    public static void addCalendarEvent(Context context, String date, String tip) {
        // toMillis runs first, so a date that does not parse throws before the calendar is
        // touched.
        CalendarHelper.addCalendarEvent(context, context.getString(R.string.app_name), tip, toMillis(date), 0);
    }
}
