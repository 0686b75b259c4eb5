package com.dornenix.travelzone.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values (login, chosen route, dates and times) in its SharedPreferences.
 */
public class ShareUtils {
    private final SharedPreferences preferences;

    public ShareUtils(Context context) {
        // Every instance opens the same "travelzone" file, so all of them see the same values.
        preferences = context.getSharedPreferences("travelzone", Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        // apply writes to disk in the background. A read made straight afterwards already sees the
        // new value.
        preferences.edit().putString(key, value).apply();
    }

    // a key never saved answers "", since callers compare the answer with equals
    public String getStringData(String key) {
        return preferences.getString(key, "");
    }
}
