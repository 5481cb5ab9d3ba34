/*
 * Holds one fight as two fighter records, the first of which may be null, as a kind of M1Data.
 */
package m1.global.tv.data.M1DataClasses.Event

import m1.global.tv.data.M1DataClasses.Fighter.FighterContentData
import m1.global.tv.data.M1DataClasses.M1Data

class FightContentData(val fighter1: FighterContentData?, val fighter2: FighterContentData) : M1Data() {
    companion object {

        fun fromIds(idFighter1: Int, idFighter2: Int) {
            TODO("not implemented")
        }

    }
}
