package m1.global.tv.data.Helper;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import m1.global.tv.Settings;
import org.json.JSONObject;

/**
 * A request to the app's server: path relative to the server address setting
 * (Settings.serverUrl), getParams as the query, postParams as a form POST. A reply
 * {"error": {"code": N, "message": "..."}} becomes M1ServerManagerError(errorFromServer, N, message).
 */
public class M1ServerManager extends ServerManager {

    public static class M1ServerManagerError extends ServerManagerError {
        /** The reply is not the JSON object expected. */
        public static final int errorAnswer = 2;
        /** The server replied with an error; its text is in errorMsg. */
        public static final int errorFromServer = 3;

        public M1ServerManagerError(int errorType, int errorCode) {
            super(errorType, errorCode, null);
        }

        public M1ServerManagerError(int errorType, int errorCode, String errorMsg) {
            super(errorType, errorCode, errorMsg);
        }
    }

    private String path = "";
    private Map<String, String> getParams = new LinkedHashMap<>();
    private Map<String, String> postParams = new LinkedHashMap<>();

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public Map<String, String> getGetParams() { return getParams; }
    public void setGetParams(Map<String, String> getParams) { this.getParams = getParams; }
    public Map<String, String> getPostParams() { return postParams; }
    public void setPostParams(Map<String, String> postParams) { this.postParams = postParams; }

    /** Calls completion on a worker thread with the reply, or with the error. */
    public void downloadResponse(final Function2<JSONObject, ServerManagerError, Unit> completion) {
        download(Settings.Companion.getShared().getServerUrl() + path, getParams, postParams, (status, json, error) -> {
            JSONObject serverError = json == null ? null : json.optJSONObject("error");
            if (error != null) {
                completion.invoke(null, error);
            } else if (json == null) {
                completion.invoke(null, new M1ServerManagerError(M1ServerManagerError.errorAnswer, status));
            } else if (serverError != null) {
                completion.invoke(null, new M1ServerManagerError(M1ServerManagerError.errorFromServer,
                        serverError.optInt("code", status), serverError.optString("message", null)));
            } else {
                completion.invoke(json, null);
            }
            return Unit.INSTANCE;
        });
    }
}
