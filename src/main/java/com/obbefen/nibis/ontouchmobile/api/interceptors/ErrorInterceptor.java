/*
 * Watches responses on the OkHttp chain for status 401 and triggers App.ReturnToLogin as a side
 * effect. The caller still receives that response and handles it as usual.
 */
package com.obbefen.nibis.ontouchmobile.api.interceptors;

import com.obbefen.nibis.ontouchmobile.app.App;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * An unauthorized answer (401) sends the user back to the login screen. Every answer is passed
 * on unchanged.
 */
public class ErrorInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == 401) {
            App.ReturnToLogin();
        }
        return response;
    }
}
