/*
 * Builds a cab search form: the user picks a trip type, source and destination cities from
 * searchable dialogs filled from the shared city lists in Common, a journey date and a return date
 * with pickup and return times, and the fragment sends these to the vehicle search API before
 * opening the result screen. Choices live in fields and are also written to ShareUtils under keys
 * such as from, to, from_id and to_id, which the local search reads back. onCreateView builds the
 * city dialogs through loadCity and seeds both date rows with today before any click can arrive. A
 * banner slider is filled from a second API call.
 */
package com.dornenix.travelzone.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.dornenix.travelzone.R;
import com.dornenix.travelzone.activities.SearchResutActivity;
import com.dornenix.travelzone.adapters.SliderAdapter;
import com.dornenix.travelzone.apis.Retrofit_Call;
import com.dornenix.travelzone.common.Common;
import com.dornenix.travelzone.common.Global_Methods;
import com.dornenix.travelzone.common.ShareUtils;
import com.dornenix.travelzone.datamodels.Data_Model_Array;
import com.dornenix.travelzone.datamodels.Datamodel;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.valdesekamdem.library.mdtoast.MDToast;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One listener serves the trip tabs, city rows, date circles, time rows and search button; onClick
 * tells them apart by view id, while the swap icon and the two calendar rows have their own
 * anonymous listeners.
 */
public class SearchFragment extends Fragment implements View.OnClickListener {

    private LinearLayout onewayTrip, out_stationTrip, localTrip,pickup_time,drop_time;
    private LinearLayout goingfrom, goingto;
    private TextView oneway, outStation, local, date1, date2, date_select1,time1,time2, date_select2, uptext, downtext,btnSearch,cityName;
    private ImageView img_pick1,img_pick2;
    private TextView day1, day2, day4, day5;
    private FrameLayout circle1, circle2, circle4, circle5;
    private SpinnerDialog spinnerDialog,spinnerDialog2;
    private LinearLayout city_layout;
    /**
     * journeyDate and dropDate hold dd-MM-yyyy strings, written by loadDate and returnLoadDate and
     * rewritten by the date circles; from_id is the id of the chosen source city.
     */
    private String journeyDate,dropDate,from_id;
    /**
     * selectMonth and selectYear hold the two-digit 1-based month and the year of the journey row,
     * and the "2" fields those of the return row; to_id stays null until a destination is picked
     * or swapped in.
     */
    private String selectMonth, selectMonth2, selectYear, selectYear2,to_id = null;
    private FrameLayout from_to_layout;
    private static final String TAG = "DatePicer";
    private DatePickerDialog.OnDateSetListener dateSetListener;
    private ShareUtils shareUtils;
    /**
     * Progress dialog shown while a search request runs and dismissed in every callback branch of
     * searchVehicle.
     */
    private Dialog loading;
    private  SliderView sliderView;
    /**
     * Set by onClick just before the shared source dialog opens, so its listener knows whether the
     * chosen city fills cityName for a local trip or uptext for a from/to trip.
     */
    private  boolean isLocal=false;
    /**
     * Holds one of "Oneway", "Outstation" or "Local"; it picks the validation branch of the search
     * button and is sent as the type parameter of the search.
     */
    private  String  trip_type="Oneway";
    private LinearLayout showdata;

