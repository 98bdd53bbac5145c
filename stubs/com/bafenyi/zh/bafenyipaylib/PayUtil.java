// Stand-in for the vendor pay SDK (not served here): no billing, so every order is unpaid unless a
// test marks it paid with setPaid(true). Results arrive later on the main thread, like a server reply.
package com.bafenyi.zh.bafenyipaylib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PayUtil {
    private static boolean paid;

    // Only for tests: marks the order paid (or unpaid again).
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    // No payment can be made here: success only for an order a test marked paid.
    public static void pay(Activity activity, String money, PayListener.GetPayResult result) {
        if (paid) {
            post(result::onSuccess);
        }
    }

    public static void restorePay(Activity activity, PayListener.GetRestoreResult result) {
        post(paid ? result::onSuccess : result::onNoOrder);
    }

    public static void checkOrderForHome(Context context, Activity activity, String appId, String appSecret, String productId,
                                         String productName, String money, boolean check, PayListener.GetPayResult result) {
        if (paid) {
            post(result::onSuccess);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
