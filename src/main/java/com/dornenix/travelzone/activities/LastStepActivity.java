/*
 * Shows the final fare breakdown and the traveller form for a chosen trip, then books it either as
 * an online payment or as a pay-to-driver booking. Trip details come from the shared
 * Common.click_details model and from route and date values saved in ShareUtils. Init fills the
 * summary views and Start pre-fills the traveller fields. On confirm, the form is validated and a
 * one-element booking list is sent as JSON. The online path runs sendEnquiry, makePayment,
 * getHashKey, the PayUmoney flow, onActivityResult and paymentSuccess in that order, while the
 * driver path calls payDriver; both open BookedActivity on a "TRUE" server reply.
 */
package com.dornenix.travelzone.activities;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.ResultModel;
import com.dornenix.travelzone.R;
import com.dornenix.travelzone.apis.Retrofit_Call;
import com.dornenix.travelzone.common.Common;
import com.dornenix.travelzone.common.Global_Methods;
import com.dornenix.travelzone.common.ShareUtils;
import com.dornenix.travelzone.datamodels.Data_Model_Array;
import com.dornenix.travelzone.datamodels.Datamodel;
import com.dornenix.travelzone.payments.ServiceWrapper;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks for back, edit, the payment-mode images and confirm through the single
 * onClick switch.
 */
