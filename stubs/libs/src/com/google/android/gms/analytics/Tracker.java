// Stand-in for Google Analytics v4's Tracker (not served by Maven Central): keeps the screen name
// and the values set on it, and logs each hit (with them) with android.util.Log instead of sending.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private final Map<String, String> values = new HashMap<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        values.put("&cd", screenName);
    }

    public void set(String key, String value) {
        values.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(values);
        all.putAll(hit);
        Log.i("GoogleAnalytics", trackingId + " hit: " + all);
    }
}
