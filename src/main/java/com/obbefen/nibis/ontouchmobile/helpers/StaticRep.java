/*
 * Holds per-session values in memory: the device and company identifiers, the auth response, the
 * current user, the API URL, and the selected org unit and pos unit ids. Some getters load lazily,
 * reading the secure Android id or stored MobAppSettings only while the field is empty.
 * getCurrentUser calls App.ReturnToLogin when no user is set. setDefaultIds fills the unit ids
 * from the first enabled CompanyOrgUnitState.
 */
package com.obbefen.nibis.ontouchmobile.helpers;

import android.provider.Settings;
import android.text.TextUtils;

import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.model.CompanyOrgUnitState;
import com.obbefen.nibis.ontouchmobile.model.MobAppSettings;
import com.obbefen.nibis.ontouchmobile.model.User;
import com.obbefen.nibis.ontouchmobile.model.api.AuthResponse;

public class StaticRep {

    private String DeviceId;
    private String CompanyIdentifier;
    private AuthResponse Auth;
    private User CurrentUser;
    private boolean FirstRun = true;
    private String ApiUrl;
    /**
     * Only setDefaultIds changes this field, because there is no setter for it.
     */
    private long OrgUnitId;
    private long PosUnitId;

    public String getToken() {
        // Returns "bearer " followed by the token, or an empty string while no auth is set.
        return Auth == null ? "" : "bearer " + Auth.token;
    }

    public String getCompanyIdentifier() {
        // A null or empty value triggers a load from settings. If no settings are stored, the
        // value stays null and the load is tried again on the next call.
        if (TextUtils.isEmpty(CompanyIdentifier)) {
            MobAppSettings settings = MobAppSettings.get();
            if (settings != null) {
                CompanyIdentifier = settings.companyIdentifier;
            }
        }
        return CompanyIdentifier;
    }

    public void setCompanyIdentifier(String identifier) {
        CompanyIdentifier = identifier;
    }

    public String getDeviceId() {
        if (DeviceId == null) {
            DeviceId = Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public AuthResponse getAuth() {
        return Auth;
    }

    public void setAuth(AuthResponse auth) {
        Auth = auth;
    }

    public User getCurrentUser() {
        if (CurrentUser == null) {
            // Callers receive null after App.ReturnToLogin, so they must handle a null user.
            App.ReturnToLogin();
            return null;
        }
        return CurrentUser;
    }

    public void setCurrentUser(User user) {
        CurrentUser = user;
    }

    public void UpdateCurrentUser() {
        if (getCurrentUser() != null) {
            // Replaces the in-memory user with the stored row that has the same externalId. When
            // no user is set, this goes through the App.ReturnToLogin path instead.
            CurrentUser = User.getByExternalId(getCurrentUser().externalId);
        }
    }

    public String getApiUrl() {
        return ApiUrl;
    }

    public void setApiUrl(String url) {
        ApiUrl = url;
    }

    public boolean isFirstRun() {
        return FirstRun;
    }

    public void setFirstRun(boolean firstRun) {
        FirstRun = firstRun;
    }

    public void setDefaultIds() {
        CompanyOrgUnitState companyOUS = CompanyOrgUnitState.GetFirstEnabled();
        // With no enabled row, both ids keep their values, which are 0 until first set.
        if (companyOUS != null) {
            OrgUnitId = companyOUS.orgUnitId;
            PosUnitId = companyOUS.posUnitId;
        }
    }

    public long getOrgUnitId() {
        return OrgUnitId;
    }

    public long getPosUnitId() {
        return PosUnitId;
    }

    public void setPosUnitId(long posUnitId) {
        PosUnitId = posUnitId;
    }

}
