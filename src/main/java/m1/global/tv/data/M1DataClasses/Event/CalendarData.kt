/*
 * Fetches the event calendar from the server, parses its JSON into EventContentData entries and
 * keeps them in allData, along with aspect ratios and a photo URL read from the same response.
 * loadAllData downloads the response and passes it to convertFromJSON, which also sets the ratio
 * and photo fields as it parses. A successful parse replaces allData and writes the raw response
 * to cache. Assigning allData resets the medivalEvents list, so it is rebuilt from the new data on
 * its next read.
 */
package m1.global.tv.data.M1DataClasses.Event

import m1.global.tv.data.Helper.M1ServerManager
import m1.global.tv.data.Helper.ServerManager
import m1.global.tv.data.M1DataClasses.ContentDataContainer
import m1.global.tv.data.M1DataClasses.getDoubleOrNull
import m1.global.tv.data.M1DataClasses.getJSONObjectOrNull
import m1.global.tv.data.M1DataClasses.getStringOrNull
import org.json.JSONObject

class CalendarData : ContentDataContainer<EventContentData> {
    companion object : ContentDataContainer.ToolsCompanion<EventContentData>

    override val cacheFileName = "cacheCalendarData"

    var mainAspectRaito = 1f
        private set
    var aspectRaito = 1f
        private set
    var defaultPhotoURL : String? = null
        private set

    override var allData = listOf<EventContentData>()
        set(value) {
            field = value
            // Dropping the built list here keeps medivalEvents in step with whatever allData now
            // holds.
            _medivalEvents = null
        }

    override fun loadAllData(completion:(error: ServerManager.ServerManagerError?) -> Unit) {

        val manager = M1ServerManager()
        manager.path = "api/method/content.get2.calendar_sobity"
        manager.getParams["is_not_paginated"] = "1"
        manager.downloadResponse { response, error ->
            if (error == null && response != null) {
                val container = convertFromJSON(response)
                if (container == null) {
                    // A response without an items object is reported as errorAnswer with code 0,
                    // and allData and the cache are left untouched.
                    completion(ServerManager.ServerManagerError(M1ServerManager.M1ServerManagerError.errorAnswer, 0))
                    return@downloadResponse
                }

                allData = container
                completion(null)
                // The cache is written only after completion has run.
                saveToCache(response)
            } else {
                completion(error ?: ServerManager.ServerManagerError(ServerManager.ServerManagerError.unknownError, 0))
            }
        }
    }

    override fun clearCache() {
        TODO("not implemented")
    }

    override fun convertFromJSON(json: JSONObject) : ArrayList<EventContentData>? {
        val data = json.getJSONObjectOrNull("items") ?: return null

        // These fields change only when items exists; a missing key gives 1f.
        mainAspectRaito = json.getDoubleOrNull("mainAspectRatio")?.toFloat() ?: 1f
        aspectRaito = json.getDoubleOrNull("listAspectRatio")?.toFloat() ?: 1f

        defaultPhotoURL = json.getStringOrNull("zaglushka")

        val container = arrayListOf<EventContentData>()
        // Keys sort as strings, so "10" precedes "2". Entries that are not objects, or whose
        // constructor throws, are skipped.
        val keys = data.keys().asSequence().toList().sorted()
        for (key in keys) {
            val elem = data.getJSONObjectOrNull(key) ?: continue
            container.add(try { EventContentData(elem) } catch (e: Exception) { continue })
        }

        return container
    }

    // Lazily built list of events having at least one medieval video
    private var _medivalEvents : ArrayList<EventContentData>? = null
    val medivalEvents: List<EventContentData>
    get() {
        if (_medivalEvents == null) {
            _medivalEvents = arrayListOf()
            for (element in allData) {
                for (v in element.video) {
                    if (v.isMedival) {
                        _medivalEvents?.add((element))
                        // Stopping at the first matching video adds each event at most once.
                        break
                    }
                }
            }
        }

        return _medivalEvents!!
    }

}
