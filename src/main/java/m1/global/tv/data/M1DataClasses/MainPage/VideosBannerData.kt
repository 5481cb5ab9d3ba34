/*
 * Collects VideoContentData entries from every object under "items", skipping any that throw while
 * being built. The constructor throws when "items" is missing or when no entry could be parsed, so
 * a created instance always holds at least one video.
 */
package m1.global.tv.data.M1DataClasses.MainPage

import m1.global.tv.data.M1DataClasses.Video.VideoContentData
import m1.global.tv.data.M1DataClasses.getJSONObjectOrNull

import org.json.JSONObject

class VideosBannerData(json: JSONObject) : BannersData(json) {

    var videos: ArrayList<VideoContentData> = ArrayList()

    init {
        getJSONObjectOrNull(json, "items")?.let { curJson ->
            for (key in curJson.keys().asSequence().toList()) {
                getJSONObjectOrNull(curJson, key)?.let { curJson ->
                    try {
                        videos.add(VideoContentData(curJson))
                    } catch (e: Exception) {}
                }
            }
        } ?: throw (Exception())
        if (videos.size == 0)
            throw (Exception())
    }

}
