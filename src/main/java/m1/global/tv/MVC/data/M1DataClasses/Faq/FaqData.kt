/*
 * Fetches the whole FAQ list from the server, turns it into FaqContentData entries and caches the
 * raw response. loadAllData configures an M1ServerManager, downloads, and hands the JSON to
 * convertFromJSON. On success it replaces allData, reports no error, then saves the JSON under
 * cacheFileName. Each failure path calls completion once with an error and leaves allData
 * unchanged.
 */
package m1.global.tv.MVC.data.M1DataClasses.Faq

import m1.global.tv.data.Helper.M1ServerManager
import m1.global.tv.data.Helper.ServerManager
import m1.global.tv.data.M1DataClasses.ContentDataContainer
import m1.global.tv.data.M1DataClasses.getJSONObjectOrNull
import org.json.JSONObject

open class FaqData: ContentDataContainer< FaqContentData > {

    // Переменные
    //
    override var allData: List<FaqContentData> = ArrayList()

    override val cacheFileName: String = "cacheFaqData"

    // Методы
    //
    override fun loadAllData (completion: (error: ServerManager.ServerManagerError?) -> Unit) {

        val serverManager = M1ServerManager()

        serverManager.apply {

            path = "api/method/content.get.appfaq"
            getParams.put("is_not_paginated", "1")

        }

        serverManager.downloadResponse { json: JSONObject?, error: ServerManager.ServerManagerError? ->

            if (error != null || json == null) {

                completion(
                    error ?: ServerManager.ServerManagerError(errorType = ServerManager.ServerManagerError.unknownError)
                )

                return@downloadResponse

            } // End if error

            // A null result means the response had no items object; that is reported as an answer
            // error.
            val newAllData = this.convertFromJSON(json = json)
                ?: run {

                    completion( ServerManager.ServerManagerError( errorType = M1ServerManager.M1ServerManagerError.errorAnswer ) )

                    return@downloadResponse

                } // End run

            this.allData = newAllData

            // Completion runs before the cache write, so the caller is notified first.
            completion(null)

            this.saveToCache(jsonObject = json)

        } // End download response

    } // End loadAllData

    override fun convertFromJSON (json: JSONObject): ArrayList< FaqContentData>? {

        // Items arrive as a JSON object keyed by strings, not as an array.
        val innerJson = json.getJSONObjectOrNull("items") ?: return null

        val returnList = ArrayList< FaqContentData>()

        // Keys sort as strings, so "10" comes before "2"; this order becomes the list order.
        for (key in innerJson.keys().asSequence().toList().sorted()) {

            val currentJson = innerJson.getJSONObjectOrNull(key) ?: continue

            // Entries that are not objects or whose constructor throws are skipped, so one bad
            // item does not drop the rest.
            val currentElement = try {
                FaqContentData( json = currentJson)
            } catch (e: Exception) {
                continue
            } // End catch

            returnList.add(currentElement)

        } // End for

        return returnList

    } // End convertFromJSON


    // Сопутствующий объект
    //
    companion object: ContentDataContainer.ToolsCompanion<FaqContentData>

} // End class FaqData
