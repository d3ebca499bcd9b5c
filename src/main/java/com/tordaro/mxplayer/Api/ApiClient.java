package com.tordaro.mxplayer.Api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients of the status API. Their base URLs are settings (system properties), so that
 * a run points them at the server it starts; getClient1 serves the festival row and falls back to
 * getClient's URL.
 */
public class ApiClient {
    public static final String BASE_URL_SETTING = "com.tordaro.mxplayer.api.url";
    public static final String BASE_URL1_SETTING = "com.tordaro.mxplayer.api.url1";
    private static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    public static Retrofit getClient() {
        return build(System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL));
    }

    public static Retrofit getClient1() {
        return build(System.getProperty(BASE_URL1_SETTING, System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL)));
    }

    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
