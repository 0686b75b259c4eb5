/*
 * Collects a mobile number, makes a four-digit code on the device and sends both through the
 * sendOtp API call, then opens VarificationActivity. onCreate runs Init before Start because the
 * listeners set up in Start use the views that Init binds. On a parsed reply, the code, the number
 * and the returned user list are stored in static fields of Common, which is how they reach the
 * next screen. The loading dialog is shown before the request and dismissed in both callbacks.
 */
package com.dornenix.travelzone.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornenix.travelzone.R;
import com.dornenix.travelzone.apis.Retrofit_Call;
import com.dornenix.travelzone.common.Common;
import com.dornenix.travelzone.common.Global_Methods;
import com.dornenix.travelzone.datamodels.Data_Model_Array;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.security.SecureRandom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnterMobileActivity extends AppCompatActivity {

    ImageView back;
    Dialog loading;
    EditText number;
    TextView btnContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_mobile);
        Init();
        Start();
    }

    private void Init() {
        back = findViewById(R.id.back);
        // The dialog is built once here and reused for every send: sendSMS shows it and the
        // callbacks dismiss it.
        loading = new Global_Methods().Loading(EnterMobileActivity.this);
        number = findViewById(R.id.number);
        btnContinue = findViewById(R.id.btnContinue);
    }

    private void Start() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text is checked twice, first for empty and then for exactly 10
                // characters, so a length of 9 or 11 gets the second warning. Only the length is
                // checked here, not which characters were typed.
                if (number.getText().toString().trim().equals("")) {
                    number.requestFocus();
                    MDToast.makeText(getApplicationContext(), "Enter Mobile Number", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                } else if (number.getText().toString().trim().length() != 10) {
                    number.requestFocus();
                    MDToast.makeText(getApplicationContext(), "Enter Valid Number", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                } else {
                    SecureRandom random = new SecureRandom();
                    // nextInt(10000) yields 0 to 9999 and %04d pads it to four digits, so 42
                    // becomes "0042".
                    final String password = String.format("%04d", random.nextInt(10000));
                    Log.d("MyApp", "Generated Password");
                    sendSMS(number.getText().toString().trim(), password);
                }
            }
        });
    }

    private void sendSMS(String mobile, String password) {
        loading.show();
        // The API key goes through Global_Methods.Base64Encode and is sent with the number and the
        // generated code.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().sendOtp(new Global_Methods().Base64Encode(Common.API_KEY), mobile, password);
        Log.d("senOTP:", "?mobile=" + mobile);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array body = response.body();
                try {
                    // A missing body makes getData throw, and the catch turns that into the
                    // unknown-error toast without leaving this screen.
                    Common.user_arraylist = body.getData();
                    String message = "OTP sent to " + mobile;
                    MDToast.makeText(getApplicationContext(), message, MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                    // finish runs before the next screen starts, so going back from verification
                    // skips this screen.
                    finish();
                    Intent i = new Intent(EnterMobileActivity.this, VarificationActivity.class);
                    // The code and number are stored in Common before startActivity, so they are
                    // already set when the next screen starts.
                    Common.OTP_CODE = password;
                    Common.MOBILE = mobile;
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    MDToast.makeText(getApplicationContext(), getString(R.string.error_msg_unknown), MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                }
                // Runs after both the success path and the error path.
                loading.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // On a network failure the user stays on this screen with the number still
                // entered.
                loading.dismiss();
                Log.d("MMMMMM", "Error  : " + t.toString());
                MDToast.makeText(getApplicationContext(), "Please Connect Internet", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            }
        });
    }
}
