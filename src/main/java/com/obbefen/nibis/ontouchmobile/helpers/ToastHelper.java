/*
 * Shows long-duration toasts, using either the app-wide context or a given activity.
 */
package com.obbefen.nibis.ontouchmobile.helpers;

import android.app.Activity;
import android.widget.Toast;

import com.obbefen.nibis.ontouchmobile.app.App;

public class ToastHelper {

    public static void show(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void show(String msg, Activity activity) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}
