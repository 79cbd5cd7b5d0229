/*
 * Builds and caches one Retrofit client for the service interface, converting JSON bodies with
 * Gson and passing requests through error, auth-header and basic logging interceptors. The base
 * URL is read from the app settings only when the client is built, so after the URL changes
 * InvalidateApi must run before getApi picks up the new one. TestApi probes a given URL with a
 * throwaway client by sending an empty authorize request, then reports through one of two
 * callbacks.
 */
package com.obbefen.nibis.ontouchmobile.api;

import com.obbefen.nibis.ontouchmobile.api.interceptors.AuthHeadersInterceptor;
import com.obbefen.nibis.ontouchmobile.api.interceptors.ErrorInterceptor;
import com.obbefen.nibis.ontouchmobile.model.MobAppSettings;
import com.obbefen.nibis.ontouchmobile.model.api.AuthReq;
import com.obbefen.nibis.ontouchmobile.model.api.AuthResponse;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OnTouchApi {
    private static OnTouchApiInterface Api;

    public static OnTouchApiInterface getApi() {
        // Built on first use and reused until InvalidateApi clears the field.
        if (Api == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            // Interceptors run in the order added, so the logging interceptor, added last, sees
            // each request after the other two have handled it.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .addInterceptor(new ErrorInterceptor())
                    .addInterceptor(new AuthHeadersInterceptor())
                    .addInterceptor(interceptor)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(MobAppSettings.get().apiUrl)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            Api = retrofit.create(OnTouchApiInterface.class);
        }
        return Api;
    }

    public static void InvalidateApi() {
        Api = null;
    }

    public static void TestApi(String apiUrl, final Callable<Void> success, final Callable<Void> fail) {
        // No interceptors here, so the probe goes out without auth headers or error handling.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        OnTouchApiInterface api;
        api = retrofit.create(OnTouchApiInterface.class);

        AuthReq request = new AuthReq();
        // The body is a fresh AuthReq with no fields set; the probe only checks that the server
        // answers.
        Call<AuthResponse> call = api.Authorize(request);
        call.enqueue(new Callback<AuthResponse>() {
            @Override
            public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                // Any HTTP response, even an error status, counts as success; only transport or
                // parsing failures reach onFailure. On Android, Retrofit delivers these callbacks
                // on the main thread.
                try {
                    if (success != null)
                        success.call();
                } catch (Exception e) {
                    // Exceptions thrown by a callable are printed and not passed on.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<AuthResponse> call, Throwable t) {
                try {
                    if (fail != null)
                        fail.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }
}
