/*
 * Represents one FAQ entry built from a JSON object, adding a read-only content text to the fields
 * the base class reads.
 */
package m1.global.tv.MVC.data.M1DataClasses.Faq

import m1.global.tv.data.M1DataClasses.M1ContentData
import m1.global.tv.data.M1DataClasses.getStringOrNull
import org.json.JSONObject

class FaqContentData (json: JSONObject) : M1ContentData(json) {

    // Свойства
    //
    var content: String = ""
        private set

    // Инициализация
    //
    init {
        // If the lookup yields null, the empty default is kept instead.
        this.content = json.getStringOrNull("content") ?: this.content
    }

} // End class FaqContentData
