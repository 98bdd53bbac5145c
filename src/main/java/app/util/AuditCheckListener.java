/*
 * Timestamp callback that requests remote parameters and then marks the splash screen ready. It
 * takes the server timestamp when isUpdate is true, or the current Unix time in seconds otherwise,
 * and passes it with the last update time to BFYRequest.getParams. In that result it sets
 * paramsReady on the SplashActivity reached through callback, resumes the splash flow on the UI
 * thread if an ad is pending, and clears isAudit when auditFlag is set. The callback must be a
 * SplashActivity.ParamsListener, or the cast throws.
 */
package app.util;

import android.util.Log;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.request.BFYRequest;
import com.bafenyi.zh.bafenyilib.request.BFYRequestListener;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.activity.SplashActivity;

public final class AuditCheckListener implements BFYRequestListener.TimeStampResult {

    public final DateUtils.ParamsCallback callback;
    /**
     * When true, a params result writes isAudit = false to preferences.
     */
    public final boolean auditFlag;

    public AuditCheckListener(DateUtils.ParamsCallback callback, boolean auditFlag) {
        this.callback = callback;
        this.auditFlag = auditFlag;
    }

    /**
     * Both branches do the same thing, apart from the first one's log line. They differ in the
     * timestamp passed to getParams.
     */
    @Override
    public final void onResult(boolean isUpdate, String timeStamp) {

        if (isUpdate) {
            BFYRequest.getParams(timeStamp, BFYConfig.getLastUpdateTime(),
                    new BFYRequestListener.GetParamsResult() {
                        @Override
                        public void onResult(boolean updated) {
                            // Logs the isNeedAmend parameter, or an empty string when it is
                            // absent.
                            Log.e("asfafa0", "asd= " + BFYConfig.getOtherParamsForKey("isNeedAmend", ""));
                            SplashActivity.ParamsListener handler = (SplashActivity.ParamsListener) callback;
                            SplashActivity activity = handler.activity;
                            activity.paramsReady = true;

                            if (activity.pendingAdShow) {
                                // proceed is posted to the UI thread because getParams may deliver
                                // this result on another thread.
                                activity.runOnUiThread(() -> handler.proceed());

                            }

                            if (auditFlag) {
                                PreferenceUtil.put("isAudit", false);
                            }
                        }
                    });
        } else {

            // Example: 1234567890123 milliseconds becomes the string 1234567890.
            String currentTimeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            BFYRequest.getParams(currentTimeStamp, BFYConfig.getLastUpdateTime(),
                    new BFYRequestListener.GetParamsResult() {
                        @Override
                        public void onResult(boolean updated) {
                            SplashActivity.ParamsListener handler = (SplashActivity.ParamsListener) callback;
                            SplashActivity activity = handler.activity;
                            activity.paramsReady = true;

                            if (activity.pendingAdShow) {
                                activity.runOnUiThread(() -> handler.proceed());

                            }

                            if (auditFlag) {
                                PreferenceUtil.put("isAudit", false);
                            }
                        }
                    });
        }
    }
}
