/*
 * Fetches the side menu from the menu.get endpoint and turns its items object into a list of
 * sections in key order. On success the parsed list replaces allData, completion is called, and
 * only then is the raw response passed to saveToCache.
 */
package m1.global.tv.data.M1DataClasses.SideMenu

import m1.global.tv.data.Helper.M1ServerManager
import m1.global.tv.data.Helper.ServerManager
import m1.global.tv.data.M1DataClasses.DataContainer
import m1.global.tv.data.M1DataClasses.getJSONObjectOrNull
import org.json.JSONObject

open class SideMenuData() : DataContainer<SectionMenuData> {
    override fun loadAllData(completion: (ServerManager.ServerManagerError?) -> Unit) {
        M1ServerManager().apply { setPath("api/method/menu.get") }.downloadResponse { response, error ->
            if (error == null && response != null) {
                // If the response lacks an items object, conversion yields null and the previous
                // allData is kept, yet completion still reports success.
                this.allData = convertFromJSON(response) ?: this.allData
                completion(null)
                saveToCache(response)
            } else {
                completion(error)
            }
        }
    }

    override fun clearCache() {
        TODO("not implemented")
    }

    override fun convertFromJSON(json: JSONObject): ArrayList<SectionMenuData>? {
        return json.getJSONObjectOrNull("items")?.let {container ->
              container.keys().asSequence().toList().sorted().mapNotNull { key ->
                  val catJson = container.getJSONObjectOrNull(key)
                  try {
                      // A section whose constructor throws, for example one without menu_items, is
                      // skipped instead of failing the whole menu.
                      catJson?.let { SectionMenuData(it) }
                  } catch (e: Exception) {
                      null
                  }
              } as ArrayList<SectionMenuData>
          }
    }

    override val cacheFileName = "cacheSideMenuData"

    override var allData: List<SectionMenuData> = arrayListOf()
}
