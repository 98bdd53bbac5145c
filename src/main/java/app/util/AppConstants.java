/*
 * Holds app-wide static state. This covers storage paths built from external storage, mutable
 * lists for predicted period and ovulation dates and symptoms, the first record date and cycle
 * length, a string cache map, and two arrays of five tip strings, one Chinese and one English.
 */
package app.util;

import android.os.Environment;

import com.melnelin.qcf.mjhz.bean.SymptomBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConstants {

    /**
     * Computed once when the class loads, without checking whether storage is mounted, unlike
     * storageRoot.
     */
    public static final String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "expresscarpooling";
    /**
     * Directory that HttpClientHolder passes to OkHttp's Cache.
     */
    public static final String netCacheDir = appDir + File.separator + "net_cache";


    /**
     * These plain ArrayLists live in static fields, so all callers share one instance and must
     * coordinate any access from more than one thread.
     */
    public static List<String> predictedPeriodDates = new ArrayList<>();
    public static List<String> predictedOvulationDates = new ArrayList<>();
    public static List<SymptomBean> symptoms = new ArrayList<>();


    /**
     * Falls back to /mnt/sdcard when external storage is not mounted; evaluated once at class
     * load.
     */
    public static final String storageRoot = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)
            ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";


    public static String firstRecordDate = "";
    public static int cycleLength = 0;

    public static Map<String, String> cache = new HashMap<>();

    public static String[] tipsZh = {
            "今晚受孕率很高，值得一试哦！",
            "今天的怀孕成功率很高，要加油哦！",
            "今晚受孕率高，要加油噢！",
            "今日有好孕，不要偷懒哦！",
            "今晚有好孕，不要错过哦！",
    };

    public static String[] tipsEn = {
            "The conception rate is very high tonight, it is worth a try!",
            "Today's pregnancy has a high success rate, so come on!",
            "Too high pregnancy rate tonight, you have to add fuel!",
            "Have a good pregnancy today, don't be lazy!",
            "Have a good pregnancy tonight, don't miss it!",
    };
}
