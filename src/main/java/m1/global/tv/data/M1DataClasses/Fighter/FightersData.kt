/*
 * Downloads the full fighter list from the server, parses it into FighterContentData items and
 * exposes them with a default photo URL, an aspect ratio and a lazily built list of countries.
 * loadAllData turns pagination off and passes the response to convertFromJSON, which also sets
 * aspectRaito and defaultPhotoURL. On success it resets the country cache, replaces allData, calls
 * completion and then passes the raw response to saveToCache.
 */
package m1.global.tv.data.M1DataClasses.Fighter

import m1.global.tv.data.Helper.M1ServerManager
import m1.global.tv.data.Helper.ServerManager
import m1.global.tv.data.M1DataClasses.ContentDataContainer
import m1.global.tv.data.M1DataClasses.getDoubleOrNull
import m1.global.tv.data.M1DataClasses.getJSONObjectOrNull
import m1.global.tv.data.M1DataClasses.getStringOrNull

import org.json.JSONObject

class FightersData : ContentDataContainer<FighterContentData> {

    /**
     * Cache for allCountries, where null means it must be rebuilt from allData, so loadAllData
     * clears it whenever allData is replaced.
     */
    private var _allCountries : ArrayList<String>? = null
    public val allCountries : List<String>
    get() {
        // Built once per load, keeping first-seen order and skipping repeats by a linear scan,
        // e.g. fighters from A, B, A give [A, B].
        if (_allCountries == null) {
            _allCountries = arrayListOf()
            for (fighter in allData) {
                var isExist = false
                for (country in _allCountries!!) {
                    if (fighter.country == country) {
                        isExist = true
                        break
                    }
                }
                if (!isExist) {
                    _allCountries!!.add(fighter.country)
                }
            }
        }
        return _allCountries!!
    }

    public var defaultPhotoURL: String? = null
        private set

    /**
     * Starts at 1.5, but convertFromJSON sets it to 1 when a parsed response has no
     * mainAspectRatio.
     */
    public var aspectRaito: Float = 1.5f
        private set

    override var allData: List<FighterContentData> = ArrayList()

    override fun loadAllData(completion: (ServerManager.ServerManagerError?) -> Unit) {
        M1ServerManager().apply {
            path = "api/method/content.get2.fighters"
            getParams["is_not_paginated"] = "1"
            downloadResponse { response, error ->

                if (error != null || response == null) {
                    // A missing response that comes with no error is reported as an unknown error
                    // with code 0.
                    val anError = error ?: ServerManager.ServerManagerError(ServerManager.ServerManagerError.unknownError, 0)
                    completion(anError)
                    return@downloadResponse
                }

                val data = convertFromJSON(response)
                if (data == null) {
                    completion(
                        ServerManager.ServerManagerError(
                            M1ServerManager.M1ServerManagerError.errorAnswer,
                            0
                        )
                    )
                    return@downloadResponse
                }

                // Cleared before allData is swapped so the next allCountries read reflects the new
                // fighters.
                _allCountries = null
                allData = data
                completion(null)

                // Runs after completion, so the callback already sees the new data before the
                // response is saved.
                saveToCache(response)
            }
        }
    }

    override val cacheFileName: String = "cacheFightersData"

    override fun convertFromJSON(json: JSONObject): ArrayList<FighterContentData>? {
        val items = json.getJSONObjectOrNull("items")
        if (items != null) {
            val mainAspectRatio = json.getDoubleOrNull("mainAspectRatio")
            aspectRaito = mainAspectRatio?.toFloat() ?: 1f

            defaultPhotoURL = json.getStringOrNull("zaglushka")

            val data = ArrayList<FighterContentData>()
            // Keys are sorted as strings, so "10" comes before "2", and this order becomes the
            // order of allData.
            val listOfKyes = items.keys().asSequence().toList().sorted()
            for (key in listOfKyes) {
                val callback = items.getJSONObjectOrNull(key)
                if (callback != null) {
                    try {
                        val contentData = FighterContentData(callback)
                        data.add(contentData)
                    }
                    // items that fail to parse are skipped
                    catch (e : Exception) {}

                }
            }
            return data
        }
        else {
            // Without an items object the whole response is rejected, leaving aspectRaito and
            // defaultPhotoURL unchanged.
            return null
        }
    }

    companion object : ContentDataContainer.ToolsCompanion<FighterContentData>
}
