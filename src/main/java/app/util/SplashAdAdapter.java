/*
 * Splash ad callback that ignores clicks, errors and show events. On skipNextPager it casts its
 * context to SplashActivity.StartTask.AdStep.SplashHandler and passes that handler's activity to
 * SplashActivity.navigateIfReady, so any other SplashCallback implementation makes the cast throw.
 */
package app.util;

import com.bfy.adlibrary.impl.SplashAdCallBack;
import com.melnelin.qcf.mjhz.activity.SplashActivity;

public final class SplashAdAdapter implements SplashAdCallBack {
    public final SplashCallback splashContext;

    public SplashAdAdapter(SplashCallback splashContext) {
        this.splashContext = splashContext;
    }

    @Override
    public final void OnClick() {

    }

    @Override
    public final void OnError(boolean splashAdFlag, String errorMsg, int errorId) {

    }

    @Override
    public final void OnShow(boolean splashAdFlag) {

    }

    @Override
    public final void skipNextPager() {

        SplashActivity.navigateIfReady(((SplashActivity.StartTask.AdStep.SplashHandler) splashContext).step.task.activity);

    }
}
