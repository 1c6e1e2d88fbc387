/*
 * Builds one Retrofit client the first time it is asked for and returns that same object on every
 * later call.
 */
package com.cyrebex.applified.network;

import com.cyrebex.applified.business.UTSContants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app, with Gson. Its base URL is UTSContants.API_URL unless the
 * system property uts.api.url names another server.
 */
public class RetrofitInstance {

    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance() {
        // The base URL is read only here, so the property must be set before the first call;
        // setting it later has no effect on the cached client.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("uts.api.url", UTSContants.API_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
