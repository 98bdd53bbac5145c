/*
 * Static helpers: typed reads and asynchronous writes on the app-wide default preferences, a
 * loading-dialog factory, a two-button permission rationale layer, and an OkHttp interceptor body
 * that rewrites caching according to connectivity. Preference calls reach the store through the
 * App singleton, so that instance must exist before any of them run.
 */
package common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.application.App;

import java.io.IOException;

import app.main.module.core.util.RationaleCallback;
import app.ui.loading.LoadingDialog;
import app.util.PermissionCallback;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import per.goweii.anylayer.AnyLayer;

/**
 * The app's preferences (the default SharedPreferences of App), its loading dialog, the
 * permission rationale dialog and the network cache interceptor.
 */
public class SpUtils {

    /**
     * Looked up on every call. apply() updates the in-memory values at once and writes to disk
     * later, so a get right after a put sees the new value.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Made, not shown: the caller shows it while an ad loads.
     */
    public static LoadingDialog createLoadingDialog(Context context, String message) {
        return new LoadingDialog(context, message);
    }

    public static LoadingDialog showLoading(Context context, String message) {
        return createLoadingDialog(context, message);
    }

    /**
     * Rationale before a permission request: confirm runs onConfirm, cancel runs onCancel, and
     * each closes the dialog. The optional rationale callback fills the text (tvContent).
     */
    public static void showPermissionDialog(Context context, PermissionCallback callback, RationaleCallback... rationale) {
        // The cast needs an Activity context; an application context throws ClassCastException.
        // Touching outside is turned off, so only the two buttons close the layer.
        AnyLayer.with((Activity) context)
                .contentView(R.layout.dialog_permission)
                .backgroundColorInt(ContextCompat.getColor(context, R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .bindData(layer -> {
                    // With no rationale callbacks the layout's own text stays. Several callbacks
                    // bind in the given order, and the last one wins on any view they share.
                    for (RationaleCallback r : rationale) {
                        r.bindContent(layer);
                    }
                })
                .onClickToDismiss(R.id.btn_permission_confirm, (layer, v) -> callback.onConfirm())
                .onClickToDismiss(R.id.btn_permission_cancel, (layer, v) -> callback.onCancel())
                .show();
    }

    /**
     * Cache control for the net cache: online, responses may be cached for a minute; offline,
     * requests are answered from the cache only, accepting entries of any age.
     */
    public static Response intercept(Interceptor.Chain chain) throws IOException {
        // No active network yields null, which counts as offline, the same as a network that is
        // not connected.
        NetworkInfo info = ((ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean online = info != null && info.isConnected();
        Request request = chain.request();
        if (!online) {
            // FORCE_CACHE lets OkHttp answer only from its cache; if no usable entry exists it
            // returns a 504 without touching the network.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        return chain.proceed(request).newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", online ? "public, max-age=60" : "public, only-if-cached, max-stale=604800")
                .build();
    }
}
