/*
 * Declares the Retrofit GET calls to index.php that return an Example body; both overloads send
 * appname and dataindex as query parameters, and the second also sends a page size and a page
 * number.
 */
package com.tordaro.mxplayer.Api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * API HTTP endpoints definition details
 * <p/>
 */


public interface ApiInterface {

    @GET("index.php?")
    Call<Example> getImageData(@Query("appname") String appname,
                               @Query("dataindex") String dataindex);

    @GET("index.php?")
    Call<Example> getImageData(@Query("appname") String appname,
                               @Query("dataindex") String dataindex,
                               @Query("size") int maxSize,
                               @Query("page") int page);


}
