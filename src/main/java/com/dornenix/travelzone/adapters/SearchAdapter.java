/*
 * Shows search results, one card per vehicle. Each card has a Glide-loaded photo, the vehicle
 * name, time and distance limits, seat count and price. Book Now puts the chosen record in
 * Common.click_details. The stored "is_login" flag then picks the next screen. LastStepActivity
 * opens when it is "TRUE". Otherwise "otp_from" is set to "search" and EnterMobileActivity starts,
 * so the login flow knows it began from search.
 */
package com.dornenix.travelzone.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornenix.travelzone.R;
import com.dornenix.travelzone.activities.EnterMobileActivity;
import com.dornenix.travelzone.activities.LastStepActivity;
import com.dornenix.travelzone.common.Common;
import com.dornenix.travelzone.common.ShareUtils;
import com.dornenix.travelzone.datamodels.Datamodel;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    ArrayList<Datamodel> models;
    Context context;
    ShareUtils shareUtils;

    public SearchAdapter(Context context, ArrayList<Datamodel> models) {
        this.context = context;
        this.models = models;
        shareUtils = new ShareUtils(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_view_holder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Datamodel datamodel = models.get(position);

        // The image address is Common.VEHICLE_IMG_URL followed by the record's photo name. The
        // logo shows while the image loads and stays if the load fails.
        Glide.with(context)
                .load(Common.VEHICLE_IMG_URL + datamodel.getPhoto())
                .placeholder(R.drawable.logo)
                .error(R.drawable.logo)
                .into(holder.vehicle_img);

        holder.name.setText(datamodel.getVehicle());
        // Limits "8" and "80" with seats "4" show as "8 Hr. Limit", "80 KM Limit" and "4 Seater".
        holder.time_limit.setText(datamodel.getTimeLimit() + " Hr. Limit");
        holder.km_limit.setText(datamodel.getKmLimit() + " KM Limit");
        holder.seats.setText(datamodel.getSeatNo() + " Seater");
        holder.price.setText("\u20B9 " + datamodel.getRate());

        holder.btnBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stored before either branch, so LastStepActivity can read the chosen vehicle
                // either straight away or once login is done.
                Common.click_details = datamodel;

                if (shareUtils.getStringData("is_login").equals("TRUE")) {

                    Intent intent = new Intent(v.getContext(), LastStepActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);

                } else {

                    // Marks search as the origin for the login flow, just as OffersAdapter marks
                    // "offer".
                    shareUtils.saveString("otp_from", "search");
                    Intent intent = new Intent(v.getContext(), EnterMobileActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        ImageView vehicle_img;
        TextView name;
        TextView time_limit;
        TextView km_limit;
        TextView seats;
        TextView price;
        CardView btnBookNow;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            vehicle_img = itemView.findViewById(R.id.vehicle_img);
            name = itemView.findViewById(R.id.name);
            time_limit = itemView.findViewById(R.id.time_limit);
            km_limit = itemView.findViewById(R.id.km_limit);
            seats = itemView.findViewById(R.id.seats);
            price = itemView.findViewById(R.id.price);
            btnBookNow = itemView.findViewById(R.id.btnBookNow);
        }
    }
}
