/*
 * Holds process-wide static state that screens share: the API key, the base URL with its image
 * folders, the logged-in user list, the current selection lists and the details passed between
 * screens.
 */
package com.dornenix.travelzone.common;

import com.dornenix.travelzone.datamodels.Datamodel;

import java.util.ArrayList;

public class Common {
    public static String API_KEY = "YOUR_API_KEY";

    public static String BASE_URL = "https://travel-api.example/travelzone/";
    /**
     * These are derived from BASE_URL once, at class initialization, so changing BASE_URL later
     * leaves them pointing at the old host.
     */
    public static String USER_IMG_URL = Common.BASE_URL + "admin/upload/users/";
    public static String VEHICLE_IMG_URL = Common.BASE_URL + "admin/upload/vehicle/";
    public static String BANNER_IMG_URL = Common.BASE_URL + "admin/upload/";

    // data model 

    public static ArrayList<Datamodel> user_arraylist = new ArrayList<>();
    /**
     * Single shared slots: whatever screen sets one last replaces what another screen stored.
     */
    public static Datamodel click_details;
    public static Datamodel book_details;
    public static Datamodel reschedule_details;
    public static ArrayList<Datamodel> from_cities = new ArrayList<>();
    public static ArrayList<Datamodel> to_cities = new ArrayList<>();
    public static ArrayList<Datamodel> search_result = new ArrayList<>();
    public static String MOBILE = "", GEO_LOCATION = "", OTP_CODE = "";

    public static String PAID_FROM = "";

}
