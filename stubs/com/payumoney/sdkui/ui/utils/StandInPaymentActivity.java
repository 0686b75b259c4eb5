// Stand-in for the PayUmoney SDK's payment screen, which no registry serves. It takes no payment:
// it shows the amount and product, then answers at once with a TransactionResponse. The answer is
// FAILED (unpaid) unless a test has called approveNextPayment(); one approval makes exactly the
// next payment SUCCESSFUL. Nothing else makes it succeed.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.core.entity.TransactionResponse.TransactionStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class StandInPaymentActivity extends Activity {
    private static final AtomicBoolean approved = new AtomicBoolean();

    /** Called by a test: the next payment (and only that one) answers SUCCESSFUL. */
    public static void approveNextPayment() {
        approved.set(true);
    }

    @Override
    @SuppressWarnings({"unchecked", "deprecation"})
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(PayUmoneyFlowManager.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        Object extra = intent.getSerializableExtra(PayUmoneyFlowManager.EXTRA_PARAMS);
        HashMap<String, String> params = extra instanceof HashMap
                ? (HashMap<String, String>) extra : new HashMap<>();
        String amount = value(params, "amount");
        String product = value(params, "productinfo");

        TextView text = new TextView(this);
        text.setText("Amount: " + amount + "\nProduct: " + product);
        setContentView(text);

        boolean paid = approved.getAndSet(false);
        JSONObject result = new JSONObject();
        try {
            result.put("paymentId", "PAY" + System.currentTimeMillis());
            result.put("amount", amount);
            result.put("productinfo", product);
            result.put("txnid", value(params, "txnid"));
            result.put("status", paid ? "success" : "failure");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String json = "{\"result\":" + result + "}";
        Intent data = new Intent();
        data.putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE, new TransactionResponse(
                paid ? TransactionStatus.SUCCESSFUL : TransactionStatus.FAILED, json));
        setResult(RESULT_OK, data);
        finish();
    }

    private static String value(HashMap<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }
}
