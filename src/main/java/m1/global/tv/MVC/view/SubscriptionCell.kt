/*
 * Shows one subscription offer in a list row and starts a Google Play subscription purchase when
 * the row or its button is tapped. Taps do nothing until setData has stored a Subscription, and
 * they only act inside SubscriptionsActivity. A signed-out user is sent to the auth screen.
 * Otherwise a billing client connects, looks up the offer's sku and launches the purchase flow.
 * The purchase token and sku then go to the user's data update, and the screen closes once the
 * user reads as subscribed.
 */
package m1.global.tv.MVC.view

import android.content.Intent
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import m1.global.tv.MVC.controller.Profile.ProfileAuthActivity
import m1.global.tv.MVC.controller.Profile.SubscriptionsActivity
import m1.global.tv.R
import m1.global.tv.data.M1DataClasses.M1Data
import m1.global.tv.data.M1DataClasses.MainPage.Subscription
import m1.global.tv.data.M1GlobalData

class SubscriptionCell : RecyclerView.ViewHolder, UniversalCellInterface, View.OnClickListener, PurchasesUpdatedListener {

    private val titleSubscriptionLabel = itemView.findViewById<TextView>(R.id.titleSubscriptionLabel)
    private val priceLabel = itemView.findViewById<TextView>(R.id.priceLabel)
    private val descriptionLabel = itemView.findViewById<TextView>(R.id.describeLabel)
    private val buttonSubscription = itemView.findViewById<TextView>(R.id.buttonSubscription)
    /**
     * Stays null until setData is called, and onClick does nothing while it is null.
     */
    private var data: Subscription? = null

    /**
     * Built on each click by a signed-in user. It registers this cell as the purchases listener,
     * so onPurchasesUpdated is only reached after onClick has built it.
     */
    private lateinit var billingClient: BillingClient

    constructor(itemView: View): super(itemView) {

        this.buttonSubscription.setOnClickListener(this)
        (itemView as? CardView)?.setOnClickListener(this)
    }

    fun setData(data: Subscription) {
        this.data = data
        this.titleSubscriptionLabel.text = data.title
        this.priceLabel.text = data.price
        this.descriptionLabel.text = data.description
        this.buttonSubscription.text = data.titleButton
    }

    override fun setData(data: M1Data) {
        // Other M1Data types are ignored, and the previous contents stay on screen.
        if (data is Subscription)
            this.setData(data)
    }

    override fun onClick(v: View?) {
        data?.let { subscription ->
            itemView.context?.let {
                // Returns silently unless the context is a SubscriptionsActivity, which
                // launchBillingFlow needs as its activity.
                val activity = it as? SubscriptionsActivity ?: return
                if (!M1GlobalData.shared.user.isLoggined) {
                    activity.startActivity(Intent(activity, ProfileAuthActivity::class.java))
                    return
                }
                billingClient = BillingClient.newBuilder(itemView.context).setListener(this).build()
                billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(responseCode: Int) {
                        if (responseCode == BillingClient.BillingResponse.OK) {
                            val skuDetailsParamsBuilder = SkuDetailsParams.newBuilder()
                            // Queries exactly one sku, the offer's saleID, as a subscription type.
                            skuDetailsParamsBuilder.setSkusList(listOf(subscription.saleID)).setType(BillingClient.SkuType.SUBS)
                            billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build()) { responseCode, skuDetailsList ->
                                if (responseCode == BillingClient.BillingResponse.OK) {
                                    // An empty details list ends the flow without launching
                                    // anything.
                                    skuDetailsList.firstOrNull()?.let {
                                        val flowParams = BillingFlowParams.newBuilder().setSkuDetails(it).build()
                                        billingClient.launchBillingFlow(activity, flowParams)
                                    }
                                }
                            }

                        }

                    }
                    override fun onBillingServiceDisconnected() {

                    }
                })
            }
        }
    }

    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
        // Only the first purchase is used, and a null or empty list does nothing.
        purchases?.firstOrNull()?.let {
            M1GlobalData.shared.user.updateUserData(mutableListOf(
                Pair("android_token", it.purchaseToken),
                Pair("android_sub_id", it.sku))) {
                // The screen closes only if the refreshed user now reads as subscribed. finish is
                // posted through runOnUiThread, so it runs on the main thread whichever thread
                // calls back.
                if (M1GlobalData.shared.user.isSubscribed) {
                    itemView.context?.let {
                        val activity = it as? SubscriptionsActivity ?: return@let
                        activity.runOnUiThread {
                            activity.finish()
                        }
                    }
                }
            }
        }
    }
}
