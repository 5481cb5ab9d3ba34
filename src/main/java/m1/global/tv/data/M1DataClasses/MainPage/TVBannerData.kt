/*
 * Builds a TV channel entry from a JSON answer and can refresh it from the server. The constructor
 * hands the JSON to BannersData, then runs updateData, which reads the first entry under "items"
 * and fills the stream, schedule, provider and subscription fields. update downloads the same
 * content again and feeds it through updateData on this same object, so every field is overwritten
 * in place rather than a new instance being made. Any structural failure in updateData surfaces as
 * an exception, either from the constructor or as an error passed to update's completion.
 */
package m1.global.tv.data.M1DataClasses.MainPage

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import m1.global.tv.data.Helper.M1ServerManager
import m1.global.tv.data.Helper.ServerManager.ServerManagerError
import m1.global.tv.data.M1DataClasses.checkIsNulls
import m1.global.tv.data.M1DataClasses.getBooleanOrNull
import m1.global.tv.data.M1DataClasses.getJSONObjectOrNull
import m1.global.tv.data.M1DataClasses.getStringOrNull

import org.json.JSONObject

open class TVBannerData(json: JSONObject) : BannersData(json) {

    fun checkIsNeedPurchase(): Boolean {
        TODO("not implemented")
    }

    /**
     * Set from the "stream_start" value; streamUrl yields an empty string only while this is still
     * null.
     */
    private var _streamUrl: String? = null
    val streamUrl: String
        get() {
            return _streamUrl ?: ""
        }

    /**
     * Pairs of stream name and URL, kept in the sorted key order of "adaptive_urls".
     */
    private var streamsUrl = listOf<Pair<String, String>>()

    /**
     * Returns null for an index at or past the number of parsed streams.
     */
    fun streamUrlOf(index: Int): Pair<String, String>? {
        if (index >= streamsUrl.size)
            return null
        return streamsUrl[index]
    }
    val streamUrlsCount: Int
        get() {
            return streamsUrl.size
        }

    private var securedStreamUrl: String? = null
    var isLive: Boolean = false; private set
    var photoUrl: String = ""; private set
    /**
     * Holds the values, not the keys, of "available_countries", in the JSON object's own key
     * order.
     */
    var avaliableCountriesForSale: List<String> = ArrayList(); private set
    var saleId: String? = null; private set
    var content: String = ""; private set
    /**
     * Each key is local midnight of a programme's start day, and each list is ordered by start
     * time.
     */
    var tvProgramms: Map<Date, List<TVProgramm>> = HashMap(); private set
    var tvProviderText: String = ""; private set
    var tvProviders: List<TVProvider> = ArrayList<TVProvider>()
    var subscriptions: java.util.ArrayList<Subscription> = ArrayList()


    /**
     * Runs after the BannersData constructor; an exception from updateData escapes, so the object
     * is never created from a rejected answer.
     */
    init {
        updateData(json)
    }

    /**
     * On success the fields are refreshed in place. An answer that updateData rejects is reported
     * as errorAnswer, a failure with no error object as unknownError, both with code 0.
     */
    fun update(completion: (ServerManagerError?)->Unit) {
        val serverManager = M1ServerManager()
        serverManager.setPath("api/method/content.get.tv")
        // Asks the server for the whole list in one response rather than a page of it.
        serverManager.getGetParams()["is_not_paginated"] = "1"
        serverManager.downloadResponse { json, error ->
            if (error == null && json != null)
            {
                // Fields assigned before updateData throws keep their new values, so a rejected
                // answer can leave the object partly refreshed.
                val updated = try {
                    this.updateData(json)
                    true
                } catch (e: Exception) { false }
                completion(if (updated) null else ServerManagerError(M1ServerManager.M1ServerManagerError.errorAnswer, 0))
            }
            else
                completion(error ?: ServerManagerError(ServerManagerError.unknownError, 0))
        }
    }

