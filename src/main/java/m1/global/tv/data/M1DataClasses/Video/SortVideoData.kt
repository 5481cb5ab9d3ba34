/*
 * Pairs a section title with the video items listed under it.
 */
package m1.global.tv.data.M1DataClasses.Video

data class SortVideoData (val title: String,
                          val videos: ArrayList<VideoContentData>)
