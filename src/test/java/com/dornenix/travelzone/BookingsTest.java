/*
 * Drives the bookings screens against the test backend. openBookings creates one booking for user
 * 7 through the API, logs that user in and opens the bookings tab of MainActivity, and every test
 * starts from that list. One test rates the listed booking and checks that a cancellation made
 * through the API shows after a pause and resume; the other two open HistoryDetailsActivity from
 * the row to cancel with a refund or to reschedule through StandInPaymentActivity. openBookings
 * sets home and list, so it must run before row() is used.
 */
package com.dornenix.travelzone;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.travelzone.activities.HistoryDetailsActivity;
import com.dornenix.travelzone.activities.MainActivity;
import com.dornenix.travelzone.apis.Retrofit_Call;
import com.dornenix.travelzone.common.Common;
import com.dornenix.travelzone.common.Global_Methods;
import com.dornenix.travelzone.datamodels.Datamodel;
import com.google.gson.Gson;
import com.payumoney.sdkui.ui.utils.StandInPaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.StringJoiner;

public class BookingsTest extends AppTest {
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /**
     * Three weeks ahead, so the booked journey lies in the future whenever the test runs.
     */
    private final LocalDate day = LocalDate.now().plusWeeks(3);
    private ActivityController<MainActivity> home;
    private RecyclerView list;

    /** The views' texts, joined by spaces. */
    private static String t(View root, int... ids) {
        StringJoiner out = new StringJoiner(" ");
        // Each id must name a TextView inside root; a missing view or another type throws at this
        // point and fails the test.
        for (int id : ids) out.add(((TextView) root.findViewById(id)).getText());
        return out.toString();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    private View row() {
        return list.getChildAt(0);
    }

    private Datamodel stored() throws Exception {
        // Reads what the backend stored for user 7 rather than what the screen shows; a null body
        // or an empty list throws here.
        return Retrofit_Call.getApi().getBookings(apiKey(), "7").execute().body().getData().get(0);
    }

    /** User 7 books Pune to Mumbai (fare 1650) as LastStepActivity sends it, then opens the list. */
    private void openBookings() throws Exception {
        // row is the first search result for the journey date at 10:00 and supplies vehicle, rate
        // and total; b is the booking built from it.
        Datamodel row = firstVehicle(day.format(DMY), "10:00"), b = new Datamodel();
        b.setUser_id("7"); b.setVehicle(row.getVehicle()); b.setRate(row.getRate()); b.setTotal(row.getTotal());
        b.setJourney_date(day.format(DMY)); b.setT_time("10:00"); b.setFrom("Pune"); b.setTo("Mumbai"); b.setPickup("12 MG Road");
        b.setDropping("Dadar"); b.setG_name("Asha"); b.setG_mob("9876543210"); b.setG_email("a@b.in");
        b.setTravel_type("One Way Travel"); b.setFromId("1"); b.setToId("2");
        // The booking is sent as a JSON array of one element and must be answered with success
        // "TRUE" before any screen opens.
        assertEquals("TRUE", Retrofit_Call.getApi().paytoDriver(apiKey(), new Gson().toJson(List.of(b))).execute().body().getSuccess());
        logIn("7");
        home = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> home.get().findViewById(R.id.btnSearch) != null);
        click(home.get().getWindow().getDecorView(), R.id.tabBookings);
        // list is assigned inside the condition, so the wait also sets the field that row() reads,
        // and it ends only once a row exists.
        waitFor(() -> (list = home.get().findViewById(R.id.bookingsList)) != null && list.getChildCount() > 0);
    }

    @Test
    public void listShowsTheBookingTakesARatingAndReloadsAfterAChange() throws Exception {
        openBookings();
        assertEquals("CONFIRMED Pune Mumbai " + day.format(DMY), t(row(), R.id.bookingStatus, R.id.from, R.id.to, R.id.j_date));
        click(row(), R.id.btnSend);
        // Sending with no stars set is refused with a toast.
        assertEquals("Please give rating", toast());
        ((RatingBar) row().findViewById(R.id.ratingStar)).setRating(4);
        click(row(), R.id.btnSend);
        // Success needs both the thanks toast and the rated layout becoming visible in the same
        // row.
        waitFor(() -> "Thanks for your rating".equals(toast()) && row().findViewById(R.id.ratedLayout).getVisibility() == VISIBLE);
        assertEquals("4.0★", t(row(), R.id.rating));
        assertEquals("4.0", stored().getRating());

        // Cancels outside the app with 1485 as the refund, the amount the details dialog shows in
        // the next test.
        Retrofit_Call.getApi().cancelBooking(apiKey(), "cancel", stored().getBooking_id(), "1485").execute();
        // Setting the flag and then pausing and resuming makes the list reload; the resume clears
        // the flag, as asserted next.
        Global_Methods.bookingCancelled = true;
        home.pause().resume();
        assertFalse(Global_Methods.bookingCancelled);
        waitFor(() -> t(row(), R.id.bookingStatus).equals("CANCELLED"));
    }

