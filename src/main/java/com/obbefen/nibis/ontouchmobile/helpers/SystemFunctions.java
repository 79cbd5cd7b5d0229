/*
 * Wraps the runtime permission check for one permission. Callers can proceed at once when it is
 * already granted, and otherwise wait for onRequestPermissionsResult.
 */
package com.obbefen.nibis.ontouchmobile.helpers;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class SystemFunctions {

    /**
     * True when the permission is granted. Otherwise asks for it and returns false; the answer
     * comes to the activity's onRequestPermissionsResult under requestCode. The message is shown
     * when Android says a reason should be given.
     */
    public static boolean checkPermission(Activity activity, String permission, int requestCode, String message) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            ToastHelper.show(message, activity);
        }
        // The request is made even when the rationale toast was shown, so the system dialog
        // follows the toast. A false return means the caller must continue from the result
        // callback.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
