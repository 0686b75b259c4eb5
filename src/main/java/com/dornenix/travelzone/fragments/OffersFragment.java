/*
 * Loads the offer rows once per fragment instance, from onCreateView, and hands them to
 * OffersAdapter. There is no reload on resume, so a fresh list appears only when MainActivity
 * builds a new fragment on a tab click.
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
import com.dornenix.travelzone.adapters.OffersAdapter;
import com.dornenix.travelzone.apis.Retrofit_Call;
import com.dornenix.travelzone.common.Common;
import com.dornenix.travelzone.common.Global_Methods;
import com.dornenix.travelzone.datamodels.Data_Model_Array;
import com.valdesekamdem.library.mdtoast.MDToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the current offers; booking one goes on through OffersAdapter.
 */
public class OffersFragment extends Fragment {
    private RecyclerView offersList;
    private Dialog loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offers, container, false);
        // The dialog needs a context, and getOffers right below shows it straight away.
        loading = new Global_Methods().Loading(getContext());
        offersList = view.findViewById(R.id.offersList);
        offersList.setLayoutManager(new LinearLayoutManager(getContext()));
        getOffers();
        return view;
    }

    private void getOffers() {
        loading.show();
        Retrofit_Call.getApi().getOffers(new Global_Methods().Base64Encode(Common.API_KEY)).enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // When the fragment is detached or the status is non-2xx, no adapter is set and
                // the list stays empty.
                if (response.isSuccessful() && getContext() != null) {
                    offersList.setAdapter(new OffersAdapter(getContext(), response.body().getData()));
                }
                // The dialog is dismissed in both branches, so an error status cannot leave it
                // showing.
                loading.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("MMMMMM", "Error  : " + t.toString());
                // A failed call gets a toast, and no retry follows.
                MDToast.makeText(getContext(), "Please Connect Internet", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                loading.dismiss();
            }
        });
    }
}
