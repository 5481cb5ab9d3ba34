/*
 * Lookup helpers that match categories by title or id, each offered on an instance, where it
 * searches allData, and on the companion, where the caller passes the list to search.
 */
package m1.global.tv.data.M1DataClasses.FighterCategory

fun FighterCategoriesData.idsCategories(fromTitles: List<String>) = FighterCategoriesData.idsCategories(allData, fromTitles)
fun FighterCategoriesData.idCategory(title: String) = FighterCategoriesData.idCategory(allData, title)
fun FighterCategoriesData.categoryAtIds(idsCategories: List<Int>) = FighterCategoriesData.categoryAtIds(allData, idsCategories)
fun FighterCategoriesData.categoryAtId(idCategory: Int) = FighterCategoriesData.categoryAtId(allData, idCategory)

fun FighterCategoriesData.Companion.idsCategories(
    inCategories: List<FighterCategoryContentData>,
    fromTitles: List<String>
): List<Int> {
    // Output follows the order of inCategories, not fromTitles, and a title listed twice still
    // yields its id once.
    return inCategories.mapNotNull { category ->
        fromTitles.firstOrNull { it == category.title }?.let { category.id }
    }
}

fun FighterCategoriesData.Companion.idCategory(
    inCategories: List<FighterCategoryContentData>,
    title: String
): Int? {
    return inCategories.firstOrNull { it.title == title }?.id
}

fun FighterCategoriesData.Companion.categoryAtIds(
    inCategories: List<FighterCategoryContentData>,
    idsCategories: List<Int>
): List<FighterCategoryContentData> {
    val categories = ArrayList<FighterCategoryContentData>()
    // Each category is added at most once, because the inner loop stops at its first matching id.
    for (category in inCategories) {
        for (id in idsCategories) {
            if (id == category.id) {
                categories.add(category)
                break
            }
        }
        // Stop once as many categories as requested ids were found
        if (idsCategories.size == categories.size) {
            // With an empty id list the sizes match after the first category and the result is
            // empty; with duplicate ids the counts never match and the whole list is scanned.
            break
        }
    }
    return categories
}

fun FighterCategoriesData.Companion.categoryAtId(
    inCategories: List<FighterCategoryContentData>,
    idCategory: Int
): FighterCategoryContentData? {
    return inCategories.firstOrNull { it.id == idCategory }
}
