/*
 * Checks LastStepActivity, where the traveller's details are entered and the booking is paid.
 * Before each test, the first search result becomes Common.click_details, user 1 is logged in and
 * the route cities are saved. fill then launches the screen with a pickup, a drop point and the
 * terms accepted. Online payments go through StandInPaymentActivity, whose result payOnline hands
 * back to the screen. A booking paid online or to the driver must reach BookedActivity and be
 * stored by the backend for user 1.
 */
package com.dornenix.travelzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dornenix.travelzone.activities.BookedActivity;
import com.dornenix.travelzone.activities.LastStepActivity;
import com.dornenix.travelzone.activities.WebViewActivity;
import com.dornenix.travelzone.apis.Retrofit_Call;
import com.dornenix.travelzone.common.Common;
import com.dornenix.travelzone.datamodels.Datamodel;
import com.payumoney.sdkui.ui.utils.StandInPaymentActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Map;

public class LastStepTest extends AppTest {
    private Datamodel vehicle;
    private LastStepActivity screen;

    @Before
    public void chooseAVehicle() throws Exception {
        vehicle = firstVehicle("15-01-2031", "10:00");
        // The screen takes the chosen vehicle from this shared field, so it has to be set before
        // any launch.
        Common.click_details = vehicle;
        logIn("1");
        prefs().saveString("from", "Pune");
        prefs().saveString("to", "Mumbai");
    }

    private void fill(String pickup) {
        screen = launch(LastStepActivity.class, null);
        ((EditText) screen.findViewById(R.id.pickup)).setText(pickup);
        ((EditText) screen.findViewById(R.id.dropping)).setText("Dadar station");
        ((CheckBox) screen.findViewById(R.id.checkTerms)).setChecked(true);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void confirm() {
        screen.findViewById(R.id.btnConfirm).performClick();
    }

    /** Confirms, then answers the stand-in payment screen back to the last step. */
    private Intent payOnline() {
        confirm();
        Intent payment = started(StandInPaymentActivity.class);
        StandInPaymentActivity payu = launch(StandInPaymentActivity.class, payment);
        // Robolectric does not return activity results on its own, so the payment's code and
        // intent are handed to the screen here.
        shadowOf(screen).receiveResult(payment, shadowOf(payu).getResultCode(), shadowOf(payu).getResultIntent());
        return payment;
    }

    /** The addresses that the payment gateway answers to, as the payment screen was handed them. */
    static String returnUrls(Intent payment) {
        Map<?, ?> params = (Map<?, ?>) payment.getSerializableExtra("payment_params");
        return params.get("surl").toString().substring(0, 8) + params.get("furl").toString().substring(0, 8);
    }

    @Test
    public void checksTheTravellerBeforeBooking() {
        fill("");
        // The total shown is the vehicle's total as the search returned it.
        assertEquals("TOTAL : ₹ " + vehicle.getTotal(), text(R.id.amountPay));
        assertEquals("Asha", text(R.id.fullname));
        assertEquals("10:00", text(R.id.j_time));
        confirm();
        // The checks come in order: the pickup address first, then the mobile number, then the
        // terms box.
        assertEquals("Please enter pickup Address", toast());
        ((EditText) screen.findViewById(R.id.pickup)).setText("MG Road 5");
        ((EditText) screen.findViewById(R.id.mobileNum)).setText("98765");
        confirm();
        // Five digits fail the number check; ten digits pass it at the next step.
        assertEquals("Please enter valid mobile number", toast());
        ((EditText) screen.findViewById(R.id.mobileNum)).setText("9876543210");
        ((CheckBox) screen.findViewById(R.id.checkTerms)).setChecked(false);
        confirm();
        assertEquals("Please accept the terms and conditions", toast());
    }

    @Test
    public void aJourneyWithoutATimeAsksForOne() {
        prefs().saveString("jTime", "");
        fill("MG Road 5");
        // An empty saved time shows the "TIME" placeholder, and confirming then asks for a time.
        assertEquals("TIME", text(R.id.j_time));
        confirm();
        assertEquals("Please select journey time", toast());
        screen.findViewById(R.id.j_time).performClick();
        pickTime(8, 15);
        assertEquals("08:15", text(R.id.j_time));
    }

    @Test
    public void anUnpaidPaymentSaysTheTransactionFailed() {
        fill("MG Road 5");
        // No payment was approved, so the payment screen's result comes back as a failure.
        assertEquals("https://https://", returnUrls(payOnline()));
        assertEquals("Transaction Failed", toast());
    }

    @Test
    public void aHashErrorSaysSoAndLetsTheUserConfirmAgain() {
        fill("MG Road 5");
        // The button is disabled here so that the assertion below shows the hash error enables it
        // again.
        screen.findViewById(R.id.btnConfirm).setEnabled(false);
        // The backend answers nothing under this path, so the hash request fails.
        Common.BASE_URL = backend.baseUrl() + "gone/";
        screen.getHashKey("T1", "2088", "1", "Asha", "asha@mail.test");
        waitFor(() -> "Could not generate hash".equals(toast()));
        assertTrue(screen.findViewById(R.id.btnConfirm).isEnabled());
    }

    @Test
    public void aPaidPaymentEndsOnTheBookedScreen() throws Exception {
        fill("MG Road 5");
        // Approving before payOnline makes the payment that it launches succeed.
        StandInPaymentActivity.approveNextPayment();
        payOnline();
        Intent booked = started(BookedActivity.class);
        assertEquals("Online", Common.PAID_FROM);
        assertEquals(vehicle.getTotal(), booked.getStringExtra("amount"));
        BookedActivity done = launch(BookedActivity.class, booked);
        assertEquals("Transaction ID: " + booked.getStringExtra("txn_id"), ((TextView) done.findViewById(R.id.txnId)).getText().toString());
        List<Datamodel> bookings = Retrofit_Call.getApi().getBookings(apiKey(), "1").execute().body().getData();
        assertEquals(booked.getStringExtra("txn_id"), bookings.get(0).getTxn_id());
        // The pickup is stored as Base64 text and decoded here with the default flags.
        assertEquals("MG Road 5", new String(android.util.Base64.decode(bookings.get(0).getPickup(), 0)));
    }

    @Test
    public void payingTheDriverEndsOnTheBookedScreen() throws Exception {
        fill("MG Road 5");
        // Clicking img1 chooses paying the driver, which img2 becoming visible confirms.
        screen.findViewById(R.id.img1).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img2).getVisibility());
        confirm();
        Intent booked = started(BookedActivity.class);
        assertEquals("Driver", Common.PAID_FROM);
        // Paying the driver adds 200 to the total, so a total of 2088 would be charged as 2288.
        assertEquals(String.valueOf(Integer.parseInt(vehicle.getTotal()) + 200), booked.getStringExtra("amount"));
        assertEquals("Driver", Retrofit_Call.getApi().getBookings(apiKey(), "1").execute().body().getData().get(0).getPay_from());
    }

    @Test
    public void theTermsLinkOpensThePage() {
        fill("MG Road 5");
        screen.findViewById(R.id.terms_and_cond).performClick();
        Intent terms = started(WebViewActivity.class);
        WebViewActivity page = launch(WebViewActivity.class, terms);
        assertEquals("Terms and Conditions", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        // The terms page is the base URL followed by a fixed path.
        assertEquals(Common.BASE_URL + "mobile_app_api/terms.php", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
