// Stand-in for the Play Billing Library 1.x (not served by Maven Central): gets the answer to a
// product query.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
