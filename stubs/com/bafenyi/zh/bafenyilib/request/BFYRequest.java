// Stand-in for the vendor app SDK's params requests (not served here): no server, so every
// callback reports "not updated" at once.
package com.bafenyi.zh.bafenyilib.request;

public class BFYRequest {
    // Local epoch seconds stand in for the server time.
    public static void getTimeStamp(BFYRequestListener.TimeStampResult result) {
        result.onResult(false, String.valueOf(System.currentTimeMillis() / 1000));
    }

    public static void getParams(String timeStamp, String lastUpdateTime, BFYRequestListener.GetParamsResult result) {
        result.onResult(false);
    }
}
