/*
 * Declares the Retrofit endpoints of the freight backend; Retrofit builds the implementation, as
 * rate_estimate_entry does with RetrofitInstance and create. Every method sends the caller's token
 * in the Authorization header and returns an unexecuted Call that the caller enqueues. Responses
 * without their own data class come back as a raw Gson JsonObject.
 */
package com.cyrebex.applified.network;

import com.google.gson.JsonObject;
import com.cyrebex.applified.data.RateEstimateRequest;
import com.cyrebex.applified.data.SupportRequest;
import com.cyrebex.applified.data.locations;
import com.cyrebex.applified.data.loginData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UTSDataService {
    @POST("login")
    Call<loginData> login(@Header("Authorization") String authToken);

    @GET("location")
    Call<locations> locations(@Header("Authorization") String authToken);

    /**
     * search and tracing share the tracing path and differ only in their query parameters;
     * Retrofit leaves out any query parameter passed as null, so callers can pass null for filters
     * they do not use.
     */
    @GET("tracing")
    Call<JsonObject> search(@Header("Authorization") String authToken,
                            @Query("location.locationID") String locationID,
                            @Query("utsID") String utsID,
                            @Query("poNumber") String poNumber,
                            @Query("bolNumber") String bolNumber,
                            @Query("customerID") String customerID,
                            @Query("proNumber") String proNumber
    );

    @GET("tracing")
    Call<JsonObject> tracing(@Header("Authorization") String authToken,
                            @Query("direction") String direction,
                            @Query("location.locationID") String locationID,
                            @Query("currentShipments") Boolean currentShipments
    );


    @GET("accessorial")
    Call<JsonObject> accessorials(@Header("Authorization") String authToken);


    @POST("support")
    Call<JsonObject> support(@Header("Authorization") String authToken, @Body SupportRequest request);

    @POST("rateestimate")
    Call<JsonObject> computeRate(@Header("Authorization") String authToken, @Body RateEstimateRequest request);


}
