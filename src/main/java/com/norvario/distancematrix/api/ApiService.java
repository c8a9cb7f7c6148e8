/*
 * Declares the Retrofit endpoints for two JSON lookups: a distance matrix between origins and
 * destinations, and a geocode of one address. Retrofit builds the implementation. Each method
 * returns at once and hands the parsed model to its Callback later. The constants name the query
 * parameters and join into relative paths, such as "/distancematrix/json".
 */
package com.norvario.distancematrix.api;

import android.support.annotation.Nullable;

import com.norvario.distancematrix.api.models.DistanceMatrixModel;
import com.norvario.distancematrix.api.models.GeocodeResponse;
import com.norvario.distancematrix.api.models.ModelValidation;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ApiService {

    String QUERY_KEY = "key";

    String DISTANCE_MATRIX_ACTION = "/distancematrix";
    String DISTANCE_MATRIX_QUERY_ORIGINS = "origins";
    String DISTANCE_MATRIX_QUERY_DESTINATIONS = "destinations";
    String DISTANCE_MATRIX_QUERY_MODE = "mode";
    String DISTANCE_MATRIX_QUERY_LANGUAGE = "language";

    String GEOCODE_ACTION = "/geocode";
    String GEOCODE_QUERY_ADDRESS = "address";

    String FORMAT = "/json";

    /**
     * The API key and every request value go in the query string. Retrofit leaves a null mode or
     * language out of the URL entirely.
     */
    @GET(DISTANCE_MATRIX_ACTION + FORMAT)
    void distanceMatrix(
            @Query(QUERY_KEY) String key,
            @Query(DISTANCE_MATRIX_QUERY_ORIGINS) String origins,
            @Query(DISTANCE_MATRIX_QUERY_DESTINATIONS) String destinations,
            @Query(DISTANCE_MATRIX_QUERY_MODE) @Nullable ModelValidation mode,
            @Query(DISTANCE_MATRIX_QUERY_LANGUAGE) @Nullable String language,
            Callback<DistanceMatrixModel> responseCallback
    );

    @GET(GEOCODE_ACTION + FORMAT)
    void geocode(@Query(QUERY_KEY) String key,
                 @Query(GEOCODE_QUERY_ADDRESS) String address,
                 Callback<GeocodeResponse> responseCallback);
}
