/*
 * Builds its own Retrofit client on Common.BASE_URL, apart from Retrofit_Call, with the scalars
 * converter so the hash body comes back as a raw String instead of parsed JSON. BASE_URL is read
 * once, in the constructor, so changing it later does not affect an existing instance. newHashCall
 * only creates the call, and the caller chooses execute or enqueue.
 */
package com.dornenix.travelzone.payments;

import com.dornenix.travelzone.common.Common;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Asks the backend for the merchant hash of a payment, as plain text.
 */
public class ServiceWrapper {

    interface HashService {
        /**
         * The path is relative and is resolved against BASE_URL, which Retrofit requires to end in
         * "/".
         */
        @GET("mobile_app_api/get_hash.php")
        Call<String> getHash(
                @Query("key") String key,
                @Query("txnid") String txnid,
                @Query("amount") String amount,
                @Query("productinfo") String productinfo,
                @Query("firstname") String firstname,
                @Query("email") String email
        );
    }

    private final HashService service;

    // interceptor may be null
    public ServiceWrapper(Interceptor interceptor) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // Passing null builds a plain client with no extra interceptor.
        if (interceptor != null) {
            client.addInterceptor(interceptor);
        }
        service = new Retrofit.Builder()
                .baseUrl(Common.BASE_URL)
                .client(client.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(HashService.class);
    }

    /**
     * The six arguments become the six query parameters, in the order declared in HashService.
     * Each call returns a new Call that has not run yet.
     */
    public Call<String> newHashCall(String key, String txnid, String amount, String productinfo, String firstname, String email) {
        return service.getHash(key, txnid, amount, productinfo, firstname, email);
    }
}
