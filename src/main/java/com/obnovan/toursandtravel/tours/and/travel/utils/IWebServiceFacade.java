/*
 * Retrofit interface for the place search web API; each method returns void and takes a Callback,
 * so Retrofit runs the request asynchronously and hands the parsed response or the error to that
 * callback.
 */
package com.obnovan.toursandtravel.tours.and.travel.utils;

import com.obnovan.toursandtravel.tours.and.travel.models.FourSquarePlaces.FourSquarePlacesResponse;
import com.obnovan.toursandtravel.tours.and.travel.models.PlaceDetail.FourSquarePlaceDetailResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The place search web API: venues near a point, and one venue's details.
 */
public interface IWebServiceFacade {

    /**
     * Every query value is a String, so numbers such as radius and limit must be formatted by the
     * caller.
     */
    @GET("/venues/search")
    void getPlaces(@Query("client_id") String clientId, @Query("client_secret") String clientSecret,
                   @Query("v") String version, @Query("ll") String latLng, @Query("query") String query,
                   @Query("categoryId") String categoryIds, @Query("radius") String radius,
                   @Query("limit") String limit, Callback<FourSquarePlacesResponse> callback);

    /**
     * The venue id fills the {id} path segment; the remaining arguments go into the query string.
     */
    @GET("/venues/{id}")
    void getPlaceDetail(@Path("id") String venueId, @Query("client_id") String clientId,
                        @Query("client_secret") String clientSecret, @Query("v") String version,
                        @Query("ll") String latLng, Callback<FourSquarePlaceDetailResponse> callback);
}
