// Plain stand-in for the Alipay payment SDK's PayTask (a billing service, not rebuilt here): no
// payment is made, every order comes back unpaid ("6001", the SDK's status for a payment the user
// did not complete).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String STATUS_UNPAID = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * The result map as the SDK gives it: resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_UNPAID);
        result.put("result", "Not paid: no payment service is available");
        result.put("memo", "unpaid");
        return result;
    }
}
