/*
 * Lists offers as a line of text with a Book Now card. A tap puts the offer in
 * Common.click_details and writes its route, date, an empty time and travel type "Offer" into
 * ShareUtils storage, where later screens read the trip. The stored "is_login" flag then picks the
 * next screen. MapsActivity opens when it is "TRUE". Otherwise "otp_from" is set to "offer" and
 * EnterMobileActivity starts the login.
 */
package com.dornenix.travelzone.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.travelzone.R;
import com.dornenix.travelzone.activities.EnterMobileActivity;
import com.dornenix.travelzone.activities.MapsActivity;
import com.dornenix.travelzone.common.Common;
import com.dornenix.travelzone.common.ShareUtils;
import com.dornenix.travelzone.datamodels.Datamodel;

import java.util.ArrayList;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.ViewHolder> {

    ArrayList<Datamodel> models;
    Context context;
    ShareUtils shareUtils;


    public OffersAdapter(Context context, ArrayList<Datamodel> models) {
        this.context = context;
        this.models = models;
        shareUtils = new ShareUtils(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_offers, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Datamodel datamodel = models.get(position);

        holder.offer.setText(datamodel.getOffer());

        holder.btnBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Common.click_details = datamodel;

                // These keys are overwritten on every tap, so later screens read whichever offer
                // was tapped last.
                shareUtils.saveString("from_id", datamodel.getFromId());
                shareUtils.saveString("to_id", datamodel.getToId());
                shareUtils.saveString("from", datamodel.getFrom());
                shareUtils.saveString("to", datamodel.getTo());
                shareUtils.saveString("jDate", datamodel.getJourney_date());
                // Saving an empty time clears any time an earlier search left under the same key,
                // since an offer supplies only a date.
                shareUtils.saveString("jTime", "");
                shareUtils.saveString("travelType", "Offer");

                // Only the exact stored string "TRUE" counts as logged in. Any other value sends
                // the user to the mobile number screen.
                if (shareUtils.getStringData("is_login").equals("TRUE")) {

                    Intent intent = new Intent(v.getContext(), MapsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The adapter's context starts the activity, and FLAG_ACTIVITY_NEW_TASK lets
                    // this work even when that context is not an activity.
                    context.startActivity(intent);

                } else {

                    shareUtils.saveString("otp_from", "offer");
                    Intent intent = new Intent(v.getContext(), EnterMobileActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        TextView offer;
        CardView btnBookNow;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            offer = itemView.findViewById(R.id.offer);
            btnBookNow = itemView.findViewById(R.id.btnBookNow);
        }
    }
}
