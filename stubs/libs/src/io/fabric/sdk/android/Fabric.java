// Stand-in for Fabric (io.fabric.sdk.android, not served by Maven Central): there is no Fabric
// service here; with() only logs which kits the app starts.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private static final Fabric INSTANCE = new Fabric();

    public static Fabric with(Context context, Object... kits) {
        for (Object kit : kits) Log.i("Fabric", "kit started: " + kit.getClass().getSimpleName());
        return INSTANCE;
    }
}
