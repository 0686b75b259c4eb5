/*
 * Fetches the city lists once on creation, stores them in the shared Common fields and then hosts
 * one of three fragments in R.id.container. The three tab TextViews work together as one selector.
 * showTab restyles all of them and swaps the fragment, and both the network callback and the click
 * handler go through it. The search tab opens after a success, an error status or an outright
 * failure alike, so the container is filled in each case. A failure leaves the city lists as they
 * were.
 */
package com.dornenix.travelzone.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dornenix.travelzone.R;
import com.dornenix.travelzone.apis.Retrofit_Call;
import com.dornenix.travelzone.common.Common;
import com.dornenix.travelzone.common.Global_Methods;
import com.dornenix.travelzone.datamodels.Data_Model_Array;
import com.dornenix.travelzone.fragments.BookingsFragment;
import com.dornenix.travelzone.fragments.OffersFragment;
import com.dornenix.travelzone.fragments.SearchFragment;
import com.valdesekamdem.library.mdtoast.MDToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: loads the cities, then shows the search, offers and bookings tabs.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tabSearch, tabOffers, tabBookings;
    private Dialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Init();
        Start();
    }

    private void Init() {
        // The dialog is built once here and shown and dismissed around the home data fetch in
        // Start.
        loading = new Global_Methods().Loading(this);
        tabSearch = findViewById(R.id.tabSearch);
        tabOffers = findViewById(R.id.tabOffers);
        tabBookings = findViewById(R.id.tabBookings);
        tabSearch.setOnClickListener(this);
        tabOffers.setOnClickListener(this);
        tabBookings.setOnClickListener(this);
    }

    // SearchFragment reads Common.from_cities and Common.to_cities when it is created, so it is
    // shown only once the home data has filled them.
    private void Start() {
        loading.show();
        // The API key is sent Base64-encoded, as in the other calls in this document. Retrofit
        // delivers enqueue callbacks on the Android main thread, so the callback can touch views
        // directly.
        Retrofit_Call.getApi().homeData(new Global_Methods().Base64Encode(Common.API_KEY)).enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // A non-2xx answer leaves Common.from_cities and Common.to_cities untouched. The
                // search tab then opens with whatever those fields held before.
                if (response.isSuccessful()) {
                    Common.from_cities = response.body().getFrom_cities();
                    Common.to_cities = response.body().getTo_cities();
                }
                showTab(tabSearch, new SearchFragment());
                loading.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("MMMMMM", "Error  : " + t.toString());
                MDToast.makeText(getApplicationContext(), "Please Connect Internet", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                showTab(tabSearch, new SearchFragment());
                loading.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each click builds a fresh fragment, so going back to a tab creates it anew. Offers and
        // bookings then fetch again from their onCreateView.
        switch (v.getId()) {
            case R.id.tabSearch:
                showTab(tabSearch, new SearchFragment());
                break;
            case R.id.tabOffers:
                showTab(tabOffers, new OffersFragment());
                break;
            case R.id.tabBookings:
                showTab(tabBookings, new BookingsFragment());
                break;
        }
    }

    private void showTab(TextView tab, Fragment fragment) {
        for (TextView each : new TextView[]{tabSearch, tabOffers, tabBookings}) {
            // The chosen tab gets the blue background and white text, and the other two get the
            // white rounded background and grey text. Comparing with == works because the array
            // holds the same three field references that callers pass in.
            each.setBackgroundResource(each == tab ? R.drawable.rectangle_bluecornnor : R.drawable.rectangle_whiterounded);
            each.setTextColor(Color.parseColor(each == tab ? "#ffffff" : "#919ca5"));
        }
        // commitAllowingStateLoss lets the replace go through even when the network callback
        // arrives after the activity has saved its state. The cost is that this change may be lost
        // if the activity is then recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }
}
