/*
 * Loads the whole news list from the server in one unpaginated request, parses it into
 * NewsContentData items and keeps them in allData. convertFromJSON also records the main aspect
 * ratio from the same response. It drops any item whose constructor throws. The raw response is
 * written to cache only after a successful parse.
 */
package m1.global.tv.data.M1DataClasses.News

import m1.global.tv.data.Helper.M1ServerManager
import m1.global.tv.data.Helper.ServerManager
import m1.global.tv.data.M1DataClasses.ContentDataContainer
import m1.global.tv.data.M1DataClasses.getDoubleOrNull
import m1.global.tv.data.M1DataClasses.getJSONObjectOrNull
import org.json.JSONObject

class NewsData: ContentDataContainer<NewsContentData> {

    override val cacheFileName: String
        get() = "cacheNewsData"

    override var allData: List<NewsContentData> = ArrayList()
    var aspectRaito:Float = 1.5F
        private set
    var defaultPhotoURL: String? = null
        private set

    companion object: ContentDataContainer.ToolsCompanion<NewsContentData>

    override fun loadAllData(completion: (ServerManager.ServerManagerError?) -> Unit) {

        M1ServerManager().apply {
            path = "api/method/content.get2.news"
            getParams.put("is_not_paginated", "1")

        }.downloadResponse { response, error ->

            if (error != null || response == null) {
                // A null response with no error object is reported as unknownError with code 0.
                completion(error ?: ServerManager.ServerManagerError(ServerManager.ServerManagerError.unknownError, 0))
                return@downloadResponse
            }

            val data = convertFromJSON(response) ?: run {
                completion(ServerManager.ServerManagerError(M1ServerManager.M1ServerManagerError.errorAnswer, 0))
                return@downloadResponse
            }

            // completion runs before saveToCache, so the caller is notified before the cache write
            // starts.
            this.allData = data
            completion(null)

            saveToCache(response)

        }

    }

    override fun convertFromJSON(json: JSONObject): ArrayList<NewsContentData>? {

        val items = getJSONObjectOrNull(json, "items") ?: return null

        // Set only when "items" exists. A missing ratio gives 1, not the field's starting value of
        // 1.5.
        aspectRaito = getDoubleOrNull(json, "mainAspectRatio")?.toFloat() ?: 1f

        val data = ArrayList<NewsContentData>()

        // Keys are sorted as strings, so list order follows the key text, for example "10" before
        // "9".
        items.keys().asSequence().toList().sorted().forEach {
            getJSONObjectOrNull(items, it)?.let { jsonNew ->

                // entries that fail to parse are skipped
                val news = try {
                    NewsContentData(jsonNew)
                } catch (e: Exception) {
                    // Returns from the forEach lambda only, so parsing moves on to the next key.
                    return@forEach
                }
                data.add(news)
            }
        }

        return data

    }

    override fun clearCache() {
        TODO("not implemented")
    }
}