    /**
     * Inflates the layout, reads the Firebase token, builds the city dialogs, looks up views and
     * wires listeners, then seeds both date rows with today and requests banners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        shareUtils = new ShareUtils(getContext());
        loading = new Global_Methods().Loading(getContext());
        // The token read and loadCity share one try block, so an exception from getToken also
        // skips building the city dialogs; the catch only prints the trace and dismisses the
        // loading dialog.
        try {
            String token = FirebaseInstanceId.getInstance().getToken();
            Log.d("hhhhhhhhhhh", String.valueOf(token));
            // The token is kept in ShareUtils under fb_token; a null token is stored as is.
            shareUtils.saveString("fb_token",token);
            loadCity();
        } catch (Exception e) {
            e.printStackTrace();
            loading.dismiss();
        }
        from_to_layout = view.findViewById(R.id.from_to_layout);
        city_layout = view.findViewById(R.id.city_layout);
        onewayTrip = view.findViewById(R.id.onewayTrip);
        out_stationTrip = view.findViewById(R.id.out_stationTrip);
        localTrip = view.findViewById(R.id.localTrip);
        oneway = view.findViewById(R.id.oneway);
        outStation = view.findViewById(R.id.outStation);
        local = view.findViewById(R.id.local);
        sliderView = view.findViewById(R.id.imageSlider);
        pickup_time = view.findViewById(R.id.pickup_time);
        drop_time = view.findViewById(R.id.drop_time);
        img_pick1 = view.findViewById(R.id.img_pick1);
        img_pick2 = view.findViewById(R.id.img_pick2);
        time1 = view.findViewById(R.id.time1);
        time2 = view.findViewById(R.id.time2);


        // The three trip tabs go to onClick, which switches trip_type, the visible layouts and the
        // tab colours.
        onewayTrip.setOnClickListener(this);
        out_stationTrip.setOnClickListener(this);
        localTrip.setOnClickListener(this);

        goingfrom = view.findViewById(R.id.goingfrom);
        goingto = view.findViewById(R.id.goingto);
        goingfrom.setOnClickListener(this);
        goingto.setOnClickListener(this);
        cityName = view.findViewById(R.id.cityName);
        cityName.setOnClickListener(this);
        date1 = view.findViewById(R.id.date1);
        date2 = view.findViewById(R.id.date2);
        date_select1 = view.findViewById(R.id.date_select1);
        date_select2 = view.findViewById(R.id.date_select2);
        uptext = view.findViewById(R.id.uptext);
        downtext = view.findViewById(R.id.downtext);
        ImageView imageView = view.findViewById(R.id.swap);
        showdata = view.findViewById(R.id.showdata);


        // Swaps the visible source and destination names and ids, both in the fields and in
        // ShareUtils. Example: from A with id 5 and to B with id 9 becomes from B with id 9 and to
        // A with id 5. If no destination was picked yet, to_id is still null and that null becomes
        // from_id.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String up = uptext.getText().toString();
                String down = downtext.getText().toString();
                uptext.setText(down);
                shareUtils.saveString("from",down);
                // Both ids are copied first because from_id is overwritten before to_id receives
                // the old source id.
                String from_id_temp = from_id;
                String to_id_temp = to_id ;

                shareUtils.saveString("from_id",to_id_temp);
                from_id=to_id_temp;


                downtext.setText(up);
                shareUtils.saveString("to",up);
                shareUtils.saveString("to_id",from_id_temp);
                to_id=from_id_temp;
            }
        });


        LinearLayout calendar = view.findViewById(R.id.calender1);
        LinearLayout calendar2 = view.findViewById(R.id.calenderreturn);

        // Opens a date picker that starts on today; the picked date goes to loadDate, which
        // rebuilds the whole journey row and resets its highlight to the first circle.
        calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                final int day = calendar.get(Calendar.DATE);
                final int month = calendar.get(Calendar.MONTH);
                final int year = calendar.get(Calendar.YEAR);

                DatePickerDialog dialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                                Log.d("DDDD","monthOfYear: "+monthOfYear +"1year :" + year);
                                loadDate(year,monthOfYear,dayOfMonth);
                            }
                        }, year, month, day);
                // The minimum is the current instant less one second, so past days are disabled
                // while today stays selectable.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.show();
            }
        });

        // Same picker for the return row, feeding returnLoadDate; the return date is compared with
        // the journey date only when an outstation search is submitted.
        calendar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                final int day = calendar.get(Calendar.DATE);
                final int month = calendar.get(Calendar.MONTH);
                final int year = calendar.get(Calendar.YEAR);

                DatePickerDialog dialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                                Log.d("DDDD","monthOfYear: "+monthOfYear +"1year :" + year);
                                returnLoadDate(year,monthOfYear,dayOfMonth);
                            }
                        }, year, month, day);
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.show();
            }
        });


        circle1 = view.findViewById(R.id.circle1);
        circle2 = view.findViewById(R.id.circle2);

        circle4 = view.findViewById(R.id.circle4);
        circle5 = view.findViewById(R.id.circle5);

        day1 = view.findViewById(R.id.day1);
        day2 = view.findViewById(R.id.day2);
        day4 = view.findViewById(R.id.day4);
        day5 = view.findViewById(R.id.day5);
        btnSearch = view.findViewById(R.id.btnSearch);


        // The four circles let the user switch between the chosen day and the day after it on
        // either row.
        circle1.setOnClickListener(this);
        circle2.setOnClickListener(this);
        circle4.setOnClickListener(this);
        circle5.setOnClickListener(this);

        pickup_time.setOnClickListener(this);
        drop_time.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

        // Seeding both rows with today makes journeyDate and dropDate non-null before the time
        // rows call equals on them, and gives the circles a month and year to build from.
        Date date = new Date();
        Calendar calendar_load = Calendar.getInstance();
        calendar_load.setTime(date);
        int dd = calendar_load.get(Calendar.DATE);
        int mm = calendar_load.get(Calendar.MONTH);
        int yy = calendar_load.get(Calendar.YEAR);
        loadDate(yy, mm, dd);
        returnLoadDate(yy, mm, dd);

        // A banner request failure only prints the trace; the form works without banners.
        try {
            getBanner();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Dispatches on the clicked view id; views with no matching case do nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.goingfrom:
                // isLocal must be set before the dialog opens, because the same spinnerDialog
                // serves both the source row and the local city row.
                isLocal = false;
                spinnerDialog.showSpinerDialog();
                break;

            case R.id.goingto:
                // The destination row uses the second dialog, which is built from
                // Common.to_cities.
                spinnerDialog2.showSpinerDialog();
                break;

            case R.id.cityName:
                // The local city row reuses the source-city dialog; with isLocal true the chosen
                // city becomes both source and destination.
                isLocal = true;
                spinnerDialog.showSpinerDialog();
                break;

            case R.id.onewayTrip:
                // One-way shows the from/to block and hides the city block and showdata; the tab
                // colours mark which tab is active.
                trip_type="Oneway";
                from_to_layout.setVisibility(View.VISIBLE);
                city_layout.setVisibility(View.GONE);
                showdata.setVisibility(View.GONE);
                onewayTrip.setBackgroundResource(R.drawable.rectangle_bluecornnor);
                out_stationTrip.setBackgroundResource(R.drawable.rectangle_whiterounded);
                localTrip.setBackgroundResource(R.drawable.rectangle_whiterounded);
                oneway.setTextColor(Color.parseColor("#ffffff"));
                outStation.setTextColor(Color.parseColor("#919ca5"));
                local.setTextColor(Color.parseColor("#919ca5"));
                break;

            case R.id.out_stationTrip:
                // Outstation is the only trip type that shows showdata; it keeps the from/to block
                // visible.
                trip_type="Outstation";
                from_to_layout.setVisibility(View.VISIBLE);
                city_layout.setVisibility(View.GONE);
                showdata.setVisibility(View.VISIBLE);

                onewayTrip.setBackgroundResource(R.drawable.rectangle_whiterounded);
                out_stationTrip.setBackgroundResource(R.drawable.rectangle_bluecornnor);
                localTrip.setBackgroundResource(R.drawable.rectangle_whiterounded);
                oneway.setTextColor(Color.parseColor("#919ca5"));
                local.setTextColor(Color.parseColor("#919ca5"));
                outStation.setTextColor(Color.parseColor("#ffffff"));
                break;

            case R.id.localTrip:
                // Local hides the from/to block and shows the city picker instead.
                trip_type="Local";
                showdata.setVisibility(View.GONE);
                from_to_layout.setVisibility(View.GONE);
                city_layout.setVisibility(View.VISIBLE);
                onewayTrip.setBackgroundResource(R.drawable.rectangle_whiterounded);
                out_stationTrip.setBackgroundResource(R.drawable.rectangle_whiterounded);
                localTrip.setBackgroundResource(R.drawable.rectangle_bluecornnor);
                oneway.setTextColor(Color.parseColor("#919ca5"));
                outStation.setTextColor(Color.parseColor("#919ca5"));
                local.setTextColor(Color.parseColor("#ffffff"));
                break;


            case R.id.circle1:
                // Rebuilds journeyDate from the day shown in date1 and the stored month and year,
                // padding the day to two digits. Example: date1 "5", selectMonth "03", selectYear
                // "2024" gives "05-03-2024".
                if (Integer.parseInt(date1.getText().toString())<10) {
                    journeyDate = "0" + date1.getText().toString()+"-"+selectMonth+"-"+selectYear;
                }else {
                    journeyDate = (date1.getText().toString())+"-"+selectMonth+"-"+selectYear;
                }

                circle1.setBackgroundResource(R.drawable.circle_blue);
                circle2.setBackgroundResource(R.drawable.circle_white);
                date1.setTextColor(Color.parseColor("#ffffff"));
                date2.setTextColor(Color.parseColor("#91959d"));
                day1.setTextColor(Color.parseColor("#ffffff"));
                day2.setTextColor(Color.parseColor("#91959d"));
                break;
            case R.id.circle2:
                // Builds journeyDate from date2 the same way; when date2 shows "1" the generic
                // build would name the first of the current month, so firstOfNextMonth replaces
                // it. Example: after picking 31-01-2024, this first yields "01-01-2024" and then
                // "01-02-2024".
                if (Integer.parseInt(date2.getText().toString())<10) {
                    journeyDate = "0" + date2.getText().toString()+"-"+selectMonth+"-"+selectYear;
                }else {
                    journeyDate = (date2.getText().toString())+"-"+selectMonth+"-"+selectYear;
                }
                if (date2.getText().toString().equals("1")) {
                    journeyDate = firstOfNextMonth(selectMonth, selectYear);
                }

                circle1.setBackgroundResource(R.drawable.circle_white);
                circle2.setBackgroundResource(R.drawable.circle_blue);
                date1.setTextColor(Color.parseColor("#91959d"));
                date2.setTextColor(Color.parseColor("#ffffff"));
                day1.setTextColor(Color.parseColor("#91959d"));
                day2.setTextColor(Color.parseColor("#ffffff"));
                break;

            case R.id.circle4:
                // Same as the first journey circle but for the return row, building dropDate from
                // date_select1 with selectMonth2 and selectYear2.
                if (Integer.parseInt(date_select1.getText().toString())<10) {
                    dropDate = "0" + date_select1.getText().toString()+"-"+selectMonth2+"-"+selectYear2;
                }else {
                    dropDate = (date_select1.getText().toString())+"-"+selectMonth2+"-"+selectYear2;
                }

                circle4.setBackgroundResource(R.drawable.circle_blue);
                circle5.setBackgroundResource(R.drawable.circle_white);
                date_select1.setTextColor(Color.parseColor("#ffffff"));
                date_select2.setTextColor(Color.parseColor("#91959d"));
                day4.setTextColor(Color.parseColor("#ffffff"));
                day5.setTextColor(Color.parseColor("#91959d"));
                break;

            case R.id.circle5:
                // Return-row counterpart of the second journey circle, including the switch to
                // firstOfNextMonth when date_select2 shows "1".
                if (Integer.parseInt(date_select2.getText().toString())<10) {
                    dropDate = "0" + date_select2.getText().toString()+"-"+selectMonth2+"-"+selectYear2;
                }else {
                    dropDate = (date_select2.getText().toString())+"-"+selectMonth2+"-"+selectYear2;
                }
                if (date_select2.getText().toString().equals("1")) {
                    dropDate = firstOfNextMonth(selectMonth2, selectYear2);
                }
                circle4.setBackgroundResource(R.drawable.circle_white);
                circle5.setBackgroundResource(R.drawable.circle_blue);
                date_select1.setTextColor(Color.parseColor("#91959d"));
                date_select2.setTextColor(Color.parseColor("#ffffff"));
                day4.setTextColor(Color.parseColor("#91959d"));
                day5.setTextColor(Color.parseColor("#ffffff"));
                break;
            // Validates by trip type and, on the first failing check, shows a warning toast and
            // sends nothing. travelType is written to ShareUtils before the checks, so it is
            // stored even when validation fails.
            case R.id.btnSearch:
                switch (trip_type){
                    case "Oneway":shareUtils.saveString("travelType", "One Way Travel");
                        if (!uptext.getText().toString().equals("")){
                            if (!downtext.getText().toString().equals("")){
                                if (!(time1.getText()).equals("")){
                                    // One-way passes empty strings for the drop date and drop
                                    // time.
                                    searchVehicle(trip_type,from_id,to_id,journeyDate,"",time1.getText().toString(),"");
                                }else {
                                    MDToast.makeText(getContext(), "Please Choose Pickup Time", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                                }

                            }else {
                                MDToast.makeText(getContext(), "Please Select Going To", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                            }
                        }else {
                            MDToast.makeText(getContext(), "Please Select Going From", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                        }


                        break;
                    case "Outstation":

                        shareUtils.saveString("travelType", "Out Station Travel");
                        if (!uptext.getText().toString().equals("")) {
                            if (!downtext.getText().toString().equals("")) {
                                if (!(time1.getText()).equals("")) {
                                    if (!(time2.getText()).equals("")) {

                                        // The pattern matches the dd-MM-yyyy strings built by
                                        // loadDate, returnLoadDate and the circles.
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                        Date date1 = null;
                                        Date date2 = null;
                                        try {
                                            date1 = sdf.parse(journeyDate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            date2 = sdf.parse(dropDate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        Log.d("MMMMMMMMMMMMMMM", "date1 " + sdf.format(date1));
                                        Log.d("MMMMMMMMMMMMMMM", "date2 " + sdf.format(date2));
                                        // Equal days pass, so a same-day return is allowed.
                                        // Example: journey 10-05-2024 and drop 09-05-2024 gives
                                        // the warning below instead of a search.
                                        if (date1.before(date2) || date1.equals(date2)) {

                                            // Echoes every search parameter in a long toast just
                                            // before the request is sent.
                                            Toast.makeText(getContext(), trip_type + " " + from_id + " " + to_id + " " + journeyDate + " " + dropDate + " " + time1.getText().toString() + " " + time2.getText().toString(), Toast.LENGTH_LONG).show();
                                            searchVehicle(trip_type, from_id, to_id, journeyDate, dropDate, time1.getText().toString(), time2.getText().toString());

                                        } else {
                                            MDToast.makeText(getContext(), "Return date should't be smaller than Pickup date", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                                        }


                                    } else {
                                        MDToast.makeText(getContext(), "Please Choose Return Time", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                                    }
                                } else {
                                    MDToast.makeText(getContext(), "Please Choose Pickup Time", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                                }
                            } else {
                                MDToast.makeText(getContext(), "Please Select Going To", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                            }
                        } else {
                            MDToast.makeText(getContext(), "Please Select Going From", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                        }
                        break;
                    case "Local":

                            shareUtils.saveString("travelType", "Local Travel");
                            if (!cityName.getText().toString().equals("")){
                                if (!(time1.getText()).equals("")){
                                    // Local search reads both ids back from ShareUtils, where the
                                    // city dialog stored the same id under from_id and to_id; no
                                    // drop date or drop time is sent.
                                    searchVehicle(trip_type,shareUtils.getStringData("from_id"),shareUtils.getStringData("to_id"),journeyDate,"",time1.getText().toString(),"");
                                }else {
                                    MDToast.makeText(getContext(), "Please Choose Pickup Time", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                                }
                            }else {
                                MDToast.makeText(getContext(), "Please Select City Name", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                            }



                        break;
                }
                break;
            case R.id.pickup_time:
                // The chosen time is written into time1 and img_pick1 is hidden; pickTime needs
                // the journey date to decide whether past times must be rejected.
                if (!journeyDate.equals("")){
                    pickTime(journeyDate,time1,img_pick1);
                }else {
                    Toast.makeText(getContext(), "Please select journey date", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.drop_time:
                // The return time goes into time2 and img_pick2, checked against dropDate.
                if (!dropDate.equals("")){
                    Log.d("MMMMMMMM", "onClick: "+ dropDate);
                    pickTime(dropDate,time2,img_pick2);
                }else {
                    Toast.makeText(getContext(), "Please select return date", Toast.LENGTH_SHORT).show();
                }

                break;


        }

    }

    /**
     * Gregorian leap-year test. Examples: 2024 gives true, 1900 gives false, 2000 gives true, 2023
     * gives false.
     */
    private boolean LeapYear(int year) {
        boolean leap = false;
        if (year % 4 == 0) {
            if (year % 100 == 0) {
                // a century year is a leap year only when divisible by 400
                if (year % 400 == 0)
                    leap = true;
                else
                    leap = false;
            } else
                leap = true;
        } else
            leap = false;
        return leap;

    }

