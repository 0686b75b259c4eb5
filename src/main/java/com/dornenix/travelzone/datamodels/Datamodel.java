/*
 * A flat holder of String fields that Gson fills from one JSON object. Every value stays a String,
 * counts and amounts included, so callers must parse numbers themselves. A field without
 * @SerializedName binds to the JSON key spelled like the field name, and an annotated field binds
 * to its snake_case key instead. Only some fields have setters. The others can still be filled by
 * Gson, which writes fields directly, and are otherwise only read.
 */
package com.dornenix.travelzone.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the backend's "data" list: a city, a vehicle with its fares, an offer, an order,
 * a booking or a charge. Fields stay null when the backend leaves their key out.
 */
public class Datamodel {
    private String name;
    /**
     * The keys "from_id" and "to_id" land here. The plain from and to fields below bind to the
     * separate keys "from" and "to", so one row can carry both pairs.
     */
    @SerializedName("from_id") private String fromId;
    @SerializedName("to_id") private String toId;
    private String from;
    private String to;
    private String photo;
    private String vehicle;
    /**
     * The annotation is needed because the JSON key is "time_limit". Without it Gson would look
     * for "timeLimit" and leave the field null.
     */
    @SerializedName("time_limit") private String timeLimit;
    @SerializedName("km_limit") private String kmLimit;
    @SerializedName("seat_no") private String seatNo;
    /**
     * Fare parts stay strings exactly as sent, for example "1500", so any sum must parse them
     * first. A missing key gives null here, not "0".
     */
    private String rate;
    private String gst;
    @SerializedName("toll_charge") private String tollCharge;
    /**
     * pg_charge and night_charge keep the JSON spelling as their field names, unlike tollCharge
     * above. Both ways bind to the snake_case keys.
     */
    private String pg_charge;
    private String night_charge;
    /**
     * night_rent, no_of_days and per_night_rent arrive as three separate values. This class does
     * no arithmetic between them.
     */
    @SerializedName("night_rent") private String nightRent;
    @SerializedName("no_of_days") private String noOfDays;
    @SerializedName("per_night_rent") private String perNightRent;
    private String charge_msg;
    private String total;
    private String offer;
    private String offer_id;
    /**
     * The dates and times are kept in whatever text form the JSON carries. Nothing here parses or
     * checks them.
     */
    private String journey_date;
    private String t_time;
    private String drop_date;
    private String drop_time;
    private String travel_type;
    /**
     * user_id, username and email bind to their own keys. The g_-prefixed fields below bind to
     * other keys, so the two sets can hold different values.
     */
    private String user_id;
    private String username;
    private String email;
    private String g_name;
    private String g_mob;
    private String g_email;
    private String pickup;
    private String dropping;
    /**
     * The ids and the cancelable and reschedule values are plain strings, and this class does not
     * interpret them.
     */
    private String order_id;
    private String enquiry_id;
    private String booking_id;
    private String booking_status;
    private String cancelable;
    private String reschedule;
    /**
     * pay_from and txn_id are read-only here, and Gson is their only writer.
     */
    private String pay_from;
    private String txn_id;
    private String bill_link;
    private String rating;
    /**
     * The refund values ref_amt, ref_date and refund_status have getters only.
     */
    private String ref_amt;
    private String ref_date;
    private String refund_status;
    /**
     * amount, refund and message close the list of keys, and none of them has a setter.
     */
    private String amount;
    private String refund;
    private String message;

    public String getName() { return name; }
    public String getFromId() { return fromId; }
    public void setFromId(String fromId) { this.fromId = fromId; }
    public String getToId() { return toId; }
    public void setToId(String toId) { this.toId = toId; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    public String getPhoto() { return photo; }
    public String getVehicle() { return vehicle; }
    public void setVehicle(String vehicle) { this.vehicle = vehicle; }
    public String getTimeLimit() { return timeLimit; }
    public void setTimeLimit(String timeLimit) { this.timeLimit = timeLimit; }
    public String getKmLimit() { return kmLimit; }
    public void setKmLimit(String kmLimit) { this.kmLimit = kmLimit; }
    public String getSeatNo() { return seatNo; }
    public String getRate() { return rate; }
    public void setRate(String rate) { this.rate = rate; }
    public String getGst() { return gst; }
    public void setGst(String gst) { this.gst = gst; }
    public String getTollCharge() { return tollCharge; }
    public void setTollCharge(String tollCharge) { this.tollCharge = tollCharge; }
    public String getPg_charge() { return pg_charge; }
    public void setPg_charge(String pg_charge) { this.pg_charge = pg_charge; }
    public String getNight_charge() { return night_charge; }
    public void setNight_charge(String night_charge) { this.night_charge = night_charge; }
    public String getNightRent() { return nightRent; }
    public void setNightRent(String nightRent) { this.nightRent = nightRent; }
    public String getNoOfDays() { return noOfDays; }
    public void setNoOfDays(String noOfDays) { this.noOfDays = noOfDays; }
    public String getPerNightRent() { return perNightRent; }
    public void setPerNightRent(String perNightRent) { this.perNightRent = perNightRent; }
    public String getCharge_msg() { return charge_msg; }
    public String getTotal() { return total; }
    public void setTotal(String total) { this.total = total; }
    public String getOffer() { return offer; }
    public String getOffer_id() { return offer_id; }
    public void setOffer_id(String offer_id) { this.offer_id = offer_id; }
    public String getJourney_date() { return journey_date; }
    public void setJourney_date(String journey_date) { this.journey_date = journey_date; }
    public String getT_time() { return t_time; }
    public void setT_time(String t_time) { this.t_time = t_time; }
    /**
     * drop_date, drop_time and travel_type have setters but no getter in this class. Gson reads
     * fields directly, so once set they still appear when the object is serialized.
     */
    public void setDrop_date(String drop_date) { this.drop_date = drop_date; }
    public void setDrop_time(String drop_time) { this.drop_time = drop_time; }
    public void setTravel_type(String travel_type) { this.travel_type = travel_type; }
    public String getUser_id() { return user_id; }
    public void setUser_id(String user_id) { this.user_id = user_id; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getEmail() { return email; }
    public String getG_name() { return g_name; }
    public void setG_name(String g_name) { this.g_name = g_name; }
    public String getG_mob() { return g_mob; }
    public void setG_mob(String g_mob) { this.g_mob = g_mob; }
    public String getG_email() { return g_email; }
    public void setG_email(String g_email) { this.g_email = g_email; }
    public String getPickup() { return pickup; }
    public void setPickup(String pickup) { this.pickup = pickup; }
    public String getDropping() { return dropping; }
    public void setDropping(String dropping) { this.dropping = dropping; }
    public String getOrder_id() { return order_id; }
    public String getEnquiry_id() { return enquiry_id; }
    public String getBooking_id() { return booking_id; }
    public String getBooking_status() { return booking_status; }
    public String getCancelable() { return cancelable; }
    public String getReschedule() { return reschedule; }
    public String getPay_from() { return pay_from; }
    public String getTxn_id() { return txn_id; }
    public String getBill_link() { return bill_link; }
    public String getRating() { return rating; }
    public void setRating(String rating) { this.rating = rating; }
    public String getRef_amt() { return ref_amt; }
    public String getRef_date() { return ref_date; }
    public String getRefund_status() { return refund_status; }
    public String getAmount() { return amount; }
    public String getRefund() { return refund; }
    public String getMessage() { return message; }
}
