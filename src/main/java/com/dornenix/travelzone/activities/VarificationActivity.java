/*
 * Compares the typed code with Common.OTP_CODE. On a match it writes the login keys from the first
 * row of Common.user_arraylist and from Common.MOBILE, then replaces itself with the next screen.
 * Common.MOBILE must be set before this screen opens, for the "Code sent to" line. OTP_CODE and
 * user_arraylist must be set before Verify is pressed.
 */
package com.dornenix.travelzone.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornenix.travelzone.R;
import com.dornenix.travelzone.common.Common;
import com.dornenix.travelzone.common.ShareUtils;
import com.dornenix.travelzone.datamodels.Datamodel;
import com.valdesekamdem.library.mdtoast.MDToast;

/**
 * Checks the code sent by EnterMobileActivity, stores the login and goes on to where the login
 * started from ("otp_from").
 */
public class VarificationActivity extends AppCompatActivity {
    private ImageView back;
    private TextView sentTo, btnVerify;
    private EditText otp;
    private ShareUtils shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_varification);
        Init();
        Start();
    }

    private void Init() {
        shareUtils = new ShareUtils(getApplicationContext());
        back = findViewById(R.id.back);
        sentTo = findViewById(R.id.sentTo);
        otp = findViewById(R.id.otp);
        btnVerify = findViewById(R.id.btnVerify);
    }

    private void Start() {
        sentTo.setText("Code sent to " + Common.MOBILE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trim drops surrounding spaces, so " 1234 " is checked as "1234". An empty result
                // gets a warning instead of a wrong-code error.
                String code = otp.getText().toString().trim();
                if (code.equals("")) {
                    MDToast.makeText(getApplicationContext(), "Enter the code", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                } else if (!code.equals(Common.OTP_CODE)) {
                    MDToast.makeText(getApplicationContext(), "Wrong code", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                } else {
                    // Only the first user row is stored, and an empty list makes get(0) throw.
                    Datamodel user = Common.user_arraylist.get(0);
                    shareUtils.saveString("is_login", "TRUE");
                    shareUtils.saveString("user_id", user.getUser_id());
                    shareUtils.saveString("user_name", user.getUsername());
                    // The stored mobile comes from Common.MOBILE, not from the user row.
                    shareUtils.saveString("user_mobile", Common.MOBILE);
                    shareUtils.saveString("user_email", user.getEmail());
                    // The value "offer" sends the flow to the route summary in MapsActivity. Any
                    // other value, including "" for a key never saved, goes to LastStepActivity.
                    Class<?> next = shareUtils.getStringData("otp_from").equals("offer") ? MapsActivity.class : LastStepActivity.class;
                    startActivity(new Intent(VarificationActivity.this, next));
                    // finish keeps the verification screen off the back stack, so Back from the
                    // next screen skips it.
                    finish();
                }
            }
        });
    }
}