    /** The second circle shows 1 when the chosen day ends its month: that 1 is in the next month. */
    private String firstOfNextMonth(String month, String year) {
        Calendar next = Calendar.getInstance();
        // month is the 1-based text built by loadDate while Calendar months are 0-based, so
        // setting it unchanged lands on the following month, and lenient Calendar rolls 12 over
        // into January. Example: "01", "2024" gives "01-02-2024"; "12", "2024" gives "01-01-2025".
        next.set(Integer.parseInt(year), Integer.parseInt(month), 1);
        return new SimpleDateFormat("dd-MM-yyyy").format(next.getTime());
    }

    /**
     * Fills the journey row for a picked date: resets the highlight to the first circle, stores
     * the month and year, builds journeyDate, writes the day into date1 and the next day's number
     * into date2, and sets the weekday labels. Example: (2024, 0, 31) gives selectMonth "01",
     * journeyDate "31-01-2024", date1 "31" and date2 "1".
     */
    private void loadDate(int year, int month, int day) {
        circle1.setBackgroundResource(R.drawable.circle_blue);
        circle2.setBackgroundResource(R.drawable.circle_white);
        date1.setTextColor(Color.parseColor("#ffffff"));
        date2.setTextColor(Color.parseColor("#91959d"));
        day1.setTextColor(Color.parseColor("#ffffff"));
        day2.setTextColor(Color.parseColor("#91959d"));
        selectYear = String.valueOf(year);
        // The month argument is 0-based, as Calendar and DatePicker give it, so one is added
        // before it goes into the date string.
        int mont =month+1;
        if (mont<10){
            selectMonth = "0"+mont;
        }else {
            selectMonth = String.valueOf(mont);
        }


        // Padding the day keeps the string in the dd-MM-yyyy shape that the search parses and that
        // pickTime compares with today's formatted date.
        if (day<10){
            journeyDate = "0"+day+"-"+selectMonth+"-"+selectYear;
        }else {
            journeyDate = day+"-"+selectMonth+"-"+selectYear;
        }

        // The day and month names below come from this date, formatted in English, as the switch
        // and the month checks match English names such as "Mon" and "January".
        Date date = new Date(year, month, day);
        String  day_select = new SimpleDateFormat("EEE", Locale.ENGLISH).format(date);
        String month_select = new SimpleDateFormat("MMMM", Locale.ENGLISH).format(date);
        int  year_select = date.getYear();
        Log.d("DDDDD",""+day_select);

        // day2 gets the weekday name computed above and day1 the name one day earlier in the week;
        // text outside the seven English abbreviations leaves both labels unchanged.
        switch (day_select) {
            case "Mon":
                day1.setText("Sun");
                day2.setText("Mon");
                break;
            case "Tue":
                day1.setText("Mon");
                day2.setText("Tue");
                break;
            case "Wed":
                day1.setText("Tue");
                day2.setText("Wed");
                break;
            case "Thu":
                day1.setText("Wed");
                day2.setText("Thu");
                break;
            case "Fri":
                day1.setText("Thu");
                day2.setText("Fri");
                break;
            case "Sat":
                day1.setText("Fri");
                day2.setText("Sat");
                break;
            case "Sun":
                day1.setText("Sat");
                day2.setText("Sun");
                break;
            default:
                break;
        }




        Log.d(TAG, "onDateSet: dd: " + day);
        // For 31-day months the next number wraps from 31 to 1; otherwise it is day plus one.
        if (month_select.equals("January") || month_select.equals("March") || month_select.equals("May") || month_select.equals("July") || month_select.equals("August") || month_select.equals("October") || month_select.equals("December")) {

            date1.setText(String.valueOf(day));
            if (day == 31) {
                date2.setText(String.valueOf(1));
            } else if (day == 30) {
                date2.setText(String.valueOf(31));
            } else {
                date2.setText(String.valueOf(day + 1));
            }
        } else {
            // Other months are first handled as 30-day months, wrapping from 30 to 1; February
            // then overrides date2 below.
            date1.setText(String.valueOf(day));
            if (day == 30) {
                date2.setText(String.valueOf(1));
            } else if (day == 29) {
                date2.setText(String.valueOf(30));
            } else {
                date2.setText(String.valueOf(day + 1));
            }
            if (month_select.equals("February")) {
                // In February the wrap happens after 29 in a leap year and after 28 otherwise.
                // Example: day 28 in a non-leap February gives date2 "1", and day 27 gives "28".
                if (LeapYear(year_select)) {
                    if (day == 29) {
                        date2.setText(String.valueOf(1));
                    } else if (day == 28) {
                        date2.setText(String.valueOf(29));
                    } else {
                        date2.setText(String.valueOf(day + 1));
                    }
                } else {
                    if (day == 28) {
                        date2.setText(String.valueOf(1));
                    } else if (day == 27) {
                        date2.setText(String.valueOf(28));
                    } else {
                        date2.setText(String.valueOf(day + 1));
                    }


                }
            }
        }

    }

