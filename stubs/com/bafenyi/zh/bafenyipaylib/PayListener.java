// Stand-in for the vendor pay SDK's listeners (not served here).
package com.bafenyi.zh.bafenyipaylib;

public interface PayListener {
    interface GetPayResult {
        void onSuccess();
    }

    interface GetRestoreResult {
        void onSuccess();

        void onNoOrder();
    }
}
