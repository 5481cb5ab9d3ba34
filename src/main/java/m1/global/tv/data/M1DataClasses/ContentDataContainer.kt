/*
 * Finds content items in a container by id, by slug or by a list of ids. The default getters cast
 * allData to a list of M1ContentData, pass it to the ToolsCompanion search helpers through the
 * companion object, and cast the result back to T.
 */
package m1.global.tv.data.M1DataClasses

interface ContentDataContainer<T: M1ContentData> : DataContainer<T> {

    fun getAtId(id: Int): T? = dataAtId(allData as List<M1ContentData>,id) as T?

    fun getAtSlug(slug: String): T? = dataAtSlug(allData as List<M1ContentData>,slug) as T?

    fun getAtIds(ids: List<Int>) : List<T> = dataAtIds(allData as List<M1ContentData>,ids) as List<T>

    interface ToolsCompanion<T: M1ContentData> {

        fun dataAtId(inData: List<T>, id: Int): T? {
            for (data: T in inData) {
                if (data.id == id) {
                    return data
                }
            }
            return null
        }

        // Results keep the order of inData, not of ids. For item ids [3,5,7] and requested ids
        // [7,3], the result is [3,7].
        fun dataAtIds(inData: List<T>, ids: List<Int>): List<T> {
            val array = arrayListOf<T>()
            val idsCopy = ArrayList(ids)

            loop@ for (data: T in inData) {
                for (identifier: Int in idsCopy) {
                    if (data.id == identifier) {
                        array += data
                        // Each requested id matches only one item per time it appears in ids, so a
                        // repeated item id is returned only as often as it is requested.
                        idsCopy.remove(identifier)
                        // The copy was modified, so it must not be iterated any further
                        break
                    }
                }

                if (idsCopy.size == 0) {
                    break@loop
                }
            }

            return array.toList()
        }

        fun dataAtSlug(inData: List<T>, slug: String): T? {
            for (data: T in inData) {
                if (data.slug == slug) {
                    return data
                }
            }
            return null
        }

    }

    companion object : ToolsCompanion<M1ContentData>

}
