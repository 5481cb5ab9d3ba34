/*
 * Builds the list of top banners from the "items" object, in sorted key order, wrapping each entry
 * in BannerData. Entries that are not objects or whose BannerData constructor throws are skipped,
 * but a missing "items" object makes the constructor throw.
 */
package m1.global.tv.data.M1DataClasses.MainPage

import m1.global.tv.data.M1DataClasses.getJSONObjectOrNull

import org.json.JSONObject

class TopBannersData(json: JSONObject) : BannersData(json) {

    var banners: ArrayList<BannerData> = ArrayList(); private set

    init {
        if (getJSONObjectOrNull(json, "items") != null)
            // Keys sort as strings, so "10" precedes "2"; the list may end up empty without an
            // exception.
            banners = getJSONObjectOrNull(json, "items")?.keys()?.asSequence()?.toList()?.sorted()?.mapNotNull { key ->
                val bannerJson = getJSONObjectOrNull(json, "items")?.let {
                    getJSONObjectOrNull(it, key)
                } ?: return@mapNotNull null
                try {
                    BannerData(bannerJson)
                } catch (e: Exception) { null }
            }?.let { ArrayList(it) } ?: throw Exception()
        else
            throw Exception()
    }

}
