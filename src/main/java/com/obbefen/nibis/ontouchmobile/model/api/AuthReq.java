/*
 * Sends a login request through OnTouchApi without blocking and, when the reply succeeds with a
 * body, stores the AuthResponse and a User built from it in App.StaticRep, then runs success. Any
 * failure ends in fail, which first gets a message through setMessage and is then called: an
 * unsuccessful reply passes its error body text, an exception while handling passes its message,
 * and a transport failure passes the Throwable's message. The user is set only once the callback
 * runs, not when Authorize returns.
 */
package com.obbefen.nibis.ontouchmobile.model.api;

import com.obbefen.nibis.ontouchmobile.api.OnTouchApi;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.helpers.MessageCallable;
import com.obbefen.nibis.ontouchmobile.model.User;

import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthReq {
    public String userId;
    public String password;
    public int applicationType;

    /**
     * Авторизовать пользователя
     *
     * @param success что делать при успехе
     * @param fail    что делать при неудачи
     */
    public static void Authorize(final AuthReq authReq, final Callable<Void> success, final MessageCallable fail) {
        Call<AuthResponse> req = OnTouchApi.getApi().Authorize(authReq);

        req.enqueue(new Callback<AuthResponse>() {
            @Override
            public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        AuthResponse auth = response.body();
                        // The whole reply is stored before the current user is replaced, so both
                        // are in place by the time success runs.
                        App.StaticRep.setAuth(auth);
                        User user = new User();
                        user.id = auth.userId;
                        user.externalId = auth.userExternalId;
                        user.fullName = auth.fullName;
                        // The reply carries no password, so the one sent in the request is kept on
                        // the user.
                        user.password = authReq.password;
                        App.StaticRep.setCurrentUser(user);
                        if (success != null)
                            success.call();
                    } else {
                        if (fail != null) {
                            fail.setMessage(response.errorBody().string());
                            fail.call();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Reporting goes through fail, which can throw in turn; that second exception
                    // is only printed, so neither callback is retried.
                    try {
                        if (fail != null) {
                            fail.setMessage(ex.getMessage());
                            fail.call();
                        }
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<AuthResponse> call, Throwable t) {
                // A null fail means transport errors are dropped silently.
                if (fail != null) {
                    try {
                        fail.setMessage(t.getMessage());
                        fail.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
