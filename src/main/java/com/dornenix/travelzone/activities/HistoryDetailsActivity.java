/*
 * Shows the details of one past booking, taken from the shared static Common.book_details, and
 * lets the user cancel it or pay to reschedule it. Init looks up the views and builds two
 * bottom-sheet dialogs, and Start fills the screen from the booking and wires the buttons.
 * Cancelling runs getCancelAmount, then setCancellation fills the dialog, then cancelNow posts the
 * cancellation. Rescheduling runs getScheduleAmount, setScheduling, makePayment, getHashKey, the
 * PayUmoney flow, onActivityResult and finally paymentSuccess, which posts the new date and time.
 * Both paths share the booking model, the dialog text views and paymentParam, and a success in
 * either sets Global_Methods.bookingCancelled.
 */
package com.dornenix.travelzone.activities;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryDetailsActivity extends AppCompatActivity {
    /**
     * Both dialogs are built once in Init and reused; their contents and button listeners are
     * refilled each time a fare lookup succeeds.
     */
    Dialog cancelDialog, rescheduleDialog;
    /**
     * The booking on screen; every API call takes its booking id, fare, journey date and time from
     * here.
     */
    Datamodel datamodel;
    /**
     * Progress dialog shown for the length of each network call and dismissed in every callback
     * branch.
     */
    Dialog loading;
    TextView from,to,pickup,dropping,name,mobileNum,email,j_date,j_time,amount,ref_amt,book_ref,transId,online_msg;
    TextView vehicle,refundMessage,refundSubMsg,refundAmt,cancellationCharge,cMessage;
    CardView btnCancel, downloadInvoice;
    /**
     * Built in makePayment and completed with the server hash in getHashKey's callback, so the
     * hash request must only start after a successful build.
     */
    private PayUmoneySdkInitializer.PaymentParam paymentParam;
    ShareUtils shareUtils;
    ImageView back, refundCheck;
    TextView bookingStatus,sch_date,sch_time,rescheduleCharge,rescheduleMessage;
    TextView btnCancelNow,btnRescheduleNow,btnReschedule;
    LinearLayout idLayout,refundedLayout,btnCall;
    ScrollView scrollView;
    LottieAnimationView animation_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Init must run before Start, because Start writes into the views and dialogs that Init
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_details);
        Init();
        Start();
    }
    private void Init() {
        loading=new Global_Methods().Loading(this);
        // Common.book_details must be set before this activity opens, since Start calls methods on
        // it straight away.
        datamodel= Common.book_details;
        shareUtils = new ShareUtils(getApplicationContext());
        animation_view = findViewById(R.id.animation_view);
        btnReschedule = findViewById(R.id.btnReschedule);
        back = findViewById(R.id.back);
        vehicle = findViewById(R.id.vehicle);
        from=findViewById(R.id.from);
        to=findViewById(R.id.to);
        pickup=findViewById(R.id.pickup);
        dropping=findViewById(R.id.dropping);
        amount=findViewById(R.id.amount);
        name=findViewById(R.id.name);
        mobileNum=findViewById(R.id.mobileNum);
        email=findViewById(R.id.email);
        j_date=findViewById(R.id.j_date);
        j_time=findViewById(R.id.j_time);
        idLayout=findViewById(R.id.idLayout);
        transId=findViewById(R.id.transId);
        btnCall=findViewById(R.id.btnCall);
        online_msg = findViewById(R.id.online_msg);
        book_ref = findViewById(R.id.book_ref);
        downloadInvoice = findViewById(R.id.downloadInvoice);
        btnCancel = findViewById(R.id.btnCancel);
        bookingStatus = findViewById(R.id.bookingStatus);
        scrollView = findViewById(R.id.scrollView);
        refundedLayout = findViewById(R.id.refundedLayout);
        refundCheck = findViewById(R.id.refundCheck);
        refundMessage = findViewById(R.id.refundMessage);
        ref_amt = findViewById(R.id.ref_amt);
        refundSubMsg = findViewById(R.id.refundSubMsg);

        // Styled as a full-width sheet pinned to the bottom of the screen, with a transparent
        // window background so the layout's own shape shows.
        cancelDialog = new Dialog(this, R.style.DialogSlideAnim);
        cancelDialog.setContentView(R.layout.cancellation_dialog);
        cancelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cancelDialog.getWindow().setGravity(Gravity.BOTTOM);
        cancelDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Closing only hides the dialog; nothing is sent to the server.
        ImageView close = cancelDialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog.dismiss();
            }
        });

        // These views live in the dialog's layout, so they are found through the dialog rather
        // than the activity.
        cancellationCharge = cancelDialog.findViewById(R.id.cancellationCharge);
        refundAmt = cancelDialog.findViewById(R.id.refundAmt);
        cMessage = cancelDialog.findViewById(R.id.cMessage);
        btnCancelNow = cancelDialog.findViewById(R.id.btnCancelNow);

        rescheduleDialog = new Dialog(this, R.style.DialogSlideAnim);
        rescheduleDialog.setContentView(R.layout.reschedule_dialog);
        rescheduleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rescheduleDialog.getWindow().setGravity(Gravity.BOTTOM);
        rescheduleDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ImageView close_sc = rescheduleDialog.findViewById(R.id.close_sc);
        close_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rescheduleDialog.dismiss();
            }
        });

        // The date and time fields start with the current journey values and are edited in place
        // by the pickers; onActivityResult later reads them back.
        sch_date = rescheduleDialog.findViewById(R.id.sch_date);
        sch_time = rescheduleDialog.findViewById(R.id.sch_time);
        rescheduleCharge = rescheduleDialog.findViewById(R.id.rescheduleCharge);
        rescheduleMessage = rescheduleDialog.findViewById(R.id.rescheduleMessage);
        btnRescheduleNow = rescheduleDialog.findViewById(R.id.btnRescheduleNow);

    }
    private void Start() {
        // Fills the read-only fields first, then sets visibility and listeners that depend on the
        // booking's flags.
        from.setText(datamodel.getFrom());
        to.setText(datamodel.getTo());
        j_date.setText(datamodel.getJourney_date());
        j_time.setText(datamodel.getT_time());
        // Pickup and drop points are stored Base64-encoded and are decoded only for display.
        pickup.setText(new Global_Methods().Base64Decode(datamodel.getPickup()));
        dropping.setText(new Global_Methods().Base64Decode(datamodel.getDropping()));
        name.setText(datamodel.getG_name());
        mobileNum.setText(datamodel.getG_mob());
        // The fare is shown with an "Rs. " prefix, while the dialogs use the rupee sign.
        amount.setText("Rs. "+datamodel.getRate());
        book_ref.setText(datamodel.getBooking_id());
        vehicle.setText(datamodel.getVehicle());
        // A "Driver" payment has no transaction id, so the id row and online message are hidden;
        // any other value shows the stored transaction id.
        if (datamodel.getPay_from().equals("Driver")){
            idLayout.setVisibility(View.GONE);
            online_msg.setVisibility(View.GONE);
        }else{
            idLayout.setVisibility(View.VISIBLE);
            transId.setText(datamodel.getTxn_id());
        }
        // Only the exact value "0" hides the cancel button; any other value leaves its layout
        // visibility.
        if (datamodel.getCancelable().equals("0")){
            btnCancel.setVisibility(View.GONE);
        }
        // Only "1" shows and wires the reschedule button; otherwise it keeps its layout visibility
        // and has no listener.
        if (datamodel.getReschedule().equals("1")) {
            btnReschedule.setVisibility(View.VISIBLE);
            btnReschedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        getScheduleAmount();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Uri uri = Uri.parse("tel:" +"5550100123");
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        });


        // The invoice button appears only when the bill link is non-null and non-empty, and opens
        // the link in whatever app handles ACTION_VIEW.
        if (datamodel.getBill_link()!=null && !datamodel.getBill_link().equals("")){
            downloadInvoice.setVisibility(View.VISIBLE);
            downloadInvoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(datamodel.getBill_link()));
                    startActivity(browserIntent);
                }
            });
        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    getCancelAmount();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Refund section state comes straight from the stored refund fields; cancelNow calls the
        // same method again after a successful cancel.
        setupRefundLayout(datamodel.getRefund_status(), datamodel.getRef_amt(), datamodel.getRef_date());

        // Status codes map to "0" confirmed in green, "1" cancelled in red and "2" rescheduled in
        // blue; any other code leaves the label as the layout defines it.
        switch (datamodel.getBooking_status()) {
            case "0":
                bookingStatus.setText("CONFIRMED");
                bookingStatus.setTextColor(getResources().getColor(R.color.green));
                break;
            case "1":
                bookingStatus.setText("CANCELLED");
                bookingStatus.setTextColor(getResources().getColor(R.color.red));
                break;
            case "2":
                bookingStatus.setText("RESCHEDULED");
                bookingStatus.setTextColor(getResources().getColor(R.color.blue));
                break;
        }


    }

    /**
     * Asks the server for the rescheduling charge with the "amount" tag, sending the booking id,
     * fare and current journey date and time.
     */
    private void getScheduleAmount() {
        loading.show();
        Log.d("MMMMMMMMM", "?api_key=***&tag=amount&id=" + datamodel.getBooking_id()+ "&fare=" + datamodel.getRate() + "&tdate=" + datamodel.getJourney_date() + "&ttime=" + datamodel.getT_time());
        // The API key is Base64-encoded before it is sent; the debug log above masks it.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().rescheduleAmt(new Global_Methods().Base64Encode(Common.API_KEY), "amount", datamodel.getBooking_id(), datamodel.getRate(), datamodel.getJourney_date(), datamodel.getT_time());
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // The dialog opens only on an HTTP success with a non-empty data list; otherwise
                // the loader just closes without any message.
                if (response.isSuccessful()) {
                    Data_Model_Array data_array = response.body();
                    if (!data_array.getData().isEmpty()) {
                        setScheduling(data_array.getData());
                    }
                }
                loading.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                loading.dismiss();
                Log.d("MMMMM", "Retro Error 2 " + t.toString());
            }
        });
    }
    /**
     * Uses only the first element of the response, which carries the charge, message and order id
     * for this reschedule.
     */
    private void setScheduling(ArrayList<Datamodel> data_array) {
        rescheduleCharge.setText("₹"+data_array.get(0).getAmount());
        rescheduleMessage.setText(data_array.get(0).getMessage());
        // Pre-filling with the stored values lets the confirm button detect when nothing was
        // changed.
        sch_date.setText(datamodel.getJourney_date());
        sch_time.setText(datamodel.getT_time());

        sch_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global_Methods.pickDate(HistoryDetailsActivity.this, sch_date);
            }
        });

        sch_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The time picker is given the date currently shown, so the past-time check
                // applies to the chosen date; picking the date first matters.
                pickTime(sch_date.getText().toString(), sch_time);
            }
        });

        rescheduleDialog.show();
        // The listener is set again on every opening so it captures this response's order id and
        // charge.
        btnRescheduleNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comparison is exact text, so a stored time in another format than the
                // picker's zero-padded "HH:mm" counts as a change even if the moment is the same.
                if (datamodel.getJourney_date().equals(sch_date.getText().toString()) && datamodel.getT_time().equals(sch_time.getText().toString())){
                    Toast.makeText(HistoryDetailsActivity.this, "No changes made", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Pays the reschedule charge, not the fare, using the server-issued order
                        // id as the transaction id and the booking id as the product name.
                        makePayment(data_array.get(0).getOrder_id(),datamodel.getG_mob(), datamodel.getG_name(), datamodel.getG_email(), data_array.get(0).getAmount(), datamodel.getBooking_id());
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                            Toast.makeText(HistoryDetailsActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        } catch (Exception f) {
                            f.printStackTrace();
                        }
                    }
                }

            }
        });


    }

    /**
     * A refund amount of exactly "0" hides the section; any other text, such as "0.00", shows it.
     * For ref_amount "150" with status "0" the section reads "₹150" with the progress animation
     * and "Refund in progress"; status "1" swaps in the check icon and the refund date.
     */
    private void setupRefundLayout(String refund_status, String ref_amount, String ref_date) {
        if (!ref_amount.equals("0")) {
            refundedLayout.setVisibility(View.VISIBLE);
            ref_amt.setText("₹"+ref_amount);
            if (refund_status.equals("1")) {
                refundCheck.setVisibility(View.VISIBLE);
                animation_view.setVisibility(View.GONE);
                refundMessage.setText("Refunded");
                refundSubMsg.setText("The amount has been refunded on "+ref_date);
            } else {
                refundCheck.setVisibility(View.GONE);
                animation_view.setVisibility(View.VISIBLE);
                refundMessage.setText("Refund in progress");
                refundSubMsg.setText("Once payment process done status change automatically.");
            }
        } else {
            refundedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same request shape as getScheduleAmount, but calls the cancellation-charge endpoint and
     * opens the cancel dialog instead.
     */
    private void getCancelAmount() {
        loading.show();
        Log.d("MMMMMMMMM", "?api_key=***&tag=amount&id=" + datamodel.getBooking_id()+ "&fare=" + datamodel.getRate() + "&tdate=" + datamodel.getJourney_date() + "&ttime=" + datamodel.getT_time());
        Call<Data_Model_Array> call = Retrofit_Call.getApi().getCancelAmt(new Global_Methods().Base64Encode(Common.API_KEY), "amount", datamodel.getBooking_id(), datamodel.getRate(), datamodel.getJourney_date(), datamodel.getT_time());
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                if (response.isSuccessful()) {
                    Data_Model_Array data_array = response.body();
                    if (!data_array.getData().isEmpty()) {
                        setCancellation(data_array.getData());
                    }
                }
                loading.dismiss();
            }
            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                loading.dismiss();
                Log.d("MMMMM", "Retro Error 2 " + t.toString());
            }
        });
    }
    /**
     * Fills the cancel dialog from the first response element; the refund text set here is later
     * parsed by cancelNow, so it must keep its one-character currency prefix.
     */
    private void setCancellation(ArrayList<Datamodel> data_array) {
        cancellationCharge.setText("₹"+data_array.get(0).getAmount());
        refundAmt.setText("₹"+data_array.get(0).getRefund());
        cMessage.setText(data_array.get(0).getMessage());
        cancelDialog.show();
        // Reassigned on each opening so it always acts on the figures just shown.
        btnCancelNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    cancelNow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void cancelNow() {
        loading.show();
        // The refund amount is sent without its leading currency sign
        Call<Data_Model_Array> call = Retrofit_Call.getApi().cancelBooking(new Global_Methods().Base64Encode(Common.API_KEY), "cancel",datamodel.getBooking_id(),refundAmt.getText().toString().substring(1));
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // The server message is shown on any HTTP success, whether or not the cancel was
                // accepted.
                if (response.isSuccessful()) {
                    Data_Model_Array array = response.body();
                    // Only the exact string "TRUE" counts as success; only then is the screen
                    // switched to the cancelled state.
                    if (array.getSuccess().equals("TRUE")) {
                        cancelDialog.dismiss();
                        bookingStatus.setText("CANCELLED");
                        bookingStatus.setTextColor(getResources().getColor(R.color.red));
                        // Forces the "in progress" refund state with the amount just sent, e.g.
                        // dialog text "₹120" becomes "120" and displays as "₹120" with the
                        // animation.
                        setupRefundLayout("0", refundAmt.getText().toString().substring(1), "");
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                        // Hiding the cancel button stops a second cancel request for the same
                        // booking from this screen.
                        btnCancel.setVisibility(View.GONE);
                        // Records in the shared static flag that this booking changed.
                        Global_Methods.bookingCancelled=true;
                    }
                    Toast.makeText(getApplicationContext(), "" + array.getMsg(), Toast.LENGTH_SHORT).show();
                }
                loading.dismiss();
            }
            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                loading.dismiss();
                Log.d("MMMMM", "Retro Error 2 " + t.toString());
            }
        });
    }

    /**
     * Builds the PayUmoney parameters with empty user-defined fields and the live (non-debug)
     * mode, then requests the server hash that the flow needs.
     */
    public void makePayment(String orderId, String mob_num, String c_name, String c_mail, String amount, String bookID){
        PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();
        builder.setAmount(amount)
                .setTxnId(orderId)
                .setPhone(mob_num)
                .setProductName(bookID)
                .setFirstName(c_name)
                .setEmail(c_mail)
                .setsUrl("https://payments.example/success.php")
                .setfUrl("https://payments.example/failure.php")
                .setUdf1("")
                .setUdf2("")
                .setUdf3("")
                .setUdf4("")
                .setUdf5("")
                .setIsDebug(false)
                .setKey("YOUR_PAYU_MERCHANT_KEY")
                .setMerchantId("YOUR_PAYU_MERCHANT_ID");

        try {
            paymentParam = builder.build();
            // The hash is requested only after build succeeds, because the callback writes into
            // paymentParam; a build failure shows the exception text instead.
            getHashKey(orderId,amount,bookID,c_name,c_mail);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(HistoryDetailsActivity.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("response", "" + requestCode + data);

        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
            TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
            ResultModel resultModel = data.getParcelableExtra("result");

            Log.e("RequestModel", "" + resultModel);

            if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {
                // On success the PayU response JSON is read for its "result" object, whose
                // paymentId, amount and productinfo are used; productinfo holds the booking id set
                // as product name in makePayment.
                if (transactionResponse.getTransactionStatus().equals(TransactionResponse.TransactionStatus.SUCCESSFUL)) {
                    try {
                        String payuResponse = transactionResponse.getPayuResponse();
                        JSONObject json = new JSONObject(payuResponse);
                        JSONObject result = json.getJSONObject("result");
                        String payId = result.getString("paymentId");
                        String amount = result.getString("amount");
                        String bookId = result.getString("productinfo");
                        // The new date and time are read from the reschedule dialog at this point,
                        // so those views must still hold the values the user chose.
                        paymentSuccess(bookId, payId, amount, sch_date.getText().toString(), sch_time.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i("app_activity", "failure");
                    Toast.makeText(this, "Transaction Failed", Toast.LENGTH_SHORT).show();
                }

            } else if (resultModel != null && resultModel.getError() != null) {
                Log.d("Pay U error", "Error response : " + resultModel.getError().getTransactionResponse());
            } else {
                Log.d("Pay U error", "Both objects are null!");
            }
        }
    }

    public void getHashKey(String orderId,String amount,String bookID,String c_name,String c_mail){
        // Sends the same key, order id, amount, booking id, name and email given to the builder,
        // so the server can compute a matching hash.
        new ServiceWrapper(null).newHashCall("YOUR_PAYU_MERCHANT_KEY",orderId,amount,bookID,c_name,c_mail).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String hKey = response.body();
                // Only a non-null, non-empty hash starts the flow; its result comes back through
                // onActivityResult.
                if (hKey != null && !hKey.isEmpty() && !hKey.equals("")) {
                    paymentParam.setMerchantHash(hKey);
                    PayUmoneyFlowManager.startPayUMoneyFlow(paymentParam, HistoryDetailsActivity.this, R.style.AppTheme_default, false);
                }else {
                    Toast.makeText(HistoryDetailsActivity.this, "Could not generate hash", Toast.LENGTH_SHORT).show();
                    Log.e("HASH", "hash empty");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("HASH","hash error "+t.toString());
                MDToast.makeText(getApplicationContext(), "Please Connect Internet", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            }
        });
    }


    /**
     * Posts the paid reschedule with the "modify" tag, sending the booking id, new date and time,
     * amount paid and payment id.
     */
    private void paymentSuccess(String bookId, String payId, String amount, String check_date, String t_time) {
        loading.show();
        Call<Data_Model_Array> call = Retrofit_Call.getApi().rescheduleBooking(new Global_Methods().Base64Encode(Common.API_KEY), "modify", bookId,check_date,t_time,amount, payId);
        Log.d("paySuccess:","?api_key=***&tag=modify&id="+bookId+"&payment_id="+payId+"&tdate="+check_date+"&ttime="+t_time);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array array = response.body();
                try {
                    // On "TRUE" the flag is set and the screen closes; the server message is shown
                    // in both cases.
                    if(array.getSuccess().equals("TRUE")){
                        Global_Methods.bookingCancelled=true;
                        finish();
                    }
                    Toast.makeText(HistoryDetailsActivity.this, array.getMsg(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(HistoryDetailsActivity.this, getString(R.string.error_msg_unknown), Toast.LENGTH_SHORT).show();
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
     * Opens a 12-hour picker at the current time. The past-time check runs only when the shown
     * date text equals today's date formatted as "dd-MM-yyyy"; for any other date every time is
     * accepted.
     */
    private void pickTime(String priv_date, TextView t_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String aaj_ka_date = sdf.format(new Date());
        Calendar mcurrentTime = Calendar.getInstance();
        int min = mcurrentTime.get(Calendar.MINUTE);
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // datetime is today at the chosen hour and minute, compared with the current
                // moment to reject earlier times.
                Calendar datetime = Calendar.getInstance();
                Calendar c = Calendar.getInstance();
                datetime.set(Calendar.HOUR_OF_DAY, selectedHour);
                datetime.set(Calendar.MINUTE, selectedMinute);

                if (priv_date.equals(aaj_ka_date)) {
                    if (datetime.getTimeInMillis() >= c.getTimeInMillis()) {
                        // Each part below ten gets a leading zero: 7 and 5 give "07:05", 7 and 30
                        // give "07:30", 14 and 5 give "14:05", and 14 and 30 give "14:30".
                        if (selectedHour < 10 && selectedMinute < 10) {
                            t_time.setText("0" + selectedHour + ":0" + selectedMinute);
                        } else if (selectedHour < 10) {
                            t_time.setText("0" + selectedHour + ":" + selectedMinute);
                        } else if (selectedMinute < 10) {
                            t_time.setText(selectedHour + ":0" + selectedMinute);
                        } else {
                            t_time.setText(selectedHour + ":" + selectedMinute);
                        }
                    } else {
                        // A rejected time leaves the field unchanged.
                        Toast.makeText(getApplicationContext(), "Travel Time can't be smaller than current Time ", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Same zero-padded formatting as above, applied without the time check.
                    if (selectedHour < 10 && selectedMinute < 10) {
                        t_time.setText("0" + selectedHour + ":0" + selectedMinute);
                    } else if (selectedHour < 10) {
                        t_time.setText("0" + selectedHour + ":" + selectedMinute);
                    } else if (selectedMinute < 10) {
                        t_time.setText(selectedHour + ":0" + selectedMinute);
                    } else {
                        t_time.setText(selectedHour + ":" + selectedMinute);
                    }
                }
            }
        }, hour, min, false);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();

    }
}
