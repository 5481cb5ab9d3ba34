/*
 * Null-returning helpers for reading loosely typed JSON and parsing dates. Each JSONObject getter
 * first checks that the key exists and is not JSON null, then calls the matching org.json getter
 * and swallows any exception, so a missing, null or wrongly typed value all come back as null.
 * getBooleanOrNull tries a boolean, then an integer, then a string reading, and getUrlOrNull
 * builds on getStringOrNull. The plain functions at the end forward to these extensions for
 * callers that pass the object as an argument.
 */
package m1.global.tv.data.M1DataClasses

import android.graphics.Color
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

fun Color.fromInt(num: Int): Color {

    return Color()

}

fun Color.fromString(str: String): Color {

    return fromInt(Color.parseColor(str))

}

fun dateFromStringOnDefaultFormat(str: String): Date? {

    // A new formatter is built on each call and uses the device's default time zone. Text without
    // the time part fails to parse and gives null.
    val sd = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    var date: Date? = null
    try {
        date = sd.parse(str)
    } catch (e: Exception) {
    }

    return date

}

fun checkIsNulls(vararg objects: Any?): Boolean {

    // Returns on the first null. With no arguments the result is false, which makes
    // checkIsNotNulls() true.
    objects.forEach { object_ ->
        if (object_ == null) {
            return true
        }
    }
    return false

}

fun checkIsNotNulls(vararg objects: Any?): Boolean {

    return !checkIsNulls(*objects)

}

fun JSONObject.getJSONObjectOrNull(name: String): JSONObject? {

    var result: JSONObject? = null

    // has() rules out a missing key and isNull() a JSON null, so getJSONObject throws here only
    // when the value is some other type.
    if (has(name) && !isNull(name)) {
        try {
            result = getJSONObject(name)
        } catch (e: Exception) {
        }
    }

    return result

}

fun JSONObject.getJSONArrayOrNull(name: String): JSONArray? {

    var result: JSONArray? = null

    if (has(name) && !isNull(name)) {
        try {
            result = getJSONArray(name)
        } catch (e: Exception) {
        }
    }

    return result

}

fun JSONObject.getBooleanOrNull(name: String): Boolean? {

    if (isNull(name) && !isNull(name)) {
        return null
    }

    var result: Boolean? = null

    // getBoolean accepts a JSON boolean or the strings true/false in any case. Anything else,
    // including a missing key, throws and falls through to the integer reading.
    try {
        result = getBoolean(name)
    } catch (e: Exception) {
    }

    if (result != null) {
        return result
    }

    var intValue: Int? = null

    // Numbers and numeric strings end here: 0 gives false and 3 gives true. A fraction is
    // truncated first, so 0.5 gives false.
    try {
        intValue = getInt(name)
    } catch (e: Exception) {
    }

    if (intValue != null) {
        return intValue > 0
    }

    val stringValue = getStringOrNull(name)

    // Only text that neither reading above accepted gets here. It is lowercased before the word
    // checks, so YES counts as true and other words as false. A missing key reaches this point
    // with null and returns null.
    if (stringValue != null) {
        return stringValue == "1" || stringValue.toLowerCase() == "да" || stringValue.toLowerCase() == "yes"
    }

    return null

}

fun JSONObject.getDoubleOrNull(name: String): Double? {

    var result: Double? = null

    if (has(name) && !isNull(name)) {
        try {
            result = getDouble(name)
        } catch (e: Exception) {
        }
    }

    return result

}

fun JSONObject.getIntOrNull(name: String): Int? {

    var result: Int? = null

    // getInt truncates a double and parses a numeric string, so 4.9 and "4" both give 4.
    if (has(name) && !isNull(name)) {
        try {
            result = getInt(name)
        } catch (e: Exception) {
        }
    }

    return result

}

fun JSONObject.getLongOrNull(name: String): Long? {

    var result: Long? = null

    if (has(name) && !isNull(name)) {
        try {
            result = getLong(name)
        } catch (e: Exception) {
        }
    }

    return result

}

fun JSONObject.getStringOrNull(name: String): String? {

    var result: String? = null

    if (has(name) && !isNull(name)) {
        try {
            result = getString(name)
        } catch (e: Exception) {
        }
    }

    return result

}

fun JSONObject.getOrNull(name: String): Any? {

    var result: Any? = null

    if (has(name) && !isNull(name)) {
        try {
            result = get(name)
        } catch (e: Exception) {
        }
    }

    return result

}

fun JSONObject.getUrlOrNull(name: String): URL? {

    var result: URL? = null
    var resultString = getStringOrNull(name)

    // A string that is not a well-formed absolute URL, such as one with no scheme, throws
    // MalformedURLException and leaves the result null.
    if (resultString != null) {
        try {
            result = URL(resultString)
        } catch (e: Exception) {
        }
    }

    return result

}

// The same getters in the form getXOrNull(json, "key") that several parsers call.
@JvmName("jsonObjectOrNull") fun getJSONObjectOrNull(json: JSONObject, name: String) = json.getJSONObjectOrNull(name)
/**
 * Each JvmName is needed because an extension compiles to a static method taking its receiver
 * first. Without it, the wrapper and the extension would share one JVM signature.
 */
@JvmName("booleanOrNull") fun getBooleanOrNull(json: JSONObject, name: String) = json.getBooleanOrNull(name)
@JvmName("doubleOrNull") fun getDoubleOrNull(json: JSONObject, name: String) = json.getDoubleOrNull(name)
@JvmName("intOrNull") fun getIntOrNull(json: JSONObject, name: String) = json.getIntOrNull(name)
@JvmName("stringOrNull") fun getStringOrNull(json: JSONObject, name: String) = json.getStringOrNull(name)
