/*
 * Fetches every fighter category from the server in one unpaginated request, parses the response's
 * items object into FighterCategoryContentData entries and caches the raw response. A network
 * failure, an empty response or a response without items each end in an error passed to
 * completion, and only a successful parse replaces allData.
 */
package m1.global.tv.data.M1DataClasses.FighterCategory

import m1.global.tv.data.Helper.M1ServerManager
import m1.global.tv.data.Helper.ServerManager
import m1.global.tv.data.M1DataClasses.DataContainer
import m1.global.tv.data.M1DataClasses.getJSONObjectOrNull
import org.json.JSONObject

open class FighterCategoriesData: DataContainer<FighterCategoryContentData> {

    override val cacheFileName = "cacheFighterCategoriesData"
    override var allData: List<FighterCategoryContentData> = ArrayList()

    override fun loadAllData(completion: (ServerManager.ServerManagerError?) -> Unit) {
        val serverManager = M1ServerManager()
        serverManager.path = "api/method/content.get_categories.fighters"
        serverManager.getParams["is_not_paginated"] = "1"

        serverManager.downloadResponse { responseJSON, error ->
            if (error != null || responseJSON == null) {
                completion(error ?: ServerManager.ServerManagerError(ServerManager.ServerManagerError.unknownError, 0))
                return@downloadResponse
            }

            // A null result means there was no items object; items whose entries all fail to parse
            // still give an empty list and count as success.
            val loadAllData = convertFromJSON(responseJSON)
            if (loadAllData == null) {
                completion(ServerManager.ServerManagerError(M1ServerManager.M1ServerManagerError.errorAnswer, 0))
                return@downloadResponse
            }

            this.allData = loadAllData
            completion(null)

            // Runs after completion, so callers get the new data before the raw response is
            // written to cache.
            this.saveToCache(responseJSON)
        }
    }

    override fun clearCache() {
        TODO("not implemented")
    }

    override fun convertFromJSON(json: JSONObject): ArrayList<FighterCategoryContentData>? {
        json.getJSONObjectOrNull("items")?.let { jsonItems ->
            val convertData = ArrayList<FighterCategoryContentData>()

            // Keys are sorted as strings, so keys 1, 2 and 10 come out as 1, 10, 2.
            jsonItems.keys().asSequence().toList().sorted().forEach { key ->
                jsonItems.getJSONObjectOrNull(key)?.let { itemData ->
                    try {
                        convertData.add(FighterCategoryContentData(itemData))
                    }
                    catch (exception: Exception) {
                        // Items that fail to parse are skipped
                    }
                }
            }

            return convertData
        } ?: run {
            return null
        }
    }


    /**
     * Kept empty so the filter functions can be declared as extensions on it.
     */
    companion object {

    }
}
