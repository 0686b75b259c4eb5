/*
 * Declares the server endpoints as Retrofit calls, which Retrofit_Call turns into a working client
 * whose relative paths resolve against the base URL. Every method sends api_key as a query
 * parameter and returns a Call whose body is parsed into Data_Model_Array. Most endpoints are GETs
 * that carry a no-cache header and a fixed User-Agent. The two exceptions, register and
 * updatePhoto, are multipart POSTs that add a file part. The cancel_booking and reschedule_booking
 * paths are each shared by two methods, which the server tells apart by the tag value and the
 * other parameters sent.
 */
package com.dornenix.travelzone.apis;

import com.dornenix.travelzone.datamodels.Data_Model_Array;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit implements this interface at runtime. Each returned Call runs only when the caller
 * invokes execute or enqueue, and it can run only once, so a retry needs a clone. Query values are
 * URL-encoded, and a null value drops that parameter from the URL.
 */
public interface Api_Interface {

    // api to send otp
    @Headers({"Cache-Control: max-age=0", "User-Agent: My-App-Name"})
    @GET("mobile_app_api/send_otp.php")
    Call<Data_Model_Array> sendOtp(
            @Query("api_key") String api_key,
            @Query("mobile") String mobile,
            @Query("otp") String otp
    );

    // api to register
    @Multipart
    @POST("mobile_app_api/register.php")
    Call<Data_Model_Array> register(
            @Query("api_key") String api_key,
            @Query("data") String data,
            @Part MultipartBody.Part file
    );

    // api to register without file
    @Headers({"Cache-Control: max-age=0", "User-Agent: My-App-Name"})
    @GET("mobile_app_api/register.php")
    Call<Data_Model_Array> registerWithoutFile(
            @Query("api_key") String api_key,
            @Query("data") String data
    );

    // api to send enquiry
    @Headers({"Cache-Control: max-age=0", "User-Agent: My-App-Name"})
    @GET("mobile_app_api/booking_insert.php")
    Call<Data_Model_Array> sendEnquiry(
            @Query("api_key") String api_key,
            @Query("data") String data
    );

    // api for searching vehicle
    @Headers({"Cache-Control: max-age=0", "User-Agent: My-App-Name"})
    @GET("mobile_app_api/travel_search.php")
    Call<Data_Model_Array> searchVehicle(
            @Query("api_key") String api_key,
           @Query("type") String type,
            @Query("from_id") String from_id,
            @Query("to_id") String to_id,
            @Query("jour_date") String jour_date,
            @Query("drop_date") String drop_date,
            @Query("pickup_time") String pickup_time,
            @Query("drop_time") String drop_time
    );

    // api to update photo
    @Multipart
    @POST("mobile_app_api/update_photo.php")
    Call<Data_Model_Array> updatePhoto(
            @Query("api_key") String api_key,
            @Query("user_id") String user_id,
            @Part MultipartBody.Part file,
            @Query("filename") String file_name
    );

    // api to get home data
    @Headers({"Cache-Control: max-age=0", "User-Agent: My-App-Name"})
    @GET("mobile_app_api/home_data.php")
    Call<Data_Model_Array> homeData(@Query("api_key") String api_key);

    // api to get banner data
    @Headers({"Cache-Control: max-age=0", "User-Agent: My-App-Name"})
    @GET("mobile_app_api/get_banner.php")
    Call<Data_Model_Array> getBanner(@Query("api_key") String api_key);

    // api to get offer data
    @Headers({"Cache-Control: max-age=0", "User-Agent: My-App-Name"})
    @GET("mobile_app_api/show_offer.php")
    Call<Data_Model_Array> getOffers(@Query("api_key") String api_key);

    // api to send payment status to server(success)
    @Headers({"Cache-Control: max-age=0", "User-Agent: My-App-Name"})
    @GET("mobile_app_api/success.php")
    Call<Data_Model_Array> paySuccess(
            @Query("api_key") String api_key,
            @Query("enquiry_id") String enquiry_id,
            @Query("payment_id") String payment_id
    );

    // api to get user bookings
    @Headers({"Cache-Control: max-age=0", "User-Agent: My-App-Name"})
    @GET("mobile_app_api/get_bookings.php")
    Call<Data_Model_Array> getBookings(
            @Query("api_key") String api_key,
            @Query("user_id") String user_id
    );

    // api to get cancellation charges
    @Headers({"Cache-Control: max-age=0", "User-Agent: My-App-Name"})
    @GET("mobile_app_api/cancel_booking.php")
    Call<Data_Model_Array> getCancelAmt(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("id") String id,
            @Query("fare") String fare,
            @Query("tdate") String tdate,
            @Query("ttime") String ttime
    );

    // api to cancel enquiry
    @Headers({"Cache-Control: max-age=0", "User-Agent: My-App-Name"})
    @GET("mobile_app_api/cancel_booking.php")
    Call<Data_Model_Array> cancelBooking(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("id") String id,
            @Query("ref_amt") String ref_amt
    );

    // api to get reschedule charges
    @Headers({"Cache-Control: max-age=0", "User-Agent: My-App-Name"})
    @GET("mobile_app_api/reschedule_booking.php")
    Call<Data_Model_Array> rescheduleAmt(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("id") String id,
            @Query("fare") String fare,
            @Query("tdate") String tdate,
            @Query("ttime") String ttime
    );

    // api to reschedule enquiry
    @Headers({"Cache-Control: max-age=0", "User-Agent: My-App-Name"})
    @GET("mobile_app_api/reschedule_booking.php")
    Call<Data_Model_Array> rescheduleBooking(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("id") String id,
            @Query("tdate") String tdate,
            @Query("ttime") String ttime,
            @Query("charge") String charge,
            @Query("payment_id") String payment_id
    );

    // api to submit rating
    @Headers({"Cache-Control: max-age=0", "User-Agent: My-App-Name"})
    @GET("mobile_app_api/submit_rating.php")
    Call<Data_Model_Array> submitRating(
            @Query("api_key") String api_key,
            @Query("id") String id,
            @Query("rating") String rating,
            @Query("review") String review
    );

    // api to pay to driver
    @Headers({"Cache-Control: max-age=0", "User-Agent: My-App-Name"})
    @GET("mobile_app_api/pay_to_driver.php")
    Call<Data_Model_Array> paytoDriver(
            @Query("api_key") String api_key,
            @Query("data") String data
    );
}
