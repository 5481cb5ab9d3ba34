/*
 * Holds one TV channel: titles, photos, stream URLs at several qualities, a list of country codes,
 * a live flag with SKU_forIsLive, SKU_List and the last raw JSON.
 */
package m1.global.tv.old_data;

import java.util.ArrayList;

public class Data_TvChannel {

	public String TitleEn = "";
	public String TitleRu = "";
	public String PhotoEn = "";
	public String PhotoGIF = ""; 
	public String Photo = ""; 
	public String Stream480 = ""; 
	public String Stream720 = "";
	public String Stream360 = "";
	public String StreamAuto = "";
	public String Stream = "";
	public ArrayList<String> Countries = new ArrayList<String>();
	public boolean IsLive = false; 
	public String SKU_forIsLive = "";
	public ArrayList<String> SKU_List = new ArrayList<String>();
	/**
	 * Unlike the other strings it starts null, so readers must check for null.
	 */
	public String LastDataJSON = null;
	
	
	
	public Data_TvChannel(){}
	
	
	
}
