/*
 * Exercises the home screen's search form against the test backend. openHome launches MainActivity
 * and waits for cities and banners; route and pickupNextYear fill the form through the pickers,
 * and searchAndOpenResults checks that three vehicles are listed and returns the first one. The
 * tests cover one-way, out-station and local searches, the form's refusals, swapping cities, and
 * how the date circles roll over at a month's end. Each test reads its results from
 * Common.search_result and the chosen trip from saved preferences.
 */
package com.dornenix.travelzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.travelzone.activities.MainActivity;
import com.dornenix.travelzone.activities.SearchResutActivity;
import com.dornenix.travelzone.common.Common;
import com.dornenix.travelzone.datamodels.Datamodel;
import com.dornenix.travelzone.fragments.BookingsFragment;
import com.dornenix.travelzone.fragments.OffersFragment;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Calendar;
import java.util.Locale;

public class HomeSearchTest extends AppTest {
    private MainActivity home;

    private View view(int id) {
        return home.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void openHome() {
        home = launch(MainActivity.class, null);
        // Waiting for an image inside the slider shows that the banners have loaded, not just that
        // the layout was inflated.
        waitFor(() -> view(R.id.btnSearch) != null && view(R.id.imageSlider).findViewById(R.id.image) != null);
    }

    private void click(int id) {
        view(id).performClick();
    }

    @Test
    public void homeLoadsCitiesBannersTodayAndTabs() {
        openHome();
        // The backend serves four origin cities.
        assertEquals(4, Common.from_cities.size());
        assertEquals(View.VISIBLE, view(R.id.imageSlider).getVisibility());
        // The first date circle starts on today's day of the month.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DATE)), text(R.id.date1));
        click(R.id.tabOffers);
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OffersFragment);
        click(R.id.tabBookings);
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BookingsFragment);
    }

    private void route(String from, String to) {
        click(R.id.goingfrom);
        pickItem(from);
        click(R.id.goingto);
        pickItem(to);
    }

    // picks a pickup date far enough ahead that any time of day is accepted
    private void pickupNextYear(int day) {
        click(R.id.calender1);
        pickDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, day);
        click(R.id.pickup_time);
        pickTime(9, 5);
    }

    private Datamodel searchAndOpenResults() {
        click(R.id.btnSearch);
        // The started intent is only checked; the results screen is launched with no intent and
        // must still list three vehicles.
        started(SearchResutActivity.class);
        SearchResutActivity results = launch(SearchResutActivity.class, null);
        RecyclerView list = results.findViewById(R.id.resultList);
        assertEquals(3, list.getAdapter().getItemCount());
        return Common.search_result.get(0);
    }

    @Test
    public void oneWaySearchListsFaresFromTheBackend() {
        openHome();
        route("Pune", "Mumbai");
        pickupNextYear(15);
        // The picked time 9:05 is shown zero-padded.
        assertEquals("09:05", text(R.id.time1));
        Datamodel hatchback = searchAndOpenResults();
        assertEquals("1650", hatchback.getRate());
        assertEquals("2088", hatchback.getTotal());
        // One-way fares carry no night rent, unlike the out-station result below.
        assertNull(hatchback.getNightRent());
        assertEquals("15-01-" + (Calendar.getInstance().get(Calendar.YEAR) + 1), prefs().getStringData("jDate"));
        // Mumbai is saved with id 2 and Pune with id 1, as the swap test shows by exchanging them.
        assertEquals("2", prefs().getStringData("to_id"));
    }

    @Test
    public void swapExchangesTheCitiesAndTheirIds() {
        openHome();
        // a city without a name, ahead of the ones picked, is passed over
        Common.from_cities.add(0, new Datamodel());
        Common.to_cities.add(0, new Datamodel());
        route("Pune", "Mumbai");
        // Swapping exchanges both the shown names and the saved ids.
        click(R.id.swap);
        assertEquals("Mumbai", text(R.id.uptext));
        assertEquals("2", prefs().getStringData("from_id"));
        assertEquals("1", prefs().getStringData("to_id"));
    }

    @Test
    public void outStationRefusesAReturnBeforeThePickupThenSearches() {
        openHome();
        click(R.id.out_stationTrip);
        assertEquals(View.VISIBLE, view(R.id.showdata).getVisibility());
        route("Mumbai", "Pune");
        pickupNextYear(20);
        click(R.id.calenderreturn);
        // A return on the 18th, before the pickup on the 20th, is refused once search is pressed.
        pickDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 18);
        click(R.id.drop_time);
        pickTime(18, 30);
        click(R.id.btnSearch);
        assertEquals("Return date should't be smaller than Pickup date", toast());
        click(R.id.calenderreturn);
        // A return on the 22nd, two days after the pickup, lets the search through, and the result
        // counts 2 days.
        pickDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 22);
        Datamodel hatchback = searchAndOpenResults();
        assertEquals("2", hatchback.getNoOfDays());
        assertEquals("600", hatchback.getNightRent());
        assertEquals("Out Station Travel", prefs().getStringData("travelType"));
    }

    @Test
    public void localSearchUsesTheOneCity() {
        openHome();
        click(R.id.localTrip);
        click(R.id.cityName);
        pickItem("Nashik");
        click(R.id.btnSearch);
        // A chosen city without a pickup time is refused.
        assertEquals("Please Choose Pickup Time", toast());
        pickupNextYear(15);
        Datamodel hatchback = searchAndOpenResults();
        assertEquals("80", hatchback.getKmLimit());
        // The local city, Nashik, is saved as to_id 3.
        assertEquals("3", prefs().getStringData("to_id"));
    }

    @Test
    public void searchNeedsCitiesAndATime() {
        openHome();
        click(R.id.btnSearch);
        assertEquals("Please Select Going From", toast());
        route("Pune", "Mumbai");
        click(R.id.btnSearch);
        assertEquals("Please Choose Pickup Time", toast());
        pickupNextYear(15);
        // The backend answers nothing under this path, so the search fails with the unknown-error
        // message and no screen opens.
        Common.BASE_URL = backend.baseUrl() + "gone/";
        click(R.id.btnSearch);
        waitFor(() -> home.getString(R.string.error_msg_unknown).equals(toast()));
        assertNull(org.robolectric.Shadows.shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theSecondCircleAtAMonthsEndIsTheFirstOfTheNextMonth() {
        openHome();
        click(R.id.out_stationTrip);
        route("Mumbai", "Pune");
        pickupNextYear(31);
        // With the pickup on 31 January the second circle is 1 February; circle5 does the same for
        // a return on 31 January, so both saved dates become the first of February.
        click(R.id.circle2);
        click(R.id.calenderreturn);
        pickDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 31);
        click(R.id.circle5);
        click(R.id.drop_time);
        pickTime(18, 30);
        searchAndOpenResults();
        String february = "01-02-" + (Calendar.getInstance().get(Calendar.YEAR) + 1);
        assertEquals(february + " " + february, prefs().getStringData("jDate") + " " + prefs().getStringData("dDate"));
    }

    @Test
    public void dateCirclesGiveTheNextDayAtAMonthsEnd() {
        openHome();
        // Each case is a year, a month counted from zero, a day, and the day the second circle
        // must show: 31 January 2027 gives 1, and 28 February gives 29 in the leap year 2028 but 1
        // in 2027.
        int[][] cases = {{2027, 0, 31, 1}, {2027, 3, 30, 1}, {2027, 3, 29, 30}, {2028, 1, 28, 29}, {2028, 1, 29, 1}, {2027, 1, 28, 1}, {2027, 1, 27, 28}};
        Locale before = Locale.getDefault();
        try {
            // Weekdays are compared in English under both default locales, to show that the labels
            // do not follow the device locale.
            for (Locale locale : new Locale[] {Locale.US, Locale.FRANCE}) {
                Locale.setDefault(locale);
                for (int[] c : cases) {
                    click(R.id.calender1);
                    pickDate(c[0], c[1], c[2]);
                    assertEquals(String.valueOf(c[3]), text(R.id.date2));
                    // the first circle is labelled with the chosen day's weekday, the second with the next
                    String weekday = LocalDate.of(c[0], c[1] + 1, c[2]).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
                    assertEquals(weekday, text(R.id.day1));
                    click(R.id.calenderreturn);
                    pickDate(c[0], c[1], c[2]);
                    assertEquals(String.valueOf(c[3]), text(R.id.date_select2));
                    assertEquals(weekday, text(R.id.day4));
                }
            }
        } finally {
            // Restores the default locale so that later tests are not affected.
            Locale.setDefault(before);
        }
    }
}