    private HistoryDetailsActivity openDetails() throws Exception {
        openBookings();
        row().performClick();
        return launch(HistoryDetailsActivity.class, started(HistoryDetailsActivity.class));
    }

    private static View dialogWith(int id) {
        // A one-element array holds the dialog because a lambda cannot assign to a captured local
        // variable.
        Dialog[] d = new Dialog[1];
        // Requiring isShowing and the expected button keeps an earlier or closed dialog from
        // matching.
        waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing() && d[0].findViewById(id) != null);
        return d[0].getWindow().getDecorView();
    }

    @Test
    public void detailsShowTheBookingAndCancelItWithARefund() throws Exception {
        View s = openDetails().getWindow().getDecorView();
        assertEquals("Pune Mumbai 12 MG Road CONFIRMED", t(s, R.id.from, R.id.to, R.id.pickup, R.id.bookingStatus));
        assertEquals(VISIBLE, s.findViewById(R.id.downloadInvoice).getVisibility());
        click(s, R.id.btnCancel);
        View c = dialogWith(R.id.btnCancelNow);
        // Of the 1650 fare, 165 is charged and 1485 refunded, and 165 plus 1485 gives back 1650.
        assertEquals("₹165 ₹1485", t(c, R.id.cancellationCharge, R.id.refundAmt));
        click(c, R.id.btnCancelNow);
        waitFor(() -> "Booking cancelled".equals(toast()));
        assertEquals("CANCELLED ₹1485 Refund in progress", t(s, R.id.bookingStatus, R.id.ref_amt, R.id.refundMessage));
        assertEquals(VISIBLE, s.findViewById(R.id.refundedLayout).getVisibility());
        assertEquals(GONE, s.findViewById(R.id.btnCancel).getVisibility());
        assertTrue(Global_Methods.bookingCancelled);
    }

    @Test
    public void rescheduleNeedsAChangeThenPaysAndMovesTheBooking() throws Exception {
        HistoryDetailsActivity details = openDetails();
        // The backend serves nothing under this path, so the hash request fails; the URL is
        // restored before rescheduling needs the backend.
        Common.BASE_URL = backend.baseUrl() + "gone/";
        details.getHashKey("T1", "83", "1", "Asha", "a@b.in");
        waitFor(() -> "Could not generate hash".equals(toast()));
        Common.BASE_URL = backend.baseUrl();
        details.findViewById(R.id.btnReschedule).performClick();
        View r = dialogWith(R.id.btnRescheduleNow);
        assertEquals("₹83", t(r, R.id.rescheduleCharge));
        click(r, R.id.btnRescheduleNow);
        // Confirming before the date has changed is refused before any payment starts.
        assertEquals("No changes made", toast());
        LocalDate later = day.plusDays(9);
        click(r, R.id.sch_date);
        // LocalDate months run from 1 to 12, while pickDate takes a month counted from zero.
        pickDate(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        click(r, R.id.btnRescheduleNow);
        Intent pay = started(StandInPaymentActivity.class);
        assertEquals("https://https://", LastStepTest.returnUrls(pay));
        StandInPaymentActivity.approveNextPayment();
        Activity payment = launch(StandInPaymentActivity.class, pay);
        // Robolectric does not return the payment's result on its own, so its code and intent are
        // handed to details here.
        shadowOf(details).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        waitFor(() -> "Booking rescheduled".equals(toast()) && details.isFinishing());
        // Both values are read back from the backend; the journey date must be the new one, nine
        // days after the original.
        assertEquals("2 " + later.format(DMY), stored().getBooking_status() + " " + stored().getJourney_date());
    }
}
