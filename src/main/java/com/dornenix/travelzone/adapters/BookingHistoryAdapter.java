/*
 * Binds booking history records to rows showing the reference, vehicle, route, journey date, fare
 * and a coloured status. Tapping a row puts its record in Common.book_details and opens
 * HistoryDetailsActivity. Bookings whose rating is an empty string show a star bar, a review box
 * and a Send button. Send calls sendRating, which shows the shared loading dialog and posts the
 * rating through Retrofit. When the server answers "TRUE", sendRating writes the stars into the
 * model and refreshes the list, so that row switches to the rated view.
 */
package com.dornenix.travelzone.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.travelzone.R;
import com.dornenix.travelzone.activities.HistoryDetailsActivity;
import com.dornenix.travelzone.apis.Retrofit_Call;
import com.dornenix.travelzone.common.Common;
import com.dornenix.travelzone.common.Global_Methods;
import com.dornenix.travelzone.datamodels.Data_Model_Array;
import com.dornenix.travelzone.datamodels.Datamodel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookingHistoryAdapter extends RecyclerView.Adapter<BookingHistoryAdapter.ViewHolder> {

    private ArrayList<Datamodel> models;
    private Context context;
    /**
     * One loading dialog, made from the adapter's context and shared by rating requests from every
     * row.
     */
    private Dialog loading;
    public BookingHistoryAdapter(Context context, ArrayList<Datamodel> models) {
        this.context = context;
        this.models = models;
        loading = new Global_Methods().Loading(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_booking_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Datamodel datamodel = models.get(position);

        holder.booking_ref.setText(datamodel.getBooking_id());
        holder.vehicle.setText(datamodel.getVehicle());
        holder.from.setText(datamodel.getFrom());
        holder.to.setText(datamodel.getTo());
        holder.j_date.setText(datamodel.getJourney_date());
        // Prefixes the rupee sign, so a rate of "1500" shows as "₹ 1500".
        holder.rate.setText("\u20B9 " + datamodel.getRate());

        // Codes "0", "1" and "2" map to confirmed, cancelled and rescheduled in green, red and
        // blue. Any other code leaves the text and colour the holder already had, which on a
        // recycled row belong to another booking.
        switch (datamodel.getBooking_status()) {
            case "0":
                holder.bookingStatus.setText("CONFIRMED");
                holder.bookingStatus.setTextColor(context.getResources().getColor(R.color.green));
                break;
            case "1":
                holder.bookingStatus.setText("CANCELLED");
                holder.bookingStatus.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case "2":
                holder.bookingStatus.setText("RESCHEDULED");
                holder.bookingStatus.setTextColor(context.getResources().getColor(R.color.blue));
                break;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tapped record travels through the shared Common.book_details field rather
                // than intent extras, so HistoryDetailsActivity sees whichever row was tapped
                // last.
                Common.book_details = datamodel;

                Intent intent = new Intent(v.getContext(), HistoryDetailsActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed whatever kind of context the row
                // view carries.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
            }
        });

        // An empty string means not yet rated and any other value means rated. A null rating
        // touches neither layout, so both keep the visibility from the layout or from the holder's
        // previous booking.
        if (datamodel.getRating() != null){

            if (datamodel.getRating().equals("")) {

                holder.ratedLayout.setVisibility(View.GONE);

                holder.rateDetails.setVisibility(View.VISIBLE);
                // A recycled holder may still hold the stars and text typed for another booking.
                holder.ratingStar.setRating(0);
                holder.reviewMsg.setText("");

                holder.btnSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A bar left at zero stars is turned away with a toast, and nothing is
                        // sent.
                        if (holder.ratingStar.getRating() == 0) {

                            Toast.makeText(context, "Please give rating", Toast.LENGTH_SHORT).show();

                        } else {

                            try {
                                // RatingBar yields a float, so four stars are sent as "4.0" and,
                                // once accepted, the row shows "4.0★".
                                sendRating(datamodel, String.valueOf(holder.ratingStar.getRating()), holder.reviewMsg.getText().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

            } else {
                // Already rated: the stored value is shown with a star and the input controls are
                // hidden.
                holder.ratedLayout.setVisibility(View.VISIBLE);
                holder.rating.setText(datamodel.getRating() + "\u2605");
                holder.rateDetails.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        TextView booking_ref;
        TextView vehicle;
        TextView from;
        TextView to;
        TextView j_date;
        TextView rate;
        LinearLayout rateDetails;
        RatingBar ratingStar;
        EditText reviewMsg;
        Button btnSend;
        LinearLayout ratedLayout;
        TextView rating;
        TextView bookingStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            booking_ref = itemView.findViewById(R.id.booking_ref);
            vehicle = itemView.findViewById(R.id.vehicle);
            from = itemView.findViewById(R.id.from);
            to = itemView.findViewById(R.id.to);
            j_date = itemView.findViewById(R.id.j_date);
            rate = itemView.findViewById(R.id.rate);
            rateDetails = itemView.findViewById(R.id.rateDetails);
            ratingStar = itemView.findViewById(R.id.ratingStar);
            reviewMsg = itemView.findViewById(R.id.reviewMsg);
            btnSend = itemView.findViewById(R.id.btnSend);
            ratedLayout = itemView.findViewById(R.id.ratedLayout);
            rating = itemView.findViewById(R.id.rating);
            bookingStatus = itemView.findViewById(R.id.bookingStatus);
        }
    }

    private void sendRating(Datamodel data, String star, String review) {

        // Shown before the request is queued and dismissed in both callbacks, so it stays up for
        // the whole round trip.
        loading.show();

        // The API key is Base64-encoded here and passed as the first argument of submitRating,
        // next to the booking id, stars and review text.
        String Base64Credentials = new Global_Methods().Base64Encode(Common.API_KEY);

        Retrofit_Call.getApi()
                .submitRating(Base64Credentials, data.getBooking_id(), star, review)
                .enqueue(new Callback<Data_Model_Array>() {

                    @Override
                    public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {

                        // A response with an error HTTP status only closes the dialog, and no
                        // toast appears.
                        if (response.isSuccessful()) {

                            Data_Model_Array dataModelArray = response.body();

                            // Only the exact string "TRUE" updates the model. The server's message
                            // is toasted whether or not the rating was accepted.
                            if (dataModelArray.getSuccess().equals("TRUE")){

                                data.setRating(star);
                                // Rebinds every row. This record's rating is now non-empty, so its
                                // row moves to the rated layout and its Send button is no longer
                                // visible.
                                notifyDataSetChanged();
                            }

                            Toast.makeText(context, "" + dataModelArray.getMsg(), Toast.LENGTH_SHORT).show();

                        }

                        loading.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Data_Model_Array> call, Throwable t) {

                        // On a network or parsing failure the dialog closes and the toast text
                        // comes from Global_Methods.fetchErrorMessage.
                        loading.dismiss();
                        Log.d("MMMMM", "Retro Error 2 " + t.toString());
                        Toast.makeText(context, Global_Methods.fetchErrorMessage(t, context), Toast.LENGTH_SHORT).show();
                    }
                });

    }
}
