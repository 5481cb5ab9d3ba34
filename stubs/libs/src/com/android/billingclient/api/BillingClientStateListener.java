// Stand-in for the Play Billing Library 1.x (not served by Maven Central): told how the
// connection to the store went.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
