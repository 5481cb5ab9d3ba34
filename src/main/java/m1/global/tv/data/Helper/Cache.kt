package m1.global.tv.data.Helper

import android.content.Context
import java.io.File
import org.json.JSONObject

/** One JSONObject per name, kept as a file in context.filesDir across restarts of the app. */
class Cache private constructor() {

    companion object {
        val shared = Cache()
    }

    /** Saves json under fileName; completion(true) once it is written. */
    fun saveJson(context: Context, fileName: String, json: JSONObject, completion: (Boolean) -> Unit) {
        val saved = synchronized(this) {
            try {
                val temp = File(context.filesDir, "$fileName.tmp")
                temp.writeText(json.toString())
                temp.renameTo(File(context.filesDir, fileName))
            } catch (e: Exception) {
                false
            }
        }
        completion(saved)
    }

    /** Hands completion the JSON saved under fileName, or null when there is none. */
    fun loadJson(context: Context, fileName: String, completion: (JSONObject?) -> Unit) {
        val json = synchronized(this) {
            try {
                JSONObject(File(context.filesDir, fileName).readText())
            } catch (e: Exception) {
                null
            }
        }
        completion(json)
    }
}
