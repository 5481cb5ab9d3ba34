/*
 * Extension functions on FightersData and its companion that search, filter and summarize lists of
 * fighters. The companion versions take an explicit fighter list and do the work, while the
 * instance versions at the end pass the object's allData to them. search splits the query into
 * words, matches them against titles and tags, then deduplicates and hands the matches to
 * sortFighters. allCountriesFromIdsCategories filters by category and then reuses allCountries.
 */
package m1.global.tv.data.M1DataClasses.Fighter

import m1.global.tv.data.M1DataClasses.FighterCategory.FighterCategoryContentData
import m1.global.tv.data.M1DataClasses.Promotion.PromotionContentData

/**
 * Returns fighters for whom any query word is a substring of a title word or a tag, ignoring case,
 * sorted by title; a blank query returns an empty list. For example, "jon" matches the title "Jon
 * Jones".
 */
fun FightersData.Companion.search(text:String, inFighters:List<FighterContentData>): List<FighterContentData> {
    val result = ArrayList<FighterContentData>()

    val cleanedText = text.trim().lowercase()
    // Splitting on runs of whitespace means "  jon   jones " yields ["jon", "jones"].
    val textParts = cleanedText.split("\\s+".toRegex()).filter { it.isNotEmpty() }

    if (textParts.isEmpty()) {
        return result
    }

    // A fighter matching several query words is added once per matching word; distinct() keeps one.
    textParts.forEach { textPart ->
        // all fighters
        inFighters.forEach { fighter->
            // title
            val fighterTitleParts = fighter.title.lowercase().split("\\s+".toRegex()).filter { it.isNotEmpty() }
            // Records a tag match so the title-word loop can stop too, since the inner break only
            // exits the tag loop.
            var added = false

            // title parts, then tags
            for (fighterTitlePart in fighterTitleParts) {
                if (fighterTitlePart.contains(textPart, true)) {
                    result.add(fighter)
                    break
                }
                // Tags are checked after each title word that did not match.
                for (tag in fighter.tags) {
                    if (tag.contains(textPart, true)) {
                        result.add(fighter)
                        added = true
                        break
                    }
                }

                if (added) {
                    break
                }
            }


        }

    }

    // Sorting happens after deduplication, so the output is ordered by title rather than by which
    // query word matched.
    return sortFighters(result.distinct())

}


/**
 * Collects each fighter's country once, in order of first appearance; countries [RU, US, RU] give
 * [RU, US]. The linear scan of result costs time proportional to fighters times distinct
 * countries.
 */
fun FightersData.Companion.allCountries(inFighters:List<FighterContentData>): List<String> {
    val result = ArrayList<String>()

    // all fighters
    inFighters.forEach { fighter ->
        var found = false
        result.forEach { result->
            if (fighter.country == result) {
                found = true
                return@forEach
            }
        }
        if (found.not()) {
            result.add(fighter.country)
        }
    }

    return result

}


/**
 * Keeps fighters whose idCategory is in the list, then takes their distinct countries; an empty id
 * list gives an empty result.
 */
fun FightersData.Companion.allCountriesFromIdsCategories(inFighters:List<FighterContentData>, idsFighterCategories:List<Int>): List<String> {

    val result = ArrayList<FighterContentData>()

    // all fighters
    inFighters.forEach { fighter->
        for (idCategory in idsFighterCategories) {
            if (idCategory == fighter.idCategory) {
                result.add(fighter)
                break
            }
        }
    }

    return allCountries(result)

}

fun FightersData.Companion.sortFighters(inFighters:List<FighterContentData>): List<FighterContentData> {
    // sort by name
    return inFighters.sortedBy { it.title }
}

/**
 * Returns the first fighter in input order who belongs to the promotion, is in the category and is
 * champion, or null. The lazy sequence stops at that first hit.
 */
fun FightersData.Companion.champion(inFighters:List<FighterContentData>, promotion: PromotionContentData, category: FighterCategoryContentData): FighterContentData? {

    // check promotion and category
    return inFighters.asSequence()
        .filter { fighter -> fighter.isPromotion(promotion.id) }
        .filter { fighter -> fighter.idCategory == category.id }
        .firstOrNull { fighter -> fighter.isChampion }

}

fun FightersData.Companion.allChampions(inFighters:List<FighterContentData>, promotionIds: List<Int> = emptyList()): List<FighterContentData> {

    // check promotions
    var fighters: List<FighterContentData> = inFighters
    // An empty id list means no promotion filter, so every champion is returned.
    if (promotionIds.isNotEmpty()) {
        fighters = fighters.filter { fighter ->
            promotionIds.any {
                fighter.isPromotion(it)
            }
        }
    }


    return fighters.filter { it.isChampion }

}

fun FightersData.Companion.allChampions(inFighters:List<FighterContentData>, promotionId: Int? = null):List<FighterContentData> {

    // check promotion
    var fighters: List<FighterContentData> = inFighters

    // A null id means no promotion filter.
    if (promotionId != null) {
        fighters = fighters.filter {
            it.isChampion && it.isPromotion(promotionId)
        }
    }

    return fighters.filter { it.isChampion }

}

/**
 * A null promotion or category leaves that criterion unchecked, so passing both as null returns
 * every fighter.
 */
fun FightersData.Companion.filterFighters(inFighters:List<FighterContentData>, promotion: PromotionContentData? = null, category: FighterCategoryContentData? = null): List<FighterContentData> {
    // check promotion and category

    return inFighters.filter { fighter ->
        (promotion == null || fighter.isPromotion(promotion.id)) && (category == null || fighter.idCategory == category.id)
    }

}

fun FightersData.search(text:String): List<FighterContentData> {
    return FightersData.search(text, this.allData)
}

fun FightersData.allCountries(): List<String> {
    return FightersData.allCountries(this.allData)
}


fun FightersData.allCountriesFromIdsCategories(idsFighterCategories:List<Int>): List<String> {
    return FightersData.allCountriesFromIdsCategories(this.allData, idsFighterCategories)
}

fun FightersData.sortFighters(): List<FighterContentData> {
    return FightersData.sortFighters(this.allData)
}

fun FightersData.champion(promotion: PromotionContentData, category: FighterCategoryContentData): FighterContentData? {
    return FightersData.champion(this.allData, promotion, category)
}

fun FightersData.allChampions(promotionIds: List<Int> = emptyList()): List<FighterContentData> {
    return FightersData.allChampions(this.allData, promotionIds)
}

fun FightersData.allChampions(promotionId: Int? = null): List<FighterContentData> {
    return FightersData.allChampions(this.allData, promotionId)
}


fun FightersData.filterFighters(promotion: PromotionContentData? = null, category: FighterCategoryContentData? = null): List<FighterContentData> {
    return FightersData.filterFighters(this.allData, promotion, category)
}
