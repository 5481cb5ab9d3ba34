/*
 * Loads the main page from the server (path "api/execute" with code "main"), turns the JSON reply
 * into an ordered list of banner blocks, and caches the raw reply. loadAllData downloads the
 * reply, passes it to convertFromJSON, reads the needUpdate flag, stores the blocks in allData,
 * calls completion, and then saves to cache. convertFromJSON takes the section order from the
 * titles under menu.sort.items and builds one block per known section key. It skips unknown or
 * malformed sections and also sets tvBannerData as a side effect.
 */
package m1.global.tv.data.M1DataClasses.MainPage

import m1.global.tv.data.Helper.M1ServerManager
import m1.global.tv.data.Helper.M1ServerManager.M1ServerManagerError
import m1.global.tv.data.Helper.ServerManager.ServerManagerError
import m1.global.tv.data.M1DataClasses.DataContainer
import m1.global.tv.data.M1DataClasses.getBooleanOrNull
import m1.global.tv.data.M1DataClasses.getDoubleOrNull
import m1.global.tv.data.M1DataClasses.getJSONObjectOrNull
import m1.global.tv.data.M1DataClasses.getStringOrNull
import org.json.JSONObject

open class MainPageData: DataContainer<BannersData> {

    open var isNeedUpdateData = false
        internal set
    open var tvBannerData: TVBannerData? = null
        internal set

    override var allData: List<BannersData> = ArrayList()
    override val cacheFileName: String = "cacheMainPageData"
    override fun clearCache() {
        TODO("not implemented")
    }

    override fun loadAllData(completion: (ServerManagerError?) -> Unit) {

        val m1Sm = M1ServerManager()
        m1Sm.path = "api/execute"
        m1Sm.getParams["code"] = "main"

        m1Sm.downloadResponse { json, error ->
            if (error != null || json == null) {
                // A null reply that came with no error is still reported as a failure, using
                // unknownError with code 0.
                completion(error ?: ServerManagerError(ServerManagerError.unknownError, 0))
                return@downloadResponse
            }

            val arrayData = convertFromJSON(json)

            // convertFromJSON returns null only when menu.sort or its items object is missing,
            // which is reported as errorAnswer.
            if (arrayData == null) {
                completion(ServerManagerError(M1ServerManagerError.errorAnswer, 0))
                return@downloadResponse
            }
            // The flag is reset before each scan, so a reply with no needUpdate anywhere leaves it
            // false.
            isNeedUpdateData = false

            for (key in json.keys( )) {
                val jObj = json.getJSONObjectOrNull(key) ?: continue

                // Objects without a needUpdate boolean are passed over; the first object that has
                // one sets the flag, and the break stops the scan.
                isNeedUpdateData = jObj.getBooleanOrNull("needUpdate") ?: continue
                break
            }

            allData = arrayData

            // Completion runs before the cache write, so callers get the data first, and a failure
            // in saveToCache comes after completion has already been called.
            completion(null)

            saveToCache(json)
        }
    }

    open var arrBlocks: ArrayList<BannersData> = ArrayList()
        internal set

    override fun convertFromJSON(json: JSONObject): ArrayList<BannersData>? {
        val jSortObject = json.getJSONObjectOrNull("menu.sort")
        val jSortSubObject = jSortObject?.getJSONObjectOrNull("items")
        // Each item's "title" names a top-level section key, kept in item order; items that are
        // not objects or have no title are dropped. For example, {"a":{"title":"content.get.tv"}}
        // yields ["content.get.tv"].
        val jSortKeys = jSortSubObject?.keys( )?.asSequence()?.mapNotNullTo(ArrayList()) {
            val jsonObj = jSortSubObject.getJSONObjectOrNull(it)?: return@mapNotNullTo null
            return@mapNotNullTo jsonObj.getStringOrNull("title")
        }?: return null


        val datasArray: ArrayList<BannersData> = ArrayList()

        jSortKeys.forEach { key ->
            val jData = json.getJSONObjectOrNull(key) ?: return@forEach
            if (key == "content.get.video") {
                // Each child of the video section becomes its own block, ordered by a string sort
                // of the keys, so "10" comes before "2".
                jData.keys().asSequence().toList().sorted().forEach {
                    val jObj = jData.getJSONObjectOrNull(it)?: return@forEach
                    // A child that fails to construct is dropped alone; the other children are
                    // still added.
                    val videoData = try { VideosBannerData(jObj) } catch (e: Exception) {return@forEach}

                    datasArray.add(videoData)
                }
                return@forEach
            }
            val data: BannersData = when (key) {
                "content.get.top_banners" -> {
                    try { TopBannersData(jData) } catch (e: Exception) {return@forEach}
                }
                "content.get.first_banner", "content.get.second_banner" -> {
                    val bannerData = try { BannerData(jData) } catch (e: Exception) {return@forEach}

                    // A missing or non-positive ratio falls back to 3.5; for example, 0 or -1
                    // becomes 3.5, while 2.0 stays 2.0.
                    var mAspectRatio = jData.getDoubleOrNull("mainAspectRatio")?.toFloat()?: 3.5f
                    if (mAspectRatio <= 0) mAspectRatio = 3.5f
                    bannerData.aspectRatio = mAspectRatio
                    bannerData
                }
                "content.get.tv" -> {
                    val bannerData = try { TVBannerData(jData) } catch (e: Exception) {return@forEach}
                    // This field is only assigned here, so a reply with no tv section keeps the
                    // block from the previous load.
                    tvBannerData = bannerData

                    var mAspectRatio = jData.getDoubleOrNull("mainAspectRatio")?.toFloat()?: 3.5f
                    if (mAspectRatio <= 0) mAspectRatio = 3.5f
                    tvBannerData?.aspectRatio = mAspectRatio

                    bannerData
                }
                "content.get_categories.video" -> {
                    try { EventsBannerData(jData) } catch (e: Exception) {return@forEach}
                }
                "content.get.calendar_sobity" -> {
                    try { CalendarBannerData(jData) } catch (e: Exception) {return@forEach}
                }
                else -> return@forEach
            }
            datasArray.add(data)
        }

        return datasArray
    }
}
