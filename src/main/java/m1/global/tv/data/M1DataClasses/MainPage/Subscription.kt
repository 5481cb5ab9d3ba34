/*
 * Holds one subscription offer read from JSON, whose price text can later be replaced with the
 * billing library's price. The constructor throws if any of the five required strings is missing,
 * so callers must catch it.
 */
package m1.global.tv.data.M1DataClasses.MainPage

import com.android.billingclient.api.SkuDetails
import m1.global.tv.data.M1DataClasses.M1Data
import m1.global.tv.data.M1DataClasses.getStringOrNull
import org.json.JSONObject

class Subscription(json: JSONObject) : M1Data( ) {
    var title: String = ""
        private set
    var price: String = ""
        private set
    var description: String = ""
        private set
    var saleID: String = ""
        private set
    var titleButton: String = ""
        private set
    /**
     * Stays empty until update is called.
     */
    var discountPrice: String = ""
        private set

    init {
        title = json.getStringOrNull("name")?: throw Exception()
        price = json.getStringOrNull("price")?: throw Exception()
        description = json.getStringOrNull("describsion")?: throw Exception()
        saleID = json.getStringOrNull("android_sale_id")?: throw Exception()
        titleButton = json.getStringOrNull("button_title")?: throw Exception()
    }

    fun update(skuDetails: SkuDetails) {
        // priceAmountMicros is divided by one million and printed as a Double; for example,
        // 4990000 micros in USD gives "4.99 USD", and 5000000 gives "5.0 USD".
        price = "${skuDetails.priceAmountMicros.toDouble() / 1000000} ${skuDetails.priceCurrencyCode}"
        discountPrice = "${skuDetails.priceAmountMicros.toDouble() / 1000000} ${skuDetails.priceCurrencyCode}"
    }
}
