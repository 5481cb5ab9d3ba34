/*
 * Lookup helpers over lists of news items. The companion versions search a list passed in. The
 * instance versions pass the instance's allData to them. Every search walks the list in order, and
 * the single-item lookups return the first match or null.
 */
package m1.global.tv.data.M1DataClasses.News

fun NewsData.Companion.newsAtId(id: Int, inNews: List<NewsContentData>): NewsContentData? {

    for (news in inNews) {
        if (news.id == id) return news
    }

    return null

}

fun NewsData.Companion.findNewsWithSlug(slug: String, inNews: List<NewsContentData>): NewsContentData? {

    for (news in inNews) {
        if (news.slug == slug) return news
    }

    return null

}

fun NewsData.Companion.findNews(ids: List<Int>, inNews: List<NewsContentData>): List<NewsContentData> {

    return inNews.filter {
        // An item is kept if its id equals any entry in ids. The result keeps the order of inNews,
        // and repeating an id in ids does not repeat the item.
        ids.any { result -> result == it.id }
    }

}

fun NewsData.Companion.allNewsAtFighterId(inNews: List<NewsContentData>, fighterId: Int): List<NewsContentData> {

    val result: MutableList<NewsContentData> = mutableListOf()

    for (data in inNews) {

        for (id in data.fightersIdsList) {

            // Null entries are skipped. An item is added once for each matching entry, so
            // fightersIdsList [3, null, 3] with fighterId 3 adds the item twice.
            if (id != null && id == fighterId) {
                result.add(data)
            }

        }

    }

    return result

}

fun NewsData.newsAtId(id: Int): NewsContentData? {
    return NewsData.newsAtId(id, allData)
}

fun NewsData.findNewsWithSlug(slug: String): NewsContentData? {
    return NewsData.findNewsWithSlug(slug, allData)
}

fun NewsData.findNews(ids: List<Int>): List<NewsContentData> {
    return NewsData.findNews(ids, allData)
}

fun NewsData.allNewsAtFighterId(fighterId: Int): List<NewsContentData> {
    return NewsData.allNewsAtFighterId(allData, fighterId)
}
