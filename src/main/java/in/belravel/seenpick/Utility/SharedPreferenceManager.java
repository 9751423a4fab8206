/*
 * Wraps one app-private SharedPreferences file in typed getters and setters; every setter writes
 * synchronously through commit(), and each getter falls back to a fixed default when the key is
 * missing. Objects are stored as Gson JSON strings under a key and parsed back into a requested
 * class. getUserID builds on that by reading the user record kept under "user_data".
 */
package in.belravel.seenpick.Utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import in.belravel.entity.UserDetails;

public class SharedPreferenceManager {
    private final String SHARED_PREF_NAME = "seenpick-shared-preferences";
    private SharedPreferences mSharedPreference;

    public SharedPreferenceManager(Context mContext) {
        mSharedPreference = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setStringValue(String KEY, String VALUE) {
        mSharedPreference.edit().putString(KEY, VALUE).commit();
    }

    public String getStringValue(String KEY) throws NullPointerException {

        // Returns null when the key is missing, and getObject passes that null straight to Gson.
        return mSharedPreference.getString(KEY, null);
    }

    public void setIntValue(String KEY, int VALUE) {
        mSharedPreference.edit().putInt(KEY, VALUE).commit();
    }

    public int getIntValue(String KEY) {
        // A missing key reads as -1, which cannot be told apart from a stored -1.
        return mSharedPreference.getInt(KEY, -1);
    }

    public void setBooleanValue(String KEY, boolean VALUE) {
        mSharedPreference.edit().putBoolean(KEY, VALUE).commit();
    }

    public boolean getBooleanValue(String KEY) {
        return mSharedPreference.getBoolean(KEY, false);
    }

    public void clearSharedPreference() {
        mSharedPreference.edit().clear().commit();
    }

    public void putObject(String KEY, Object object) {
        setStringValue(KEY, new Gson().toJson(object));
    }

    public <T> T getObject(String KEY, Class<T> classofT) {
        String gson = getStringValue(KEY);
        Object value = null;
        try {
            // Gson returns null for a null string, so a missing key yields null; malformed JSON is
            // caught and printed, and null is returned then too.
            value = new Gson().fromJson(gson, classofT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return (T) value;
    }

    /**
     * Set Long Value in SharedPreferences
     *
     * @param key Key for SharedPreferences
     * @param val value of Key
     */
    public void setLongValue(String key, long val) {
        mSharedPreference.edit().putLong(key, val).commit();
    }


    /**
     * Returns the value saved for the Key Provided
     * If no such key is found 0 is returned by default
     *
     * @param KEY Key for SharedPreferences
     *
     * @return value of the Key
     */
    public long getLongValue(String KEY) {
        return mSharedPreference.getLong(KEY, 0);
    }



    public String getUserID() {
        UserDetails userDetails = getObject("user_data", UserDetails.class);
        if (userDetails != null)
            return userDetails.getUserID();
        // With no stored user, or a record that fails to parse, the ID reads as the string "0".
        return "0";
    }
}
