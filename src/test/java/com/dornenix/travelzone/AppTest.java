/*
 * Base class for Robolectric tests. Before each test it starts a new TravelBackend, points
 * Common's URLs at it and resets the static values the screens share, so no test inherits
 * another's search results, OTP or cancel flag. After each test it stops the backend. The helpers
 * drive screens step by step by idling the main looper. logIn and firstVehicle write the same
 * preferences that the login and search screens write.
 */
package com.dornenix.travelzone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dornenix.travelzone.apis.Retrofit_Call;
import com.dornenix.travelzone.common.Common;
import com.dornenix.travelzone.common.Global_Methods;
import com.dornenix.travelzone.common.ShareUtils;
import com.dornenix.travelzone.datamodels.Datamodel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.TravelBackend;

/** Starts the backend stand-in for each test and points the app at it; helpers to drive the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected TravelBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = TravelBackend.start();
        // The image URLs are built from BASE_URL, so they are set after it. A base ending in "/"
        // gets "admin/upload/users/" and the like appended.
        Common.BASE_URL = backend.baseUrl();
        Common.USER_IMG_URL = Common.BASE_URL + "admin/upload/users/";
        Common.VEHICLE_IMG_URL = Common.BASE_URL + "admin/upload/vehicle/";
        Common.BANNER_IMG_URL = Common.BASE_URL + "admin/upload/";
        Common.user_arraylist = new ArrayList<>();
        Common.search_result = new ArrayList<>();
        // The chained assignment sets all three fields to "".
        Common.OTP_CODE = Common.MOBILE = Common.PAID_FROM = "";
        Global_Methods.bookingCancelled = false;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static void waitFor(BooleanSupplier condition) {
        // Each round idles the main looper so that posted Retrofit callbacks run, then checks the
        // condition. After ten seconds it fails, and between rounds it sleeps 10 ms so network
        // threads can progress.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next screen that the app starts, and answers its intent. */
    protected static Intent started(Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent out of the queue, so each call sees the next
        // start. The class name assert then checks which screen was opened.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        org.junit.Assert.assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // This calls the date listener directly instead of clicking. month counts from 0, as in
        // DatePickerDialog, so 0 means January.
        shadowOf(dialog).getOnDateSetListenerCallback().onDateSet(dialog.getDatePicker(), year, month, day);
        // Calling the listener does not close the dialog, so it is dismissed here, which keeps the
        // next getLatestDialog lookup accurate.
        dialog.dismiss();
    }

    protected static void pickTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Here the positive button click runs the dialog's own handling, which passes the updated
        // time to its listener.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks a city in the latest SpinnerDialog. */
    protected static void pickItem(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = findList(dialog.getWindow().getDecorView());
        int position = 0;
        while (!item.equals(list.getItemAtPosition(position))) position++;
        // A null view is passed, and the position is given both as the position and as the id.
        list.performItemClick(null, position, position);
    }

    /**
     * Depth-first search that returns the first ListView found, or null if there is none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Each call makes a new ShareUtils on the same "travelzone" preferences, so a value saved
     * through one instance is read through another.
     */
    protected static ShareUtils prefs() {
        return new ShareUtils(RuntimeEnvironment.getApplication());
    }

    /**
     * Writes the same five keys that VarificationActivity writes after a correct code.
     */
    protected static void logIn(String userId) {
        prefs().saveString("is_login", "TRUE");
        prefs().saveString("user_id", userId);
        prefs().saveString("user_name", "Asha");
        prefs().saveString("user_mobile", "9876543210");
        prefs().saveString("user_email", "asha@mail.test");
    }

    protected static String apiKey() {
        return new Global_Methods().Base64Encode(Common.API_KEY);
    }

    /** A one way search through the app's API, as the search screen makes it; saves the route. */
    protected static Datamodel firstVehicle(String date, String time) throws Exception {
        // execute runs the search synchronously on the test thread. The ids "1" and "2" sent here
        // match the from_id and to_id saved below.
        Common.search_result = Retrofit_Call.getApi().searchVehicle(apiKey(), "Oneway", "1", "2", date, "", time, "").execute().body().getData();
        prefs().saveString("from_id", "1");
        prefs().saveString("to_id", "2");
        prefs().saveString("jDate", date);
        prefs().saveString("jTime", time);
        prefs().saveString("travelType", "One Way Travel");
        // An empty result makes get(0) throw, so the backend must offer at least one vehicle for
        // this route.
        return Common.search_result.get(0);
    }
}
