/*
 * Follows the login paths into a booking. Booking a search result while logged out opens the
 * mobile-number screen, and the code that is sent then logs the user in. After a search the user
 * continues to LastStepActivity; after an offer the user goes to MapsActivity and then to the last
 * step. The saved preference otp_from, "search" or "offer", decides where verification leads.
 * Common.OTP_CODE holds the code that was sent, so the tests can type it or a wrong one.
 */
package com.dornenix.travelzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.travelzone.activities.EnterMobileActivity;
import com.dornenix.travelzone.activities.LastStepActivity;
import com.dornenix.travelzone.activities.MainActivity;
import com.dornenix.travelzone.activities.MapsActivity;
import com.dornenix.travelzone.activities.SearchResutActivity;
import com.dornenix.travelzone.activities.VarificationActivity;
import com.dornenix.travelzone.common.Common;

import org.junit.Test;

public class LoginTest extends AppTest {
    private static final String DATE = "15-01-2031";

    private static View firstRow(Activity screen, int list) {
        // The first child is read only once the list exists and has at least one row.
        waitFor(() -> screen.findViewById(list) != null && ((RecyclerView) screen.findViewById(list)).getChildCount() > 0);
        return ((RecyclerView) screen.findViewById(list)).getChildAt(0);
    }

    private static void bookFirstResult() throws Exception {
        // The returned vehicle is not kept; the call comes before the results screen opens, and
        // its first row is then booked.
        firstVehicle(DATE, "10:00");
        firstRow(launch(SearchResutActivity.class, null), R.id.resultList).findViewById(R.id.btnBookNow).performClick();
    }

    @Test
    public void bookingAResultAsksForALoginFirst() throws Exception {
        bookFirstResult();
        started(EnterMobileActivity.class);
        // Reaching login from a search is recorded as otp_from "search".
        assertEquals("search", prefs().getStringData("otp_from"));
        logIn("1");
        // Once the user is logged in, the same booking goes straight to the last step.
        bookFirstResult();
        started(LastStepActivity.class);
        assertEquals("Hatchback", Common.click_details.getVehicle());
    }

    /** Types a number on the number screen and answers the code screen that it opens. */
    private static VarificationActivity sendCode(String number) {
        EnterMobileActivity mobile = launch(EnterMobileActivity.class, null);
        ((EditText) mobile.findViewById(R.id.number)).setText(number);
        mobile.findViewById(R.id.btnContinue).performClick();
        started(VarificationActivity.class);
        assertEquals("OTP sent to " + number, toast());
        return launch(VarificationActivity.class, null);
    }

    private static void typeCode(VarificationActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.otp)).setText(code);
        screen.findViewById(R.id.btnVerify).performClick();
    }

    @Test
    public void theCodeSentLogsInAndGoesOnToTheLastStep() {
        EnterMobileActivity mobile = launch(EnterMobileActivity.class, null);
        ((EditText) mobile.findViewById(R.id.number)).setText("987654321");
        mobile.findViewById(R.id.btnContinue).performClick();
        // Nine digits are refused before any code is sent.
        assertEquals("Enter Valid Number", toast());

        // Makes verification continue to the last step, as it does after a search.
        prefs().saveString("otp_from", "search");
        VarificationActivity code = sendCode("9876543210");
        assertEquals(4, Common.OTP_CODE.length());
        typeCode(code, "");
        assertEquals("Enter the code", toast());
        // Picks a four-digit code that differs from the one sent.
        typeCode(code, Common.OTP_CODE.equals("0000") ? "1111" : "0000");
        assertEquals("Wrong code", toast());
        typeCode(code, Common.OTP_CODE);
        started(LastStepActivity.class);
        assertEquals("TRUE", prefs().getStringData("is_login"));
        // The saved id is that of the first user the verification returned.
        assertEquals(Common.user_arraylist.get(0).getUser_id(), prefs().getStringData("user_id"));
        assertEquals("9876543210", prefs().getStringData("user_mobile"));
        assertTrue(code.isFinishing());
    }

    @Test
    public void anOfferGoesThroughLoginAndTheRouteScreenToTheLastStep() {
        MainActivity home = launch(MainActivity.class, null);
        waitFor(() -> home.findViewById(R.id.btnSearch) != null);
        home.findViewById(R.id.tabOffers).performClick();
        View offer = firstRow(home, R.id.offersList);
        offer.findViewById(R.id.btnBookNow).performClick();
        started(EnterMobileActivity.class);
        assertEquals("offer", prefs().getStringData("otp_from"));
        // Choosing an offer saves its starting city as well as otp_from "offer".
        assertEquals("Pune", prefs().getStringData("from"));

        VarificationActivity code = sendCode("9876543210");
        typeCode(code, Common.OTP_CODE);
        started(MapsActivity.class);
        // Now that the user is logged in, the same offer opens the route screen directly.
        offer.findViewById(R.id.btnBookNow).performClick();
        started(MapsActivity.class);

        MapsActivity route = launch(MapsActivity.class, null);
        assertEquals("Mumbai", ((android.widget.TextView) route.findViewById(R.id.to)).getText().toString());
        // The route screen shows the journey date from Common.click_details.
        assertEquals(Common.click_details.getJourney_date(), ((android.widget.TextView) route.findViewById(R.id.j_date)).getText().toString());
        route.findViewById(R.id.btnContinue).performClick();
        started(LastStepActivity.class);
    }
}
