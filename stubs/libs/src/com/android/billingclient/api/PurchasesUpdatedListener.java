// Stand-in for the Play Billing Library 1.x (not served by Maven Central): told how a purchase
// flow ended and which purchases it made.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
