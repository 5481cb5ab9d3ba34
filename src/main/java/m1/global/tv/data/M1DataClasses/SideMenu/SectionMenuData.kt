/*
 * Parses one menu section. Each object under menu_items becomes a MenuData item, in key order, and
 * entries that are not objects or fail to parse are dropped.
 */
package m1.global.tv.data.M1DataClasses.SideMenu

import m1.global.tv.data.M1DataClasses.M1Data
import m1.global.tv.data.M1DataClasses.getJSONObjectOrNull
import m1.global.tv.data.M1DataClasses.getStringOrNull
import org.json.JSONObject

class SectionMenuData(json: JSONObject) : M1Data() {
    var items: ArrayList<MenuData> = arrayListOf()
        private set
    init {
        val menuItems = json.getJSONObjectOrNull("menu_items")
        if (menuItems != null) {
            // Keys are sorted as strings, so "10" comes before "2".
            this.items = menuItems.keys().asSequence().toList().sorted().mapNotNull { key ->
                val catJson = menuItems.getJSONObjectOrNull(key)
                try {
                    catJson?.let { MenuData(it) }
                } catch (e: Exception) {
                    null
                }
            } as ArrayList<MenuData>
        } else {
            // A section without a menu_items object is rejected by throwing.
            json.getStringOrNull("id")
            throw Exception()
        }
    }
}
