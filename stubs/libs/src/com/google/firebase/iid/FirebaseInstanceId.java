// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid, not served by Maven Central).
// Here the instance id token is a random id made on this device on first use and kept in the
// running application's SharedPreferences; no Firebase server is asked.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The token, or null while no application is running to keep it. */
    public synchronized String getToken() {
        Context app = currentApplication();
        if (app == null) return null;
        SharedPreferences prefs = app.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            Log.e("FirebaseInstanceId", "no application: " + e);
            return null;
        }
    }
}
