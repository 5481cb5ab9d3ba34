/*
 * Downloads the promotions list and turns the response's "items" object into PromotionContentData
 * entries ordered by key. The entries go into allData, the caller is told through the completion
 * callback, and then the raw response is saved to the cache.
 */
package m1.global.tv.data.M1DataClasses.Promotion

import m1.global.tv.data.Helper.M1ServerManager
import m1.global.tv.data.Helper.ServerManager
import m1.global.tv.data.M1DataClasses.ContentDataContainer
import m1.global.tv.data.M1DataClasses.getJSONObjectOrNull
import org.json.JSONObject

class PromotionsData: ContentDataContainer<PromotionContentData> {

    override val cacheFileName = "cachePromotionsData"

    // ================
    // Converter
    // ================

    override fun convertFromJSON(json: JSONObject): ArrayList<PromotionContentData>? {

        val items = json.getJSONObjectOrNull("items") ?: return null
        val result = arrayListOf<PromotionContentData>()

        // JSONObject gives keys in no set order, so sorting keeps the result stable. The keys sort
        // as strings, so "10" comes before "2".
        for (key in items.keys().asSequence().toList().sorted()) {

            // Entries that are not objects, or whose constructor throws, are dropped without a
            // signal. The result can therefore be empty, and null is returned only when "items" is
            // missing.
            val object_ = items.getJSONObjectOrNull(key) ?: continue

            try {
                result.add(PromotionContentData(object_))
            }
            catch (exception: Exception) {}

        }

        return result

    }

    // ================
    // Load
    // ================

    override var allData: List<PromotionContentData> = arrayListOf()

    override fun loadAllData(completion: (ServerManager.ServerManagerError?) -> Unit) {

        val manager = M1ServerManager()
        manager.path = "api/method/content.get.promotions"
        manager.getParams["is_not_paginated"] = "1"

        // Execute
        manager.downloadResponse { response, error ->

            if (error != null || response == null) {
                // If there is no error but the response is null, unknownError with code 0 is
                // reported.
                completion(error ?: ServerManager.ServerManagerError(ServerManager.ServerManagerError.unknownError, 0))
                return@downloadResponse
            }

            var list = convertFromJSON(response)
            if (list == null) {
                completion(ServerManager.ServerManagerError(M1ServerManager.M1ServerManagerError.errorAnswer, 0))
                return@downloadResponse
            }

            // allData is set before completion runs, so the callback sees the new list. The cache
            // is written only after the callback returns.
            allData = list
            completion(null)

            saveToCache(response)

        }

    }

    // ================
    // Cache
    // ================

    override fun clearCache() {
        TODO("not implemented")
    }

    companion object: ContentDataContainer.ToolsCompanion<PromotionContentData>
}
