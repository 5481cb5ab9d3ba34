// Stand-in for Crashlytics (com.crashlytics.sdk.android, not served by Maven Central): the kit the
// app hands to Fabric.with; the user identifier is only logged, no crash reports are sent.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void setUserIdentifier(String identifier) {
        Log.i("Crashlytics", "user identifier: " + identifier);
    }
}
