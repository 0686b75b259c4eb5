// Stand-in for the PayUmoney SDK, which no registry serves: starts StandInPaymentActivity for a
// result instead of the real payment flow.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.payumoney.core.PayUmoneySdkInitializer;

public class PayUmoneyFlowManager {
    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";

    static final String EXTRA_PARAMS = "payment_params";
    static final String EXTRA_THEME = "payment_theme";

    public static void startPayUMoneyFlow(PayUmoneySdkInitializer.PaymentParam param,
                                          Activity activity, int themeResId, boolean overrideResultScreen) {
        Intent intent = new Intent(activity, StandInPaymentActivity.class);
        intent.putExtra(EXTRA_PARAMS, param.getParams());
        intent.putExtra(EXTRA_THEME, themeResId);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
