/*
 * Application class that enables multidex and lazily creates one shared Google Analytics tracker.
 * At start-up it stores the base context for app-wide use, configures Settings, starts VK token
 * tracking and initialises the VK and Facebook SDKs.
 */
package m1.global.tv;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKAccessTokenTracker;
import com.vk.sdk.VKSdk;

import m1.global.tv.data.M1GlobalData;

public class M1GlobalTvApplication extends MultiDexApplication {
    private Tracker mTracker;

    VKAccessTokenTracker vkAccessTokenTracker = new VKAccessTokenTracker() {
        @Override
        public void onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken) {
        }
    };

    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded.
        MultiDex.install(this);
    }

    /**
     * Synchronized so that concurrent callers all receive the single tracker created on first use.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("UA-XXXXXXXXX-X");
        }
        return mTracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Any start-up exception is shown as a long toast instead of crashing the app; the steps
        // after the failing one are skipped.
        try {
            M1GlobalData.context = getBaseContext();

            Settings.Companion.configure(getBaseContext());

            vkAccessTokenTracker.startTracking();
            VKSdk.initialize(getApplicationContext());

            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);

        } catch(Exception e){   Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show(); }
    }

}
