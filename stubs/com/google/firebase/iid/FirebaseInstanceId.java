// Stand-in for Firebase Instance ID, which no registry serves: hands out a token made on the
// device (UUID-based), generated once and kept in the application's SharedPreferences so later
// calls return the same token. Never returns null and never throws.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String fallback;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        try {
            SharedPreferences prefs = ActivityThread.currentApplication()
                    .getSharedPreferences("stand_in_firebase_iid", 0);
            String token = prefs.getString("token", null);
            if (token == null) {
                token = "iid-" + UUID.randomUUID();
                prefs.edit().putString("token", token).commit();
            }
            return token;
        } catch (RuntimeException | LinkageError e) { // no application to store it in
            if (fallback == null) {
                fallback = "iid-" + UUID.randomUUID();
            }
            return fallback;
        }
    }
}
