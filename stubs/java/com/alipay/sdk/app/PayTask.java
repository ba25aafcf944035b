// Stand-in for the Alipay SDK's PayTask: the payment service cannot be reached, so a payment ends unpaid with resultStatus "6001" (cancelled).
// Test hook: set PayTask.nextResultStatus (e.g. "9000") before paying; it answers that one payment, then goes back to "6001".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static String nextResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo and showLoading are ignored, whereas the Alipay SDK opens its payment screen or
     * app and waits for the user.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", nextResultStatus);
        result.put("memo", "9000".equals(nextResultStatus) ? "" : "user cancelled");
        result.put("result", "");
        nextResultStatus = "6001";
        return result;
    }
}
