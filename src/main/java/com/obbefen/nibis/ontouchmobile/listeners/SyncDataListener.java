package com.obbefen.nibis.ontouchmobile.listeners;

/**
 * Callbacks before and after a data sync, plus progress reported as a count of loaded items.
 */
public interface SyncDataListener {
    void onPreExecute();
    void onPostExecute();
    void onProgressUpdate(int loadedCount);
}
