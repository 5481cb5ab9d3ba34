/*
 * Holds one fighter category with an id and three text fields, built from a server JSON item or
 * from a Parcel and written back to a Parcel so it can pass between Android components.
 */
package m1.global.tv.data.M1DataClasses.FighterCategory

import android.os.Parcel
import android.os.Parcelable
import m1.global.tv.data.M1DataClasses.M1Data
import m1.global.tv.data.M1DataClasses.getIntOrNull
import m1.global.tv.data.M1DataClasses.getStringOrNull
import org.json.JSONObject

class FighterCategoryContentData: M1Data {

    var id = 0
        private set
    var title = ""
        private set
    var buttonTitle = ""
        private set
    var championTitle = ""
        private set

    constructor(parcel: Parcel) : super(parcel) {
        // Reads must follow writeToParcel's exact order: id, then title, buttonTitle and
        // championTitle.
        id = parcel.readInt()
        title = parcel.readString()!!
        buttonTitle = parcel.readString()!!
        championTitle = parcel.readString()!!
    }

    constructor(json: JSONObject) : super() {
        // Missing keys fall back to 0 or an empty string, so the strings are never null and the
        // non-null reads in the Parcel constructor hold for objects made here.
        id = json.getIntOrNull("id") ?: 0
        title = json.getStringOrNull("title") ?: ""
        buttonTitle = json.getStringOrNull("button_title") ?: ""
        championTitle = json.getStringOrNull("champion_title") ?: ""
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(buttonTitle)
        parcel.writeString(championTitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FighterCategoryContentData> {
        override fun createFromParcel(parcel: Parcel): FighterCategoryContentData {
            return FighterCategoryContentData(parcel)
        }

        override fun newArray(size: Int): Array<FighterCategoryContentData?> {
            return arrayOfNulls(size)
        }
    }

}