    private fun updateData(json: JSONObject) {
        getJSONObjectOrNull(json, "items")?.let { curJson->
            getJSONObjectOrNull(curJson, "0")?.let { curJson2->
                val streamStart = getStringOrNull(curJson2, "stream_start")
                val securedStreamUrl = getStringOrNull(curJson2, "secured_stream_url")
                // Both values are required; their absence rejects the whole item before any field
                // is touched.
                if (checkIsNulls(streamStart, securedStreamUrl))
                    throw Exception()
                this._streamUrl = streamStart
                this.securedStreamUrl = securedStreamUrl

                getJSONObjectOrNull(curJson2, "adaptive_urls")?.let { adaptiveUrls->
                    val streams = mutableListOf<Pair<String, String>>()
                    // Keys are sorted as strings, so "10" comes before "2"; streamUrlOf(0) is the
                    // entry under the lowest such key.
                    for (key in adaptiveUrls.keys()
                        .asSequence().toList().sorted()) {
                        getJSONObjectOrNull(adaptiveUrls, key)?.let { streamJson->
                            getStringOrNull(streamJson, "name")?.let { name->
                                getStringOrNull(streamJson, "url")?.let { url->
                                    streams.add(Pair(name,url))
                                }
                            }
                        }
                    }
                    // Only replaced when "adaptive_urls" is present; otherwise the previous list
                    // survives a refresh.
                    streamsUrl = streams
                }

                this.isLive = getBooleanOrNull(curJson2, "is_live") ?: false
                this.content = getStringOrNull(curJson2, "content") ?: ""
                this.saleId = getStringOrNull(curJson2, "android_sale_id")
                getJSONObjectOrNull(curJson2, "available_countries")?.let { availableCountriesObject->
                    availableCountriesObject.keys()?.let { availableCountriesKeys-> this.avaliableCountriesForSale = availableCountriesKeys.asSequence().toList().map { availableCountriesObject.getString(it)} }
                }
                getJSONObjectOrNull(curJson2, "photo")?.let { photoJson->
                    this.photoUrl = getStringOrNull(photoJson, "original") ?: ""
                }
                // A programme whose TVProgramm constructor throws is dropped rather than failing
                // the channel.
                val programms = getJSONObjectOrNull(curJson2, "programm")?.let { programmsObject ->
                    val programms = programmsObject.keys()?.asSequence()?.toList()?.mapNotNull { key ->
                        val json = getJSONObjectOrNull(programmsObject, key)
                        if (json != null) {
                            try {
                                TVProgramm(json)
                            } catch (e: Exception) { null }
                        }
                        else null
                    } ?: emptyList()
                    programms
                } ?: emptyList()

                // Group programmes by the day they start on
                val programsMap = HashMap<Date, ArrayList<TVProgramm>>()
                for(programm in programms) {
                    // A start at 23:30 on the 5th in the default time zone yields day 5, so it is
                    // filed under the 5th at 00:00:00.000.
                    val workCalendar = Calendar.getInstance(TimeZone.getDefault())
                    workCalendar.time = programm.dateStart
                    val day = workCalendar.get(Calendar.DAY_OF_MONTH)
                    val month = workCalendar.get(Calendar.MONTH)
                    val year = workCalendar.get(Calendar.YEAR)
                    val realWorkCalendar = Calendar.getInstance(TimeZone.getDefault())
                    realWorkCalendar.set(year, month, day, 0, 0, 0)
                    // Calendar.getInstance carries the current milliseconds, and set(year, ...)
                    // does not clear them; zeroing them makes equal days give equal Date keys.
                    realWorkCalendar.set(Calendar.MILLISECOND, 0)
                    val time = realWorkCalendar.time
                    if (programsMap.get(time) == null)
                        programsMap.set(time, ArrayList())
                    programsMap.get(time)?.add(programm)
                }
                // Lists are sorted here, after grouping, because JSON key order says nothing about
                // start times.
                this.tvProgramms = programsMap.mapValues {
                    it.value.toList().sortedBy { it.dateStart }
                }

                this.tvProviderText = getStringOrNull(curJson2, "tv_provider_text") ?: ""
                // Providers keep the JSON key order, and any that fail to parse are skipped.
                this.tvProviders = getJSONObjectOrNull(curJson2, "tv_provider")?.let { tvProvidersObject ->
                    tvProvidersObject.keys()?.asSequence()?.toList()?.mapNotNull {
                        val objectData = getJSONObjectOrNull(tvProvidersObject, it)
                        if (objectData != null) {
                            try {
                                TVProvider(objectData)
                            } catch (e: Exception) { null }
                        }
                        else null
                    } ?: listOf<TVProvider>()
                } ?: listOf<TVProvider>()

                this.subscriptions = ArrayList(getJSONObjectOrNull(curJson2, "subscriptions")?.let { subscriptionsObject ->
                    subscriptionsObject.keys()?.asSequence()?.toList()?.let { keys->
                        keys.sorted().mapNotNull {
                            // Looks the "subscriptions" object up again by name; this is the same
                            // object as subscriptionsObject, taken from the sorted key list.
                            getJSONObjectOrNull(getJSONObjectOrNull(curJson2, "subscriptions") ?: throw NullPointerException(), it)?.let {
                                try {
                                    Subscription(it)
                                } catch (e: Exception) { null }
                            }
                        }
                    }
                } ?: listOf<Subscription>())

            } ?: throw Exception()
        } ?: throw Exception()
    }
}
