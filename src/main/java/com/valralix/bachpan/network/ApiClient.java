/*
 * Holds two Retrofit instances, one per base URL, that the whole app shares. Each is built on its
 * first request and reused after that. Both use the same setup: callbacks on the main thread,
 * scalar conversion first and Gson after it.
 */
package com.valralix.bachpan.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    // SchoolLineService (ASP.NET) paths of ApiInterface
    public static final String BASE_URL = "https://services.schoolportal.example/";
    // index.php?apikey=..&abr=.. paths of ApiInterface
    public static final String SKAP_BASE_URL = "https://api.schoolportal.example/";
    /**
     * Built by getClient on first use; it stays null until then.
     */
    private static Retrofit retrofit = null;
    private static Retrofit skapretrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = build(BASE_URL);
        }
        return retrofit;
    }

    /**
     * Same lazy pattern as getClient, for the second base URL.
     */
    public static Retrofit getskapprodclient() {
        if (skapretrofit == null) {
            skapretrofit = build(SKAP_BASE_URL);
        }
        return skapretrofit;
    }

    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                // Answers are handled on the main thread, as Retrofit does on Android itself.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
