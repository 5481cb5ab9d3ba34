/*
 * Builds one side-menu entry from a JSON object. The title, ctype and dtype strings must all be
 * present or construction throws, while need_auth and url are optional. The parsed values can be
 * reassigned only from inside the module.
 */
package m1.global.tv.data.M1DataClasses.SideMenu

import m1.global.tv.data.M1DataClasses.M1Data
import m1.global.tv.data.M1DataClasses.getBooleanOrNull
import m1.global.tv.data.M1DataClasses.getStringOrNull
import org.json.JSONObject

class MenuData(json: JSONObject) {
    var title = ""
        internal set
    var typeContent = M1Data.TypeContent.UNKNOWN
        internal set
    var typeCell = TypeCell.DEFAULT
        internal set
    var isNeedAuth = false
        internal set
    var url: String? = null
        internal set

    enum class TypeCell(val str: String) {
        DEFAULT(""),
        FEATURED("featured"),
        TILES("tiles"),
        CONTENT("content");

        companion object {
            /**
             * Compares the given string exactly against each constant's wire string. Anything
             * unmatched, including a case difference such as "Tiles", falls back to DEFAULT.
             */
            fun str(str: String): TypeCell? {
                for (t in values()) if (t.str == str) return t
                return DEFAULT
            }
        }
    }

    init {
        val title = json.getStringOrNull("title")
        val ctype = json.getStringOrNull("ctype")
        val dtype = json.getStringOrNull("dtype")
        if (title == null || ctype == null || dtype == null) {
            // required fields are missing
            json.getStringOrNull("id")
            throw Exception()
        }
        this.title = title
        this.typeContent = M1Data.TypeContent.str(ctype) ?: M1Data.TypeContent.UNKNOWN
        this.typeCell = TypeCell.str(dtype) ?: TypeCell.DEFAULT

        // When need_auth is absent, the entry is treated as not requiring authentication.
        this.isNeedAuth = json.getBooleanOrNull("need_auth") ?: false
        this.url = json.getStringOrNull("url")
    }
}
