/*
 * Fetches the bookings for the id stored under "user_id" and shows them with
 * BookingHistoryAdapter. The first load runs from onCreateView. Later loads run from onResume, and
 * only while the static Global_Methods.bookingCancelled flag is set. The loading dialog is shown
 * before each fetch and dismissed in both callbacks.
 */
package com.dornenix.travelzone.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.travelzone.R;
import com.dornenix.travelzone.adapters.BookingHistoryAdapter;
import com.dornenix.travelzone.apis.Retrofit_Call;
import com.dornenix.travelzone.common.Common;
import com.dornenix.travelzone.common.Global_Methods;
import com.dornenix.travelzone.common.ShareUtils;
import com.dornenix.travelzone.datamodels.Data_Model_Array;
import com.valdesekamdem.library.mdtoast.MDToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the logged in user's bookings, and loads them again after one was cancelled or
 * rescheduled in HistoryDetailsActivity.
 */
public class BookingsFragment extends Fragment {
    private RecyclerView bookingsList;
    private Dialog loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookings, container, false);
        // The dialog is built here because getBookings, called a few lines below, already needs it
        // before onResume.
        loading = new Global_Methods().Loading(getContext());
        bookingsList = view.findViewById(R.id.bookingsList);
        bookingsList.setLayoutManager(new LinearLayoutManager(getContext()));
        getBookings();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Global_Methods.bookingCancelled) {
            // The flag is cleared before fetching, so one set flag causes exactly one reload. On
            // first display the flag is normally false, so onResume does not repeat the load from
            // onCreateView.
            Global_Methods.bookingCancelled = false;
            getBookings();
        }
    }

    private void getBookings() {
        loading.show();
        // An id that was never saved is sent as "", because ShareUtils answers "" for a missing
        // key.
        String user_id = new ShareUtils(getContext()).getStringData("user_id");
        Retrofit_Call.getApi().getBookings(new Global_Methods().Base64Encode(Common.API_KEY), user_id).enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // getContext is null once the fragment is detached, for example after a tab
                // switch, and the answer is then dropped. A non-2xx answer also leaves the list as
                // it was.
                if (response.isSuccessful() && getContext() != null) {
                    bookingsList.setAdapter(new BookingHistoryAdapter(getContext(), response.body().getData()));
                }
                // The dialog is dismissed whatever the status, so an error answer cannot leave it
                // on screen.
                loading.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("MMMMMM", "Error  : " + t.toString());
                // The failure is logged and shown as a toast, and the list stays as it was.
                MDToast.makeText(getContext(), "Please Connect Internet", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                loading.dismiss();
            }
        });
    }
}
