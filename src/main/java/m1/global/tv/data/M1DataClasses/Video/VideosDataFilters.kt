/*
 * Groups, sorts, searches and filters lists of VideoContentData as extension functions on the
 * VideosData companion; each VideosData instance function passes its allData to the companion
 * version. Grouping builds one block per editor-choice title and collects unmatched videos into a
 * "Different" block. The flattening variant turns those blocks back into one list in block order.
 * Search gathers videos matching any query word and then reorders them through that flattening
 * with a fixed title list.
 */
package m1.global.tv.data.M1DataClasses.Video

fun VideosData.Companion.sortVideoWithEditorChoiceAsSortVideoData(
    inVideos: List<VideoContentData>,
    titlesEditorChoice: List<String>,
    indexOtherVideos: Int = titlesEditorChoice.size
): List<SortVideoData> {

    // сортировка видео в блоки с редакционными выборами
    // поиск в editorsChoiceTitle.toLowerCase() сравнивая с title.toLowerCase()

    val outList = mutableListOf<SortVideoData>()
    // Blocks are created in the given order even if they stay empty, so the result always has at
    // least titlesEditorChoice.size entries.
    titlesEditorChoice.forEach {
        outList += SortVideoData(it, arrayListOf())
    }
    val outListDiff = mutableListOf<VideoContentData>()
    inVideos.forEach { video ->
        //ищем подходящий
        var bFind = false
        for (it in outList) {
            // A video with a null editorsChoiceTitle never matches any block and ends up in
            // "Different".
            if (video.editorsChoiceTitle == null) continue
            // Comparison lowercases both sides, so case never matters; with duplicate titles only
            // the first matching block receives the video. Example: titles ["NEW","Promo"], videos
            // A("new"), B(null), C("Films") give [NEW:[A], Promo:[], Different:[B,C]].
            if (it.title?.toLowerCase() == video.editorsChoiceTitle?.toLowerCase()) {
                it.videos += video
                bFind = true
                break
            }
        }
        if (!bFind) {
            outListDiff += video
        }
    }

    // The "Different" block is added only when something was unmatched. indexOtherVideos must lie
    // in 0..size of outList, otherwise add throws IndexOutOfBoundsException.
    if (outListDiff.size != 0) {
        // все остальные видео в новую ячейку записываем
        outList.add(indexOtherVideos, SortVideoData("Different", ArrayList(outListDiff)))
    }

    return outList
}

fun VideosData.Companion.sortVideoWithEditorChoice(
    inVideos: List<VideoContentData>,
    titlesEditorChoise: List<String>,
    indexOtherVideos: Int = titlesEditorChoise.size
): List<VideoContentData> {
    val outList = mutableListOf<VideoContentData>()
    // Blocks are concatenated in order, so videos keep their input order within a block and empty
    // blocks add nothing.
    sortVideoWithEditorChoiceAsSortVideoData(
        inVideos,
        titlesEditorChoise,
        indexOtherVideos
    ).forEach { outList.apply { addAll(it.videos) } }
    return outList
}

/**
 * сортировка видео по возрастанию
 */
fun VideosData.Companion.sortVideoWithDate(inVideos: List<VideoContentData>): List<VideoContentData> {
    // Ascending by millisecond time; sortedWith is stable, so videos with equal times keep their
    // input order.
    return inVideos.sortedWith(Comparator { v1, v2 ->
        v1.datePublication.time.compareTo(v2.datePublication.time)
    })

}

/**
 *поиск видео по заданной строке
 */
fun VideosData.Companion.search(inVideos: List<VideoContentData>, text: String): List<VideoContentData> {
    val outList = mutableListOf<VideoContentData>()

    // The query is split on runs of whitespace, so a blank or empty text returns an empty list
    // right away.
    val sList = text.trim().toLowerCase().split("\\s+".toRegex()).filter { it.isNotEmpty() }
    if (sList.isEmpty()) return outList

    // Words are checked one at a time; a video already matched by an earlier word is skipped.
    sList.forEach { s: String ->
        inVideos.forEach { video ->
            if (outList.any { it === video }) return@forEach
            // видео добавляется один раз: по совпадению в слове заголовка или в теге
            var bFind = false
            // For each title word, a video whose word contains the query word is added; otherwise
            // every tag is tried. A null title gives no words.
            for (word in video.title?.toLowerCase()?.split("\\s+".toRegex())?.filter { it.isNotEmpty() } ?: emptyList()) {
                if (word.contains(s, ignoreCase = true)) {
                    outList += video
                    break
                }
                for (tag in video.tags) {
                    if (tag.contains(s, ignoreCase = true)) {
                        outList += video
                        bFind = true
                        break
                    }
                }
                if (bFind) break
            }
        }
    }

    // Matches are reordered by these titles, with unmatched videos placed after them.
    val outListSorted = sortVideoWithEditorChoice(
        outList,
        listOf(
            "Press-conference",
            "Weigh-in",
            "POPULAR",
            "NEW",
            "Video",
            "Promo",
            "Films and interviews"
        ).map { it.toUpperCase() }
    )
    return outListSorted
}

fun VideosData.Companion.videoAtCategoryId(inVideos: List<VideoContentData>, categoryId: Int): List<VideoContentData> {
    // Filters by an exact categoryId match and keeps the input order.
    return inVideos.filter { it.categoryId == categoryId }
}

fun VideosData.Companion.allVideosAtFighterId(inVideos: List<VideoContentData>, fighterId: Int): List<VideoContentData> {
    return inVideos.filter {
        // Keeps every video for which isFighterId returns true, in input order.
        it.isFighterId(fighterId)
    }
}

fun VideosData.sortVideoWithEditorChoiceAsSortVideoData(
    titlesEditorChoise: List<String>,
    indexOtherVideos: Int = titlesEditorChoise.size
): List<SortVideoData>{
    // Applies the companion grouping to this instance's allData.
    return VideosData.sortVideoWithEditorChoiceAsSortVideoData(allData, titlesEditorChoise, indexOtherVideos)
}

fun VideosData.sortVideoWithEditorChoice(
    titlesEditorChoise: List<String>,
    indexOtherVideos: Int = titlesEditorChoise.size
): List<VideoContentData>{
    // Applies the companion flattening to this instance's allData.
    return VideosData.sortVideoWithEditorChoice(allData, titlesEditorChoise, indexOtherVideos)
}

fun VideosData.sortVideoWithDate(): List<VideoContentData>{
    // Sorts this instance's allData by date.
    return VideosData.sortVideoWithDate(allData)
}

fun VideosData.search(text: String):List<VideoContentData>{
    // Searches this instance's allData.
    return VideosData.search(allData, text)
}

fun VideosData.videoAtCategoryId(categoryId: Int):List<VideoContentData>{
    // Filters this instance's allData by category.
    return VideosData.videoAtCategoryId(allData, categoryId)
}

fun VideosData.allVideosAtFighterId(fighterId: Int):List<VideoContentData>{
    // Filters this instance's allData by fighter.
    return VideosData.allVideosAtFighterId(allData, fighterId)
}
