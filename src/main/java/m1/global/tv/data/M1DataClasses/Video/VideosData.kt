/*
 * Fetches the whole unpaginated video list from the server and turns it into VideoContentData
 * items in allData. loadAllData sends the request and passes the JSON to convertFromJSON. Only
 * when parsing succeeds does it replace allData, call completion with null and cache the raw
 * response.
 */
package m1.global.tv.data.M1DataClasses.Video

import m1.global.tv.data.Helper.M1ServerManager
import m1.global.tv.data.Helper.ServerManager
import m1.global.tv.data.M1DataClasses.ContentDataContainer
import m1.global.tv.data.M1DataClasses.getDoubleOrNull
import m1.global.tv.data.M1DataClasses.getJSONObjectOrNull
import org.json.JSONObject

class VideosData:ContentDataContainer<VideoContentData>{
    companion object:ContentDataContainer.ToolsCompanion<VideoContentData>
    /**
     * Starts at 1.5 and changes only when a response that has "items" also carries a top-level
     * mainAspectRatio.
     */
    var aspectRaito: Float = 1.5f
        private set
    override var allData:List<VideoContentData> = listOf()
    override fun loadAllData(completion:(error: ServerManager.ServerManagerError?)->Unit){
        M1ServerManager().apply {
            path = "api/method/content.get2.video"
            getParams["is_not_paginated"] = "1"

            downloadResponse { jsonResponse, error ->
                if (error != null||jsonResponse==null) {
                    // A null response with no error still reports unknownError with code 0.
                    completion(error ?: ServerManager.ServerManagerError(ServerManager.ServerManagerError.unknownError, 0))
                } else {
                    val arr = convertFromJSON(jsonResponse)
                    if (arr!=null){
                        allData = arr
                        // completion runs before saveToCache, so the caller sees the new data
                        // before the cache is written.
                        completion(null)
                        saveToCache(jsonResponse)
                    }else{
                        completion(ServerManager.ServerManagerError(M1ServerManager.M1ServerManagerError.errorAnswer, 0))
                    }
                }
            }
        }
    }

    override val cacheFileName:String="cacheVideoData"

    override fun clearCache() {
        TODO("not implemented")
    }

    /**
     * Returns null only when "items" is missing or is not an object; an empty items object gives
     * an empty list, which loadAllData accepts.
     */
    override fun convertFromJSON(json: JSONObject):ArrayList<VideoContentData>?{
        val result = ArrayList<VideoContentData>()

        json.getJSONObjectOrNull("items")?.let{ jsonData->
            json.getDoubleOrNull("mainAspectRatio")?.let {aspectRaito=it.toFloat() }
            // Each key of items should hold one video object; values that are not objects are
            // skipped.
            jsonData.keys().asSequence().toList().forEach { key ->
                val jsonObject = jsonData.getJSONObjectOrNull(key)
                if (jsonObject != null) {
                    val newObject: VideoContentData
                    try {
                        newObject = VideoContentData(jsonObject)
                    } catch (e: Exception) {
                        // Items that fail to parse are skipped
                        return@forEach
                    }
                    result.add(newObject)
                }
            }
        }?:return null
        return result
    }
}
