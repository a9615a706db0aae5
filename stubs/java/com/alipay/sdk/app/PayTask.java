// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: no Alipay account on the device, and every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** The result string Alipay gives for an order it did not pay (resultStatus 4000: payment failed). */
    static final String UNPAID = "resultStatus={4000};memo={Alipay is not available};result={}";

    public PayTask(Activity activity) {
    }

    public boolean checkAccountIfExist() {
        return false;
    }

    public String pay(String orderInfo) {
        return UNPAID;
    }
}
