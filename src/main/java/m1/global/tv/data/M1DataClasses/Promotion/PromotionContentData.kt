/*
 * A promotion item built from a JSON object, with all parsing left to M1ContentData.
 */
package m1.global.tv.data.M1DataClasses.Promotion

import m1.global.tv.data.M1DataClasses.M1ContentData
import org.json.JSONObject

class PromotionContentData(json: JSONObject): M1ContentData(json)
