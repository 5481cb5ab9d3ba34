package m1.global.tv.data.Helper

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

/**
 * Plain HTTP with a JSON object back: the query from a map, an optional form POST, run off the
 * main thread. The app server's own conventions are in M1ServerManager.
 */
open class ServerManager {

    /** A failed request; errorType is a constant of this class or of M1ServerManagerError. */
    open class ServerManagerError(val errorType: Int, val errorCode: Int = 0, val errorMsg: String? = null) {
        companion object {
            const val unknownError = 0
            const val emptyData = 1
        }
    }

    /**
     * Requests url?query (a form POST when form is not empty) on a worker thread and calls
     * completion there with the HTTP status, the body as a JSONObject (null when it is not one)
     * and, when the server can't be reached, an unknownError carrying the cause.
     */
    protected fun download(url: String, query: Map<String, String>?, form: Map<String, String>?,
                           completion: (Int, JSONObject?, ServerManagerError?) -> Unit) {
        Thread {
            var status = 0
            var json: JSONObject? = null
            var error: ServerManagerError? = null
            try {
                val fullUrl = if (query.isNullOrEmpty()) url else url + "?" + encode(query)
                val connection = URL(fullUrl).openConnection() as HttpURLConnection
                connection.connectTimeout = 15000
                connection.readTimeout = 30000
                if (!form.isNullOrEmpty()) {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
                    connection.outputStream.use { it.write(encode(form).toByteArray()) }
                }
                status = connection.responseCode
                val stream = if (status >= 400) connection.errorStream else connection.inputStream
                val body = stream?.use { it.readBytes().toString(Charsets.UTF_8) }
                json = try { JSONObject(body) } catch (e: Exception) { null }
            } catch (e: IOException) {
                error = ServerManagerError(ServerManagerError.unknownError, status, e.toString())
            }
            completion(status, json, error)
        }.start()
    }

    private fun encode(params: Map<String, String>) = params.entries.joinToString("&") {
        URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value ?: "", "UTF-8")
    }
}
