/*
 * Holds one user's profile and flags. It decides whether TV access needs a subscription by
 * comparing the app-wide user country code with the app-wide channel country list, so that
 * App_Events state must be loaded first.
 */
package m1.global.tv.old_data;

import android.graphics.Bitmap;
import android.util.Log;

import m1.global.tv.App_Events;

public class Data_User {

	public String first_name = "";
	public String last_name = "";
	public String email = "";
	public String password = "";
	public String Id_FB = "";
	public String mobile_phone = ""; 
	public String nick = ""; // NickName or Name Surname
	public String country = "";
	public String city = "";
	public String photo_url = "";
	public int id_country = 0;
	public int id_city = 0;
	public int UserId = 0;
	public int iAge = 0; // in years
	public int Logged = 0; // 1- Log in, 0 not Log in
	public int Id_VK = 0;
	public int Id_M1 = 0;
	public int sex = -1;
	
	public Bitmap Avatar = null;
	public boolean isLocked = false;
	public int RegMode = 0;
	
	public boolean IsSubscrTv = false;
	public boolean NeedSubscrTv = false; // Result of NeedSubscrTv()
	
	
	public Data_User()
	{}
	
	
	// True if the user's country is in the channel's country list
	public boolean NeedSubscrTv()
	{
		// Scans every entry without stopping early, comparing upper-cased codes so "ru" matches
		// "RU"; an empty list gives false. App_Events.UserPlace, its CountryCode, TvData and each
		// list entry must be non-null, or a NullPointerException follows.
		boolean out = false;
		Log.e("M-1 Country is ",App_Events.UserPlace.CountryCode);
		for (String code : App_Events.TvData.Countries )  
            {
			 if ( code.toUpperCase().equals(App_Events.UserPlace.CountryCode.toUpperCase()) )
			 {
				Log.e("M-1","Need subscr for Live Challenge"); 
				out = true;
			 }
            }
		
		if (!out)
		  Log.e("M-1","Not need subscr for Live Challenge"); 
		
		// The result is kept in the field of the same name, so later reads can skip the scan.
		NeedSubscrTv = out;
		
		return out;
	}
	
	
}
