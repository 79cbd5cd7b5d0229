package com.obbefen.nibis.ontouchmobile.listeners;

/**
 * Callbacks around sending an order: before and after the work, then success or a failure message.
 */
public interface SendOrderListener {
    void onPreExecute();
    void onPostExecute();
    void sendSuccess();
    void sendFailed(String message);
}
