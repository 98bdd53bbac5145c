package app.util;

/**
 * Marks the splash ad handler (SplashActivity.StartTask.AdStep.SplashHandler), which
 * SplashAdAdapter reaches through a cast.
 */
public interface SplashCallback {
}
