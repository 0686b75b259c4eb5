// Stand-in for Firebase Instance ID, which needs Google's servers: hands out a token made on the
// device (UUID-based), generated once and kept in the application's SharedPreferences so later
// calls return the same token.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here; Firebase gives null until fetched.
     */
    public synchronized String getToken() {
        SharedPreferences prefs = ActivityThread.currentApplication()
                .getSharedPreferences("stand_in_firebase_iid", 0);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = "iid-" + UUID.randomUUID();
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