    /**
     * Return-row twin of loadDate: it fills circle4 and circle5, date_select1 and date_select2,
     * day4 and day5, selectMonth2 and selectYear2, and dropDate, using the same padding, weekday
     * labels and month-end wrap.
     */
    private void returnLoadDate(int year, int month, int day) {

        circle4.setBackgroundResource(R.drawable.circle_blue);
        circle5.setBackgroundResource(R.drawable.circle_white);
        date_select1.setTextColor(Color.parseColor("#ffffff"));
        date_select2.setTextColor(Color.parseColor("#91959d"));
        day4.setTextColor(Color.parseColor("#ffffff"));
        day5.setTextColor(Color.parseColor("#91959d"));
        selectYear2 = String.valueOf(year);
        int mont =month+1;
        if (mont<10){
            selectMonth2 = "0"+mont;
        }else {
            selectMonth2 = String.valueOf(mont);
        }

        if (day<10){
            dropDate = "0"+day+"-"+selectMonth2+"-"+selectYear2;
        }else {
            dropDate = day+"-"+selectMonth2+"-"+selectYear2;
        }

        // The day and month names come from this date in English, as in loadDate.
        Date date = new Date(year, month, day);
        String  day_select = new SimpleDateFormat("EEE", Locale.ENGLISH).format(date);
        String  month_select = new SimpleDateFormat("MMMM", Locale.ENGLISH).format(date);
        int  year_select = date.getYear();

        Log.d("DDDDD",""+day_select);

        // As in loadDate, day5 gets the computed weekday and day4 the one before it.
        switch (day_select) {
            case "Mon":
                day4.setText("Sun");
                day5.setText("Mon");
                break;
            case "Tue":
                day4.setText("Mon");
                day5.setText("Tue");
                break;
            case "Wed":
                day4.setText("Tue");
                day5.setText("Wed");
                break;
            case "Thu":
                day4.setText("Wed");
                day5.setText("Thu");
                break;
            case "Fri":
                day4.setText("Thu");
                day5.setText("Fri");
                break;
            case "Sat":
                day4.setText("Fri");
                day5.setText("Sat");
                break;
            case "Sun":
                day4.setText("Sat");
                day5.setText("Sun");
                break;
            default:
                break;
        }



        Log.d(TAG, "onDateSet: dd: " + day);
        // Same month-end wrap as the journey row, so date_select2 shows "1" after the last day and
        // circle5 then uses firstOfNextMonth.
        if (month_select.equals("January") || month_select.equals("March") || month_select.equals("May") || month_select.equals("July") || month_select.equals("August") || month_select.equals("October") || month_select.equals("December")) {

            date_select1.setText(String.valueOf(day));
            if (day == 31) {
                date_select2.setText(String.valueOf(1));
            } else if (day == 30) {
                date_select2.setText(String.valueOf(31));
            } else {
                date_select2.setText(String.valueOf(day + 1));
            }
        } else {
            date_select1.setText(String.valueOf(day));
            if (day == 30) {
                date_select2.setText(String.valueOf(1));
            } else if (day == 29) {
                date_select2.setText(String.valueOf(30));
            } else {
                date_select2.setText(String.valueOf(day + 1));
            }
            if (month_select.equals("February")) {
                if (LeapYear(year_select)) {
                    if (day == 29) {
                        date_select2.setText(String.valueOf(1));
                    } else if (day == 28) {
                        date_select2.setText(String.valueOf(29));
                    } else {
                        date_select2.setText(String.valueOf(day + 1));
                    }
                } else {
                    if (day == 28) {
                        date_select2.setText(String.valueOf(1));
                    } else if (day == 27) {
                        date_select2.setText(String.valueOf(28));
                    } else {
                        date_select2.setText(String.valueOf(day + 1));
                    }


                }
            }
        }

    }

