/*
 * Cells implementing this display one nullable pair of strings.
 */
package m1.global.tv.MVC.view

interface FighterDetailCellInterface {

    fun setData(data: Pair<String, String>?)
}
