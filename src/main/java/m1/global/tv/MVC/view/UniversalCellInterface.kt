/*
 * Gives cells one setData entry that accepts any M1Data item.
 */
package m1.global.tv.MVC.view

import m1.global.tv.data.M1DataClasses.M1Data

interface UniversalCellInterface {
    fun setData(data: M1Data)
}
