/*
 * Fills the confirmation screen from the extras of the starting intent and from the shared
 * Common.PAID_FROM value, and gives one button back to MainActivity. onCreate runs Init before
 * Start because Start writes into the views that Init looks up. If the order were swapped, every
 * setText call would hit a null field.
 */
package com.dornenix.travelzone.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornenix.travelzone.R;
import com.dornenix.travelzone.common.Common;

/**
 * Confirms a booking with what LastStepActivity hands on, and leads back to the launcher.
 */
public class BookedActivity extends AppCompatActivity {
    private TextView name, mobile, email, amount, txnId, paidFrom, btnHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booked);
        Init();
        Start();
    }

    private void Init() {
        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        email = findViewById(R.id.email);
        amount = findViewById(R.id.amount);
        txnId = findViewById(R.id.txnId);
        paidFrom = findViewById(R.id.paidFrom);
        btnHome = findViewById(R.id.btnHome);
    }

    private void Start() {
        // getExtras answers null when the intent carried no extras, and then each getString below
        // throws. The screen reads name, mobile, email and amount, and it reads txn_id only for
        // online payment.
        Bundle bundle = getIntent().getExtras();
        name.setText(bundle.getString("name"));
        mobile.setText(bundle.getString("mobile"));
        email.setText(bundle.getString("email"));
        // The amount is shown exactly as sent, with only the rupee sign in front, so "1500" shows
        // as "₹1500".
        amount.setText("₹" + bundle.getString("amount"));
        // Only the exact value "Online" counts as paid online. Any other value shows the
        // pay-to-driver text and hides the transaction line with GONE, so that line takes no
        // space.
        if (Common.PAID_FROM.equals("Online")) {
            paidFrom.setText("Paid online");
            txnId.setText("Transaction ID: " + bundle.getString("txn_id"));
        } else {
            paidFrom.setText("Pay to the driver");
            txnId.setVisibility(View.GONE);
        }
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookedActivity.this, MainActivity.class);
                // CLEAR_TOP removes the booking screens stacked above an existing MainActivity, so
                // Back cannot return into the finished flow. finish also takes this screen away.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
