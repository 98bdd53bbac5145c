// Stand-in for the vendor app SDK's request listeners (not served here).
package com.bafenyi.zh.bafenyilib.request;

public interface BFYRequestListener {
    interface TimeStampResult {
        void onResult(boolean isUpdate, String timeStamp);
    }

    interface GetParamsResult {
        void onResult(boolean isUpdate);
    }
}
