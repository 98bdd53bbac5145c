/*
 * Provides the listener type and the lookup entry point. Callers pass a listener and get their
 * answer synchronously, on the calling thread.
 */
package app.util;

import androidx.annotation.NonNull;

/**
 * Looks up the device's OAID, the id BFYConfig is initialised with (see app.init.AppInitCallback).
 */
public final class OaidHelper {

    public interface OaidListener {
        // No OAID: the listener goes on with the id "error".
        void onOaidError(@NonNull String msg);
    }

    /**
     * The OAID is only served by the phone vendors' MSA service through its SDK, which this build
     * does not include, so the lookup always ends in onOaidError.
     */
    public static void getDeviceIds(OaidListener listener) {
        // The listener runs before getDeviceIds returns, so a caller must be ready for the
        // callback during the call itself.
        listener.onOaidError("OAID SDK not available");
    }
}
