/*
 * Shows a subscription offer screen. On create it shows a non-cancelable progress dialog and loads
 * shared main-page data. It then inflates the layout and asks Play Billing for the first
 * subscription's SKU details, which fill in the button. Tapping the button repeats that query with
 * buying enabled. A user who is not logged in is sent to the auth screen; otherwise the billing
 * flow starts. The purchase callback passes the token and SKU to the user data update, and the
 * screen closes once the user is subscribed.
 */
package m1.global.tv.MVC.controller.Profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams

import m1.global.tv.R
import m1.global.tv.data.M1GlobalData

class SubscriptionsActivity : AppCompatActivity(), PurchasesUpdatedListener, View.OnClickListener {
    /**
     * Replaced by a newly built and connected client on every updateInfoPurchase call; each one
     * registers this activity as its purchase listener.
     */
    lateinit var billingClient: BillingClient
    /**
     * Holds only the latest progress dialog; each loadData call replaces it, and the completions
     * dismiss whichever one is current.
     */
    var progressAlertDialog:AlertDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadData()
    }

    fun loadData(){
        var alertDialogBuilder = AlertDialog.Builder(this);
        alertDialogBuilder.setView(R.layout.progress_alert_view);
        alertDialogBuilder.setCancelable(false);
        progressAlertDialog = alertDialogBuilder.create()
        progressAlertDialog?.show()

        // On error only the reload dialog appears; on success the layout is inflated before the
        // billing query, because updateInfoInterface looks up views from that layout.
        M1GlobalData.shared.mainPage.loadAllData{ error ->
            runOnUiThread {
                progressAlertDialog?.dismiss()
            }
            if(error != null){
                showErrorLoading()
            }else {
                runOnUiThread {
                    setContentView(R.layout.activity_subscriptions)
                    setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
                    findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
                        onBackPressed()
                    }

                    // A false result, meaning the SKU query returned a non-OK code, offers the
                    // reload dialog instead of filling in the button.
                    updateInfoPurchase {
                            success ->
                        if(success) {
                            updateInfoInterface()
                        }else{
                            showErrorLoading()
                        }
                        progressAlertDialog?.dismiss()
                    }
                }
            }
        }
    }
    /**
     * Posts to the UI thread, so data and billing callbacks can call it directly; Reload runs the
     * whole loadData sequence again, and Cancel closes the activity.
     */
    fun showErrorLoading(){
        runOnUiThread {
            val alertDialog = AlertDialog.Builder(this)
            alertDialog.setTitle("Error loading data")
            alertDialog.setPositiveButton("Reload") { dialogInterface, i ->
                dialogInterface.dismiss()
                loadData()
            }
            alertDialog.setNegativeButton("Cancel") { dialogInterface, i ->
                finish()
            }
            alertDialog.create().show()
        }
    }
    override fun onResume() {
        super.onResume()
        // isSubscribed is nullable; only an explicit true closes the screen, while false or null
        // keep it open.
        if(M1GlobalData.shared.user.isSubscribed == true){
            finish()
        }
    }
    fun showAuth(view: View){
        startActivity(Intent(this, ProfileAuthActivity::class.java))
    }

    // Queries the first subscription's SKU details and, if andBuy is set, starts the purchase flow
    fun updateInfoPurchase(andBuy:Boolean = false, completion:((Boolean)->Unit)?){
        // With no subscriptions loaded this returns at once, and the completion is never called.
        val subscription = M1GlobalData.shared.mainPage.tvBannerData?.subscriptions?.firstOrNull() ?: return
        val activity = this
        // The login check applies only when buying, and only an explicit false redirects; a null
        // isLoggined goes on to the purchase flow.
        if(M1GlobalData.shared.user.isLoggined == false && andBuy){
            startActivity(Intent(this,ProfileAuthActivity::class.java))
            return
        }
        billingClient = BillingClient.newBuilder(this).setListener(this).build()
        billingClient.startConnection(object : BillingClientStateListener {
            // A disconnect is ignored, and no completion is reported for it.
            override fun onBillingServiceDisconnected() {
            }
            // Only an OK setup goes on to the SKU query; for any other code the completion is not
            // called.
            override fun onBillingSetupFinished(billingResponseCode: Int) {
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    val skuDetailsParamsBuilder = SkuDetailsParams.newBuilder()
                    skuDetailsParamsBuilder.setSkusList(listOf(subscription.saleID)).setType(BillingClient.SkuType.SUBS)
                    val skuDetailsParams = skuDetailsParamsBuilder.build()
                    billingClient.querySkuDetailsAsync(skuDetailsParams) { responseCode, skuDetailsList ->
                        if(responseCode == BillingClient.BillingResponse.OK && skuDetailsList.isNotEmpty()){
                            val skuDetail = skuDetailsList.first()
                            activity.runOnUiThread {
                                // Hands the SKU details to the stored first subscription's update
                                // and then redraws the button from it, on the UI thread because
                                // views are touched.
                                M1GlobalData.shared.mainPage.tvBannerData?.subscriptions?.firstOrNull()?.update(skuDetail)
                                activity.updateInfoInterface()
                            }
                            if(andBuy) {
                                val flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetail)
                                    .build()
                                billingClient.launchBillingFlow(activity, flowParams)
                            }
                        }
                        // Success depends only on the response code, not on whether any details
                        // came back.
                        completion?.invoke(responseCode == BillingClient.BillingResponse.OK)
                    }
                }
            }
        })
    }
    fun updateInfoInterface(){
        val subscription = M1GlobalData.shared.mainPage.tvBannerData?.subscriptions?.firstOrNull() ?: return
        // For example, a titleButton of "Subscribe" and a price of "$4.99" give two lines:
        // "Subscribe" and "($4.99)".
        findViewById<Button>(R.id.buttonSubscription).text = subscription.titleButton + "\n(" + subscription.price + ")"
        findViewById<Button>(R.id.buttonSubscription).setOnClickListener(this)
        findViewById<TextView>(R.id.titleDescriptionText).text = ""
        findViewById<TextView>(R.id.agreementText).text = getString(R.string.htmlAgreement)
    }

    override fun onClick(v: View?) {
        // The same query as at load time, but with buying enabled, so a matching SKU also launches
        // the billing flow.
        updateInfoPurchase(true){
                success ->
            if(success) {
                updateInfoInterface()
            }else{
                showErrorLoading()
            }
            progressAlertDialog?.dismiss()
        }
    }

    fun openTermOfUse(v:View?){
        val i = Intent(Intent.ACTION_VIEW)
        // Opens the page in whatever app handles ACTION_VIEW for this URI.
        i.data = Uri.parse("https://tvservice.example/terms.html")
        startActivity(i)
    }

    fun openPrivacyPolicy(v:View?){
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse("https://tvservice.example/politica.html")
        startActivity(i)
    }

    /**
     * The response code is not checked; any non-empty purchase list triggers a user data update
     * with its first purchase.
     */
    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
        purchases?.firstOrNull()?.let {
            purchase ->
            M1GlobalData.shared.user.updateUserData(mutableListOf("android_token" to purchase.purchaseToken, "android_sub_id" to purchase.sku)){
                _ ->
                if(M1GlobalData.shared.user.isSubscribed == true){
                    runOnUiThread {
                        finish()
                    }
                }
            }
            // Logs only that a token arrived, never its value.
            Log.i("purchase.purchaseToken=", "received")
        }
    }
}
