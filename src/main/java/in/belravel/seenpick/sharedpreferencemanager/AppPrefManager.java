/*
 * Wraps one private SharedPreferences file. The typed getters and setters use fixed keys through
 * getBoolean, setBoolean and storeData, which are public so other code can use its own keys. Each
 * write is committed before the method returns.
 */
package in.belravel.seenpick.sharedpreferencemanager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-level settings: the push token, whether registration is done, the verified mobile number
 * and flags such as the coach marks already shown, each under its own key.
 */
public class AppPrefManager {
    private static final String PREF_NAME = "seenpick-app-preferences";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String KEY_REGISTRATION_STATUS = "registration_status";
    private static final String KEY_USER_MOBILE_NUMBER = "user_mobile_number";

    private SharedPreferences preferences;

    public AppPrefManager(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getDEVICE_TOKEN() {
        // Reads as an empty string until a token is stored.
        return preferences.getString(KEY_DEVICE_TOKEN, "");
    }

    public void setDEVICE_TOKEN(String deviceToken) {
        storeData(KEY_DEVICE_TOKEN, deviceToken);
    }

    public boolean getRegistrationStatus() {
        // Reads false until setRegistrationStatus(true) is called.
        return getBoolean(KEY_REGISTRATION_STATUS);
    }

    public void setRegistrationStatus(boolean registered) {
        setBoolean(KEY_REGISTRATION_STATUS, registered);
    }

    public String getUserMobileNumber() {
        return preferences.getString(KEY_USER_MOBILE_NUMBER, "");
    }

    public void setUserMobileNumber(String mobileNumber) {
        storeData(KEY_USER_MOBILE_NUMBER, mobileNumber);
    }

    /**
     * A key never set reads false.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        // commit writes to disk synchronously and blocks the calling thread; its result is
        // ignored.
        preferences.edit().putBoolean(key, value).commit();
    }

    public void storeData(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    /**
     * The value is stored as an int, so it must be read back with getInt; reading it with
     * getString throws ClassCastException.
     */
    public void storeData(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }
}
