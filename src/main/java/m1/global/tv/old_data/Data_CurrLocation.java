/*
 * Gson target for a location lookup: each field is bound to the JSON key in its annotation, and
 * keys absent from the JSON leave the empty-string or zero default.
 */
package m1.global.tv.old_data;

import com.google.gson.annotations.SerializedName;

public class Data_CurrLocation {

	@SerializedName("zip")
	public String LocZip = "";
	@SerializedName("regionName") 
	public String regionName = "";
	@SerializedName("countryCode")
	public String CountryCode = "";	
	@SerializedName("timezone")
	public String LocTZ = "";
	@SerializedName("country")
	public String LocCountry = "";  
	@SerializedName("city")
	public String LocCity = "";
	@SerializedName("query") 
	public String LocIp = "";
	@SerializedName("lat")
	public float Lat = 0.0f;
	@SerializedName("lon")
	public float Lng = 0.0f;
	 
	
}
