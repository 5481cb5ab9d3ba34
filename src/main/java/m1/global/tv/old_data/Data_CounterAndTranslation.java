/*
 * Holds the state of one broadcast: a live flag, a seconds counter, fighter ids, display text, and
 * image, stream and button URLs. It also keeps a raw JSON string.
 */
package m1.global.tv.old_data;

import java.util.ArrayList;

public class Data_CounterAndTranslation {

	public boolean isLive = false;
	public int CounterSec = 0;
	public ArrayList<Integer> fighters = new ArrayList<Integer>();
	public String FonImg = "";
	public String Place = "";
	public String Date = "";
	public String TvUrl = "";
	public String Title = "";
	public String Url_TvStream = "";
	public String UrlImgButton = "";
	public String UrlForButton = "";
	public String HomeDataJSON = "";
	
	public int VideoCatId;
	public int EventId;
	
	
	/**
	 * Repeats the field initialisers, so a new object has an empty fighter list, empty strings and
	 * zero ids.
	 */
	public Data_CounterAndTranslation(){
		
		fighters.clear();
		FonImg = "";
		Place = "";
		Date = "";
		TvUrl = "";
		Title = "";
		Url_TvStream = "";
		UrlImgButton = "";
		UrlForButton = "";
		HomeDataJSON = "";
		
		VideoCatId=0;
		EventId=0;
	
	} 

}
