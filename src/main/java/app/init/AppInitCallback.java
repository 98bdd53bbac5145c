/*
 * Acts as the OaidHelper listener that sets up the BFYConfig SDK with app.deviceIds and then marks
 * app.oaidReady. On error the id becomes "error" and is also saved under "oaid_" before init.
 * initSdk runs the same init on the calling thread and expects app.deviceIds to be set already.
 */
package app.init;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import common.device.DeviceInfo;
import app.util.OaidHelper;
import com.melnelin.qcf.mjhz.application.App;

public class AppInitCallback implements OaidHelper.OaidListener {

    public final App app;

    public AppInitCallback(App app) {
        this.app = app;
    }

    public void onOaidError(@NonNull String msg) {
        app.deviceIds = "error";
        DeviceInfo.putString("oaid_", "error");
        // Posting to the main looper lets the error arrive on any thread, while SDK init and the
        // oaidReady flag still happen on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            BFYConfig.init(DeviceInfo.getAppName(), DeviceInfo.getPackageName(), "YOUR_APP_ID", "YOUR_APP_SECRET", DeviceInfo.getVersionName(), String.valueOf(DeviceInfo.getVersionCode()), "yingyongbao", app.deviceIds, App.instance);
            app.oaidReady = true;
        });
    }

    public void initSdk() {
        BFYConfig.init(DeviceInfo.getAppName(), DeviceInfo.getPackageName(), "YOUR_APP_ID", "YOUR_APP_SECRET", DeviceInfo.getVersionName(), String.valueOf(DeviceInfo.getVersionCode()), "yingyongbao", app.deviceIds, App.instance);
        app.oaidReady = true;
    }
}
