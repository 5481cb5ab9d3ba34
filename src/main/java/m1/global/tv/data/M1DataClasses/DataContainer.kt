/*
 * Makes a container act as a read-only List whose elements all come from the mutable allData
 * property, and lets it refill that property from a cached JSON file. Implementers supply the
 * cache file name, the JSON conversion and the network load. loadAllDataFromCache reads the file
 * through Cache.shared, converts it with convertFromJSON and replaces allData only when conversion
 * succeeds.
 */
package m1.global.tv.data.M1DataClasses

import m1.global.tv.data.Helper.Cache
import m1.global.tv.data.Helper.ServerManager
import m1.global.tv.data.M1GlobalData
import org.json.JSONObject

interface DataContainer<T: M1Data> : List<T> {
    //Abstract Properties and Methods
    val cacheFileName: String
    var allData: List<T>

    /**
     * Returning null marks the JSON as unusable, which makes the cache load report false.
     */
    fun convertFromJSON(json: JSONObject) : ArrayList<T>?
    fun loadAllData(completion: (ServerManager.ServerManagerError?) -> Unit)

    //Default implementation for properties and methods

    //Load data from Cache
    fun loadAllDataFromCache(completion: (Boolean) -> Unit) {
        Cache.shared.loadJson(M1GlobalData.context, cacheFileName) { json ->
            json?.let {
                val oArray = convertFromJSON(it)

                if (oArray != null) {
                    // Every List method below reads allData, so this replacement is what they see
                    // next. On either failure path the old contents stay in place.
                    allData = oArray
                    completion(true)
                }
                else {
                    completion(false)
                }
            } ?: completion(false)
        }
    }

    //Save data to Cache
    fun saveToCache(jsonObject: JSONObject) {
        Cache.shared.saveJson(M1GlobalData.context, cacheFileName, jsonObject) {
            // Nothing to do once the data is saved
        }
    }

    //Clear data stored in Cache
    fun clearCache() {
        TODO("not implemented")
    }

    //Default implementation for functions of List interface
    override val size: Int
        get() = allData.size
    override fun get(index: Int): T = allData[index]
    /**
     * Returns null only for an index at or past the end, for example index 3 of a 3-item list.
     */
    fun getSafe(index: Int): T?  {
        return if (index >= allData.size) null else allData[index]
    }
    override fun indexOf(element: T): Int = allData.indexOf(element)
    override fun contains(element: T): Boolean = allData.contains(element)
    override fun containsAll(elements: Collection<T>): Boolean = allData.containsAll(elements)
    override fun isEmpty(): Boolean = allData.isEmpty()
    override fun iterator(): Iterator<T> = allData.iterator()
    override fun lastIndexOf(element: T): Int = allData.lastIndexOf(element)
    override fun listIterator(): ListIterator<T> = allData.listIterator()
    override fun listIterator(index: Int): ListIterator<T> = allData.listIterator(index)
    override fun subList(fromIndex: Int, toIndex: Int): List<T> = allData.subList(fromIndex,toIndex)
}
