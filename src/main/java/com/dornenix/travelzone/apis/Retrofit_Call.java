/*
 * Builds the Retrofit client for Api_Interface, pointed at the shared base URL and using Gson to
 * parse responses.
 */
package com.dornenix.travelzone.apis;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dornenix.travelzone.common.Common;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Retrofit_Call {
    // retrofit call
    public static Api_Interface getApi() {

        // Lenient mode lets Gson accept loosely formed JSON from the server.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Common.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // A new client is created on every call, and nothing is cached here.
        return retrofit.create(Api_Interface.class);
    }
}