public class LastStepActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView back;
    private TextView btnEdit,j_date, j_time, d_date, d_time, from, to, btnConfirm,charge_msg;
    private LinearLayout dropLayout;
    private EditText pickup, dropping, fullname, mobileNum, emailId;
    private ImageView img1, img2, img3, img4;
    private Datamodel datamodel;
    private ShareUtils shareUtils;
    private TextView amountPay;
    /**
     * final_amount holds the driver-mode amount computed in onClick and is what payDriver sends;
     * it stays null until img1 is tapped. is_pay_from selects the confirm branch, either "Online"
     * or "Driver".
     */
    private String final_amount,is_pay_from="Online";
    /**
     * True while final_amount includes the 200 added for driver payment, so switching back to
     * online mode subtracts it only once.
     */
    private boolean driver_amt_added=false;
    /**
     * Built in makePayment and completed with the server hash in the getHashKey callback, so the
     * hash can only be applied after makePayment has built it.
     */
    private PayUmoneySdkInitializer.PaymentParam paymentParam;
    private CheckBox checkTerms;
    private TextView terms_and_cond;
    /**
     * Progress dialog shown during each server call and dismissed in both the response and failure
     * callbacks.
     */
    private Dialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_step);
        // Init must run before Start because Start writes into the views and reads the ShareUtils
        // instance that Init sets up.
        Init();
        Start();


    }

    private void Init() {
        loading = new Global_Methods().Loading(this);
        // Trip model placed in the static Common field by an earlier screen; Init reads its
        // getters directly, so it has to be set before this activity starts.
        datamodel = Common.click_details;
        shareUtils = new ShareUtils(
                getApplicationContext());
        back = findViewById(R.id.back);
        btnEdit = findViewById(R.id.btnEdit);
        j_date = findViewById(R.id.j_date);
        j_time = findViewById(R.id.j_time);
        dropLayout = findViewById(R.id.dropLayout);
        d_date = findViewById(R.id.d_date);
        d_time = findViewById(R.id.d_time);
        pickup = findViewById(R.id.pickup);
        dropping = findViewById(R.id.dropping);
        from = findViewById(R.id.from);
        to = findViewById(R.id.to);
        btnConfirm = findViewById(R.id.btnConfirm);

        fullname = findViewById(R.id.fullname);
        mobileNum = findViewById(R.id.mobileNum);
        emailId = findViewById(R.id.emailId);
        checkTerms=findViewById(R.id.checkTerms);
        terms_and_cond=findViewById(R.id.terms_and_cond);

        from.setText(shareUtils.getStringData("from"));
        to.setText(shareUtils.getStringData("to"));


        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);


        back.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        TextView travelType = findViewById(R.id.travelType),
                totalSeat = findViewById(R.id.totalSeat),
                timeLimit = findViewById(R.id.timeLimit),
                kmLimit = findViewById(R.id.kmLimit),
                tripFare=findViewById(R.id.tripFare),
                gst=findViewById(R.id.gst),
                tollCharge=findViewById(R.id.tollCharge),
                pgCharge=findViewById(R.id.pgCharge),
                totalAmount=findViewById(R.id.totalAmount),
                nightCharge=findViewById(R.id.nightCharge),
                nightLabel=findViewById(R.id.nightLabel);
        LinearLayout gst_layout=findViewById(R.id.gst_layout),
                     nightRentLayout=findViewById(R.id.nightRentLayout),
                     nightLayout=findViewById(R.id.nightLayout),
                     tollLayout=findViewById(R.id.tollLayout);

        TextView nightRent=findViewById(R.id.night_rent);
        charge_msg=findViewById(R.id.charge_msg);

        // The night rent row appears only when the model carries a night rent; for example,
        // getNoOfDays "2" and rent "1000" show "Night Rent (2 Night)" and "₹1000".
        if(datamodel.getNightRent()!=null)
        {
            nightRentLayout.setVisibility(View.VISIBLE);

            nightLabel.setText("Night Rent ("+datamodel.getNoOfDays()+" Night)");
            nightRent.setText("₹" + datamodel.getNightRent());
        }

        travelType.setText(shareUtils.getStringData("travelType"));
        timeLimit.setText(datamodel.getTimeLimit()+" Hr. Limit");
        kmLimit.setText(datamodel.getKmLimit()+" KM Limit");
        totalSeat.setText(datamodel.getSeatNo()+" Seater");
        tripFare.setText("₹" + datamodel.getRate());
        // An empty GST string hides the GST row; otherwise the value is shown with the rupee sign.
        if(datamodel.getGst().equals("")){
            gst_layout.setVisibility(View.GONE);
        }else{
            gst.setText("₹" + datamodel.getGst());
        }

        pgCharge.setText("₹" + datamodel.getPg_charge());

        // Toll and night charge rows are hidden when the value is "0" or empty, so only non-zero
        // surcharges are listed.
        if(datamodel.getTollCharge().equals("0") || datamodel.getTollCharge().equals("")){
            tollLayout.setVisibility(View.GONE);
        }else{
            tollCharge.setText("₹" + datamodel.getTollCharge());
        }

        if(datamodel.getNight_charge().equals("0") || datamodel.getNight_charge().equals("")){
            nightLayout.setVisibility(View.GONE);
        }else{
            nightCharge.setText("₹" + datamodel.getNight_charge());
        }

        charge_msg.setText(datamodel.getCharge_msg());

        totalAmount.setText("₹" + datamodel.getTotal());
        amountPay = findViewById(R.id.amountPay);
        // The "TOTAL : ₹ " prefix is exactly 10 characters; onClick relies on that length when it
        // cuts the number back out with substring(10).
        amountPay.setText("TOTAL : ₹ " + datamodel.getTotal());

    }

    private void Start() {
        // Traveller fields start with the saved account name, mobile and email but stay editable,
        // and the edited values are what go into the booking.
        fullname.setText(shareUtils.getStringData("user_name"));
        mobileNum.setText(shareUtils.getStringData("user_mobile"));
        emailId.setText(shareUtils.getStringData("user_email"));
        j_date.setText(shareUtils.getStringData("jDate"));
        // With no saved journey time, the time field becomes tappable and opens the picker for the
        // saved journey date; with a saved time, the value is shown as is and no picker is
        // attached.
        if (shareUtils.getStringData("jTime").equals("")) {
            j_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickTime(shareUtils.getStringData("jDate"), j_time);
                }
            });
        } else {
            j_time.setText(shareUtils.getStringData("jTime"));
        }
        // Only the "Out Station Travel" type shows the drop date and time, matching the extra drop
        // fields added to the booking on confirm.
        if (shareUtils.getStringData("travelType").equals("Out Station Travel")) {
            dropLayout.setVisibility(View.VISIBLE);
            d_date.setText(shareUtils.getStringData("dDate"));
            d_time.setText(shareUtils.getStringData("dTime"));

        }
        terms_and_cond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(LastStepActivity.this,WebViewActivity.class);
                i.putExtra("title","Terms and Conditions");
                // The terms page is built from the API base URL and opened inside WebViewActivity
                // with a fixed title.
                i.putExtra("web_url",Common.BASE_URL+"mobile_app_api/terms.php");
                startActivity(i);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back and edit both just close this screen, returning to the previous step.
            case R.id.back:
            case R.id.btnEdit:
                finish();
                break;
            // img1 switches to pay-to-driver mode: it swaps which images show and computes
            // final_amount as the displayed total plus 200, so "TOTAL : ₹ 1500" gives 1700. The
            // visible total text is not changed here.
            case R.id.img1:
                img1.setVisibility(View.GONE);
                img2.setVisibility(View.VISIBLE);
                img3.setVisibility(View.VISIBLE);
                img4.setVisibility(View.GONE);
                is_pay_from="Driver";
                int amount_of_driver =
                        Integer.valueOf(amountPay.getText().toString().substring(10)) + 200;
                driver_amt_added=true;
                final_amount=String.valueOf(amount_of_driver);
                break;
            // img3 switches back to online mode; if the driver surcharge was added it is taken off
            // final_amount (1700 back to 1500), otherwise the total line is rewritten from
            // final_amount. img2 and img4 have listeners but no case here, so tapping them does
            // nothing.
            case R.id.img3:
                img3.setVisibility(View.GONE);
                img4.setVisibility(View.VISIBLE);
                img2.setVisibility(View.GONE);
                img1.setVisibility(View.VISIBLE);
                is_pay_from="Online";
                if (driver_amt_added) {
                    final_amount= String.valueOf(Integer.valueOf(final_amount)-200);
                    driver_amt_added=false;
                } else {
                    amountPay.setText("TOTAL : ₹ " + final_amount);
                }
                break;
            case R.id.btnConfirm:
                // Checks run in order and stop at the first failure with a warning toast: pickup,
                // drop, name, a mobile of exactly 10 characters after trimming, an email
                // containing both "@" and ".", a journey time, and the terms box.
                if (pickup.getText().toString().equals("")) {
                    MDToast.makeText(getApplicationContext(), "Please enter pickup Address", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                } else if (dropping.getText().toString().equals("")) {
                    MDToast.makeText(getApplicationContext(), "Please enter Dropping Address", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                } else if(fullname.getText().toString().trim().equals(""))
                {
                    fullname.requestFocus();
                    MDToast.makeText(getApplicationContext(), "Please enter traveller name", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }else if(mobileNum.getText().toString().trim().equals(""))
                {
                    mobileNum.requestFocus();
                    MDToast.makeText(getApplicationContext(),"Please enter mobile number", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }else if(mobileNum.getText().toString().trim().length()!=10)
                {
                    mobileNum.requestFocus();
                    MDToast.makeText(getApplicationContext(),"Please enter valid mobile number", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }else if(emailId.getText().toString().trim().equals(""))
                {
                    emailId.requestFocus();
                    MDToast.makeText(getApplicationContext(), "Please enter email id", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
                else if(!emailId.getText().toString().contains("@") || !emailId.getText().toString().contains("."))
                {
                    MDToast.makeText(getApplicationContext(), "Please enter valid email id", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
                else if (j_time.getText().toString().equals("TIME")) {
                    // "TIME" is compared literally, so this blocks only while the time view still
                    // shows that text and no picked time has replaced it.
                    MDToast.makeText(getApplicationContext(), "Please select journey time", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
                else if(!checkTerms.isChecked())
                {
                    MDToast.makeText(getApplicationContext(),"Please accept the terms and conditions", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
                else {
                    // The single booking is wrapped in a list, so Gson serialises it as a JSON
                    // array.
                    List<Datamodel> bookings = new ArrayList<>();
                    Datamodel book = new Datamodel();
                    // Drop date, drop time and night rent fields are filled only for outstation
                    // trips; for other types they stay unset on the new model.
                    if (shareUtils.getStringData("travelType").equals("Out Station Travel")) {
                        book.setDrop_date(shareUtils.getStringData("dDate"));
                        book.setDrop_time(shareUtils.getStringData("dTime"));

                        book.setNightRent(datamodel.getNightRent());
                        book.setNoOfDays(datamodel.getNoOfDays());
                        book.setPerNightRent(datamodel.getPerNightRent());

                    }
                    book.setOffer_id(datamodel.getOffer_id());
                    book.setTravel_type(shareUtils.getStringData("travelType"));
                    book.setJourney_date(j_date.getText().toString());
                    book.setTotal(datamodel.getTotal());
                    book.setTimeLimit(datamodel.getTimeLimit());
                    book.setKmLimit(datamodel.getKmLimit());
                    book.setUser_id(shareUtils.getStringData("user_id"));
                    book.setT_time(j_time.getText().toString());
                    book.setFromId(shareUtils.getStringData("from_id"));
                    book.setToId(shareUtils.getStringData("to_id"));
                    book.setVehicle(datamodel.getVehicle());
                    book.setUsername(shareUtils.getStringData("user_name"));
                    book.setG_name(fullname.getText().toString());
                    book.setG_mob(mobileNum.getText().toString());
                    book.setG_email(emailId.getText().toString());
                    book.setGst(datamodel.getGst());
                    book.setTollCharge(datamodel.getTollCharge());
                    book.setPg_charge(datamodel.getPg_charge());
                    book.setNight_charge(datamodel.getNight_charge());
                    book.setFrom(shareUtils.getStringData("from"));
                    book.setTo(shareUtils.getStringData("to"));
                    book.setPickup(pickup.getText().toString());
                    book.setDropping(dropping.getText().toString());
                    book.setRate(datamodel.getRate());
                    bookings.add(book);


                    // Online mode sends the model's total and continues into the payment flow;
                    // driver mode sends final_amount, which includes the 200 surcharge.
                    if(is_pay_from.equals("Online"))
                    {
                        sendEnquiry(new Gson().toJson(bookings),mobileNum.getText().toString().trim(),fullname.getText().toString().trim(),emailId.getText().toString().trim(),datamodel.getTotal());
                        Log.d("senOTP",new Gson().toJson(bookings)+mobileNum.getText().toString().trim()+fullname.getText().toString().trim()+emailId.getText().toString().trim()+datamodel.getTotal());
                    }else {
                        payDriver(new Gson().toJson(bookings),mobileNum.getText().toString().trim(),fullname.getText().toString().trim(),emailId.getText().toString().trim(),final_amount);
                    }

                }
                break;
        }
    }

    /**
     * Builds the PayUmoney payment parameters with the server order id as the transaction id and
     * the enquiry id as the product name. That product name comes back as "productinfo" in
     * onActivityResult and is how paymentSuccess knows which enquiry was paid. The hash request
     * starts only after build succeeds.
     */
    public void makePayment(String order_id,String mobile,String name,String email,String amt,String enquiry_id) {

        // Instantiate Payment params
        PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();
        builder.setAmount(amt)                          // Payment amount
                .setTxnId(order_id)                     // Transaction ID
                .setPhone(mobile)                   // User Phone number
                .setProductName(enquiry_id)                   // Product Name or description
                .setFirstName(name)                              // User First name
                .setEmail(email)                        // User Email ID
                .setsUrl("https://booking.example/travel/success.php")                   // Success URL (surl)
                .setfUrl("https://booking.example/travel/failure.php?enquiry_id="+enquiry_id)                     //Failure URL (furl)
                .setUdf1("")
                .setUdf2("")
                .setUdf3("")
                .setUdf4("")
                .setUdf5("")
                .setIsDebug(false)                              // Integration environment - true (Debug)/ false(Production)
                .setKey("YOUR_MERCHANT_KEY")                        // Merchant key
                .setMerchantId("YOUR_MERCHANT_ID");
        // If build throws, the exception text is shown in a toast and neither the hash request nor
        // the payment screen follows.
        try
        {

            paymentParam = builder.build();


            getHashKey(order_id,amt,enquiry_id,name,email);
        } catch (Exception e) {
            // some exception occurred
            e.printStackTrace();
            Toast.makeText(LastStepActivity.this,""+e.toString(),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Acts only on the payment flow's request code with RESULT_OK and a non-null intent; any other
     * result, such as a cancelled flow, ends with just the log line.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e("response","" + requestCode + intent);
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && intent != null) {


            TransactionResponse transactionResponse = intent.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);

            ResultModel resultModel = intent.getParcelableExtra("result");

            // Check which object is non-null
            Log.e("RequestModel",""+resultModel);
            // A successful status leads to parsing the raw gateway JSON, whose "result" object
            // supplies paymentId, amount and productinfo for paymentSuccess. A JSON error is only
            // printed, so no confirmation call is made.
            if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {
                if (transactionResponse.getTransactionStatus().equals(TransactionResponse.TransactionStatus.SUCCESSFUL)) {

                    //Success Transaction

                    try {
                        String data = transactionResponse.getPayuResponse();
                        JSONObject res=new JSONObject(data);
                        JSONObject result=res.getJSONObject("result");
                        String paymentId=result.getString("paymentId");
                        String amtPaid=result.getString("amount");
                        String enID=result.getString("productinfo");
                        paymentSuccess(enID,paymentId,amtPaid);
                        Log.d("LLLL",new Gson().toJson(result));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    //Failure Transaction
                    Log.i("app_activity", "failure");
                    Toast.makeText(LastStepActivity.this, "Transaction Failed", Toast.LENGTH_SHORT).show();

                }

            } else if (resultModel != null && resultModel.getError() != null) {
                // Without a transaction response, the error model, if present, is only logged and
                // nothing is shown to the user.
                Log.d("Pay U error", "Error response : " + resultModel.getError().getTransactionResponse());
            } else {
                Log.d("Pay U error", "Both objects are null!");
            }
        }
    }

    /**
     * Asks the server for the merchant hash over the transaction id, amount, product info, name
     * and email, which are the same values given to the builder in makePayment. A null or empty
     * body re-enables confirm and shows a toast; otherwise the hash is set on paymentParam and the
     * payment screen starts, with its result delivered to onActivityResult.
     */
    public void getHashKey(String txnid, String amt,String prodinfo,String name,String email) {

        ServiceWrapper service = new ServiceWrapper(null);
        Call<String> call = service.newHashCall("YOUR_MERCHANT_KEY",  txnid,  amt,  prodinfo,  name,  email);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                Log.e("HASH","hash res "+response.body());
                String merchantHash = response.body();
                if (merchantHash == null || merchantHash.isEmpty() || merchantHash.equals("")) {
                    Toast.makeText(LastStepActivity.this, "Could not generate hash", Toast.LENGTH_SHORT).show();
                    Log.e("HASH","hash empty");
                    btnConfirm.setEnabled(true);
                } else {
                    paymentParam.setMerchantHash(merchantHash);
                    PayUmoneyFlowManager.startPayUMoneyFlow(paymentParam, LastStepActivity.this, R.style.AppTheme_default, false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("HASH","hash error "+t.toString());
                btnConfirm.setEnabled(true);
                MDToast.makeText(getApplicationContext(), "Please Connect Internet", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            }
        });
    }

    /**
     * Re-enables confirm whenever the screen returns to the foreground, for example after the
     * payment screen or BookedActivity closes, since sendEnquiry and payDriver disable it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        btnConfirm.setEnabled(true);
    }

    /**
     * First step of the online path: it disables confirm while the request runs, posts the booking
     * JSON with the Base64-encoded API key, and reads order_id and enquiry_id from the first
     * element of the reply's data list.
     */
    private void sendEnquiry(String booking,String mobile,String name,String email,String amt)
    {
        btnConfirm.setEnabled(false);
        loading.show();
        Call<Data_Model_Array> call = Retrofit_Call.getApi().sendEnquiry(new Global_Methods().Base64Encode(Common.API_KEY), booking);
        Log.d("senOTP:", "?data=" + booking);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {

                Data_Model_Array details = response.body();

                Log.d("senOTP:", new Gson().toJson(details));

                    // A null body or an empty data list throws inside the try; the catch
                    // re-enables confirm and shows the generic error, and the loading dialog is
                    // dismissed after either branch.
                    try
                    {

                        String order_id = details.getData().get(0).getOrder_id();
                        String enquiry_id = details.getData().get(0).getEnquiry_id();
                        makePayment(order_id,mobile,name,email,amt,enquiry_id);

                    } catch (Exception e) {
                    e.printStackTrace();
                    btnConfirm.setEnabled(true);
                    MDToast.makeText(getApplicationContext(), getString(R.string.error_msg_unknown), MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                }

                loading.dismiss();

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                loading.dismiss();
                btnConfirm.setEnabled(true);
                Log.d("MMMMMM", "Error  : " + t.toString());
                MDToast.makeText(getApplicationContext(), "Please Connect Internet", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();

            }
        });
    }

    /**
     * Books the trip for payment to the driver through the paytoDriver endpoint; on a "TRUE" reply
     * it opens BookedActivity with the traveller details and amt, which is final_amount from
     * onClick.
     */
    private void payDriver(String booking,String mobile,String name,String email,String amt)
    {
        btnConfirm.setEnabled(false);
        loading.show();
        Call<Data_Model_Array> call = Retrofit_Call.getApi().paytoDriver(new Global_Methods().Base64Encode(Common.API_KEY), booking);
        Log.d("senOTP:", "?data=" + booking);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {

                Data_Model_Array details = response.body();


                // A non-"TRUE" reply shows the server message; any exception, such as a null body,
                // is only printed, and confirm stays disabled until onResume runs.
                try {
                    if(details.getSuccess().equals("TRUE"))
                    {
                          Intent i=new Intent(getApplicationContext(),BookedActivity.class);
                          i.putExtra("name",name);
                          i.putExtra("mobile",mobile);
                          i.putExtra("email",email);
                          i.putExtra("amount",amt);
                          // Common.PAID_FROM is a shared static field, set before BookedActivity
                          // starts so that the next screen can read the payment mode.
                          Common.PAID_FROM="Driver";
                          startActivity(i);

                    }else{
                        Toast.makeText(LastStepActivity.this,details.getMsg(),Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                loading.dismiss();

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                loading.dismiss();
                btnConfirm.setEnabled(true);
                Log.d("MMMMMM", "Error  : " + t.toString());
                MDToast.makeText(getApplicationContext(), "Please Connect Internet", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();

            }
        });
    }

    /**
     * Reports a completed gateway payment to the server with the enquiry id and payment id; on
     * "TRUE" it opens BookedActivity with the current form values, the paid amount and the payment
     * id as txn_id.
     */
    private void paymentSuccess(String enID,String pID,String amt)
    {

        loading.show();
        Call<Data_Model_Array> call = Retrofit_Call.getApi().paySuccess(new Global_Methods().Base64Encode(Common.API_KEY), enID,pID);
        Log.d("paySuccess:", "?enquiry_id=" + enID+"&payment_id="+pID);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array details = response.body();


                try {
                    if(details.getSuccess().equals("TRUE"))
                    {
                        Intent i=new Intent(getApplicationContext(),BookedActivity.class);
                        i.putExtra("name",fullname.getText().toString().trim());
                        i.putExtra("mobile",mobileNum.getText().toString().trim());
                        i.putExtra("email",emailId.getText().toString().trim());
                        i.putExtra("amount",amt);
                        i.putExtra("txn_id",pID);
                        // Same shared flag as the driver path, here marked "Online".
                        Common.PAID_FROM="Online";
                        startActivity(i);

                    }else{
                        Toast.makeText(LastStepActivity.this,details.getMsg(),Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                loading.dismiss();

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("MMMMMM", "Error  : " + t.toString());
                MDToast.makeText(getApplicationContext(), "Please Connect Internet", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                loading.dismiss();
            }
        });
    }
    /**
     * Opens a 24-hour time picker that starts at the current time and writes the chosen time into
     * timetxt as HH:mm.
     */
    private void pickTime(String priv_date, TextView timetxt) {
        // priv_date is compared with today's date as a dd-MM-yyyy string, so the past-time check
        // applies only when the saved journey date uses that same format.
        String aaj_ka_date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

        // TimePicker init
        Calendar mcurrentDate = Calendar.getInstance();
        int hour = mcurrentDate.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentDate.get(Calendar.MINUTE);
        TimePickerDialog picktime;

        picktime = new TimePickerDialog(
                LastStepActivity.this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker time, int hour, int minutes) {

                        // selected starts as now and takes the picked hour and minute, so it
                        // stands for that time today and can be compared with the today instance.
                        Calendar selected = Calendar.getInstance();
                        Calendar today = Calendar.getInstance();

                        selected.set(Calendar.HOUR_OF_DAY, hour);
                        selected.set(Calendar.MINUTE, minutes);
                        if (priv_date.equals(aaj_ka_date)) {
                            // For a journey today, a time earlier than now is rejected with a
                            // toast and the field keeps its previous text.
                            if (selected.getTimeInMillis() >= today.getTimeInMillis()) {
                                // Hour and minute are zero-padded separately, so 9 and 5 give
                                // "09:05", 14 and 7 give "14:07", and 9 and 30 give "09:30".
                                if (hour < 10 && minutes < 10) {
                                    timetxt.setText("0" + hour + ":0" + minutes);
                                } else if (hour < 10) {
                                    timetxt.setText("0" + hour + ":" + minutes);
                                } else if (minutes < 10) {
                                    timetxt.setText(hour + ":0" + minutes);
                                } else {
                                    timetxt.setText(hour + ":" + minutes);

                                }
                            } else {
                                Toast.makeText(
                                        getApplicationContext(),
                                        "Travel Time can't be smaller than current Time ",
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Any other journey date accepts any time, with the same padding
                            // rules.
                            if (hour < 10 && minutes < 10) {
                                timetxt.setText("0" + hour + ":0" + minutes);
                            } else if (hour < 10) {
                                timetxt.setText("0" + hour + ":" + minutes);
                            } else if (minutes < 10) {
                                timetxt.setText(hour + ":0" + minutes);
                            } else {
                                timetxt.setText(hour + ":" + minutes);

                            }
                        }
                    }
                }, hour, minute, true);

        picktime.setTitle("Select Time");
        picktime.show();

    }
}