    /**
     * Re-enables the search button each time the fragment comes back to the foreground, for
     * example on returning from the result screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        btnSearch.setEnabled(true);
    }

    //Load City
    private void loadCity() {
        // Source names come from Common.from_cities with null names skipped, so the dialog list
        // and the city list may differ in length; the second dialog is built the same way from
        // Common.to_cities.
        ArrayList<String> temp_from = new ArrayList<>();
        for (Datamodel datamodel : Common.from_cities) {
            if (datamodel.getName()!=null) {
                temp_from.add(datamodel.getName());
            }
        }


        try {
            spinnerDialog = new SpinnerDialog(getActivity(), temp_from, "Select or Search City", R.style.DialogAnimations_SmileWindow, "Close");// With 	Animation
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String s, int i) {

                    try {
                        // The id is found by matching the chosen name; the loop does not stop, so
                        // with duplicate names the last match wins, and with no match from_id
                        // keeps its previous value.
                        for (Datamodel datamodel : Common.from_cities) {
                            if (s.equals(datamodel.getName())) {
                                from_id = datamodel.getFromId();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                    // A local trip stores one city as both source and destination, under both id
                    // keys, which the Local search later reads back.
                    if (isLocal){
                        cityName.setText(s);
                        shareUtils.saveString("from",s);
                        shareUtils.saveString("to",s);
                        shareUtils.saveString("from_id",from_id);
                        shareUtils.saveString("to_id",from_id);
                    }else {
                        // For a from/to trip only the source side changes; the destination keeps
                        // whatever was chosen before.
                        uptext.setText(s);
                        shareUtils.saveString("from_id",from_id);
                        shareUtils.saveString("from",s);
                    }

                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }


        ArrayList<String> temp_to = new ArrayList<>();
        for (Datamodel datamodel : Common.to_cities) {
            if (datamodel.getName()!=null) {
                temp_to.add(datamodel.getName());
            }
        }

        try {
            spinnerDialog2 = new SpinnerDialog(getActivity(), temp_to, "Select or Search City", R.style.DialogAnimations_SmileWindow, "Close");// With 	Animation
            spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String s, int i) {

                    try {
                        // Destination ids come from getToId; as with the source, the last matching
                        // name wins.
                        for (Datamodel datamodel : Common.to_cities) {
                            if (s.equals(datamodel.getName())) {
                                to_id = datamodel.getToId();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    downtext.setText(s);
                    // to_id is saved after the lookup, so an unmatched name saves the previous or
                    // null id.
                    shareUtils.saveString("to_id",to_id);
                    shareUtils.saveString("to",s);

                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Shows the loading dialog, sends the API key in Base64 with the search parameters, and on a
     * body-bearing response stores the results and opens the result screen. One-way and local
     * searches pass empty strings for the drop date and drop time.
     */
    private void searchVehicle(String type,String from_id,String to_id,String jour_date,String drop_date,String pickup_time,String drop_time) {
        loading.show();
        Call<Data_Model_Array> call;
        call = Retrofit_Call.getApi().searchVehicle(new Global_Methods().Base64Encode(Common.API_KEY), type, from_id, to_id, jour_date, drop_date, pickup_time,drop_time);
        // The key is masked in the logged query string, while the other parameters are logged as
        // sent.
        Log.d("SSSSS", "?api_key=***" + "&type=" + type + "&from_id=" + from_id + "&to_id=" + to_id + "&jour_date=" + jour_date+"&drop_date="+drop_date +"&pickup_time="+pickup_time+"&drop_time="+drop_time);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // A response with an error status has no body: say so and stay on the search form.
                if (response.body() == null) {
                    loading.dismiss();
                    MDToast.makeText(getContext(), getString(R.string.error_msg_unknown), MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                    return;
                }
                // Results are stored in the static Common.search_result before the result activity
                // starts.
                Common.search_result = response.body().getData();
                Log.d("SSSSS", new Gson().toJson(Common.search_result));
               // The dates and times are stored before startActivity, so they are in ShareUtils
               // when the new screen opens.
               shareUtils.saveString("jDate",jour_date);
               shareUtils.saveString("jTime",pickup_time);
               shareUtils.saveString("dTime",drop_time);
               shareUtils.saveString("dDate",drop_date);
                startActivity(new Intent(getContext(), SearchResutActivity.class));
                loading.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("SSSSS", "Error  : " + t.toString());
                btnSearch.setEnabled(true);
                MDToast.makeText(getContext(), "Please Connect Internet", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                loading.dismiss();
            }
        });
    }

    /**
     * Opens a time picker for the row whose date is priv_date. When that date equals today's date
     * in dd-MM-yyyy, a time earlier than now is refused with a toast; any other date accepts any
     * time. The accepted time is written as zero-padded HH:mm and the row's icon is hidden.
     */
    private void pickTime(String priv_date, final TextView textView, final ImageView imageView) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        final String aaj_ka_date = sdf.format(new Date());

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        // The dialog starts at the current hour and minute in 12-hour display, but the listener
        // receives a 0 to 23 hour, so the stored text is in 24-hour form.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override

            public void onTimeSet(TimePicker timePicker, int hour, int minute) {

                // selectedTime keeps today's date and only takes the picked hour and minute, so
                // the comparison with the current time is made within today.
                Calendar selectedTime = Calendar.getInstance();
                Calendar currentTime = Calendar.getInstance();
                selectedTime.set(Calendar.HOUR_OF_DAY, hour);
                selectedTime.set(Calendar.MINUTE, minute);

                if (priv_date.equals(aaj_ka_date)) {

                    if (selectedTime.getTimeInMillis() >= currentTime.getTimeInMillis()) {

                        // Each part under 10 gets a leading zero. Example: 9 and 5 give "09:05",
                        // 14 and 7 give "14:07", and 14 and 30 give "14:30".
                        if (hour < 10 && minute < 10) {
                            textView.setText("0" + hour + ":0" + minute);
                        } else if (hour < 10) {
                            textView.setText("0" + hour + ":" + minute);
                        } else if (minute < 10) {
                            textView.setText(hour + ":0" + minute);
                        } else {
                            textView.setText(hour + ":" + minute);
                        }
                        imageView.setVisibility(View.GONE);


                    } else {
                        Toast.makeText(getContext(), "Travel Time can't be smaller than current Time ", Toast.LENGTH_LONG).show();
                    }

                } else {
                    // Same formatting for a future date, with no check against the clock.
                    if (hour < 10 && minute < 10) {
                        textView.setText("0" + hour + ":0" + minute);
                    } else if (hour < 10) {
                        textView.setText("0" + hour + ":" + minute);
                    } else if (minute < 10) {
                        textView.setText(hour + ":0" + minute);
                    } else {
                        textView.setText(hour + ":" + minute);
                    }
                    imageView.setVisibility(View.GONE);

                }


            }
        }, hour, minutes, false);
        timePickerDialog.setTitle("Select Time");

        timePickerDialog.show();
    }

    /**
     * Requests banners; a successful response with items shows and fills the slider, and an empty
     * list hides it. Failures are only logged, and unsuccessful status codes change nothing.
     */
    private void getBanner(){
        Retrofit_Call.getApi().getBanner(new Global_Methods().Base64Encode(Common.API_KEY)).enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                if (response.isSuccessful()){
                    Data_Model_Array arrayList = response.body();
                    if (!arrayList.getData().isEmpty()){
                        sliderView.setVisibility(View.VISIBLE);
                        prepareBanner(arrayList.getData());
                    }else {
                        sliderView.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("SSSSSSSSSS", "onFailure: "+t.toString().length());
            }
        });



    }

    /**
     * Gives the slider an adapter over the banner items and sets its indicator, transition,
     * colours and a four-second scroll interval, then starts auto-cycling once everything is
     * configured.
     */
    private void prepareBanner(ArrayList<Datamodel> datamodels) {
        SliderAdapter adapter = new SliderAdapter(datamodels);
        sliderView.setSliderAdapter(adapter);
        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM);
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(2);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        sliderView.setScrollTimeInSec(4);
        sliderView.startAutoCycle();
    }

}
