/*
 * Reads the error body of a Retrofit response into a string. It returns an empty string when there
 * is no response or no error body.
 */
package com.obbefen.nibis.ontouchmobile.helpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ResponseBodyHelper {

    public static String getErrorMessage(Response<?> response) {
        if (response == null) {
            return "";
        }
        ResponseBody errorBody = response.errorBody();
        if (errorBody == null) {
            return "";
        }
        return convertStreamToString(errorBody.byteStream());
    }

    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // Every line gets a trailing newline, so a body with lines a and b comes back as
                // a, newline, b, newline.
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            // On a read error, the text read up to that point is still returned.
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed even when reading failed.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

}
