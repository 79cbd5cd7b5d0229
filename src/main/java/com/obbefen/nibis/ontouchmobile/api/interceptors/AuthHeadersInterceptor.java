/*
 * Copies credentials from App.StaticRep into three headers on every outgoing OkHttp request. The
 * values are read at call time, so a new token after login applies to the next request without
 * rebuilding the client.
 */
package com.obbefen.nibis.ontouchmobile.api.interceptors;

import android.text.TextUtils;

import com.obbefen.nibis.ontouchmobile.app.App;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the token, the company identifier and the device id to each request. A header whose
 * value is empty or null is left out.
 */
public class AuthHeadersInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        addHeader(builder, "Authorization", App.StaticRep.getToken());
        addHeader(builder, "CompanyIdentifier", App.StaticRep.getCompanyIdentifier());
        addHeader(builder, "DeviceId", App.StaticRep.getDeviceId());
        return chain.proceed(builder.build());
    }

    private static void addHeader(Request.Builder builder, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            // header replaces any value of the same name already on the request, so a header the
            // caller set is overwritten rather than duplicated.
            builder.header(name, value);
        }
    }
}
