/*
 * Fighter record filled by Gson from the annotated JSON keys, plus Normalize, which must run after
 * deserialisation. Normalize turns nulls into empty strings and parses the string id, category and
 * champion flag into the int fields. It also rewrites Weight and Hight as display text in metric
 * and imperial units. Parse failures are swallowed, leaving the int at 0 and the string as it was.
 */
package m1.global.tv.old_data;

import com.google.gson.annotations.SerializedName;

import m1.global.tv.App_Events;

public class Data_OnceFighters {

	/**
	 * Set true at the end of Normalize, so it shows whether Normalize has finished.
	 */
	public boolean isSuccess = false;
	
	
	@SerializedName("slug")
	public String Slug = "";
	public String Data1 = "";
	
	@SerializedName("id")
	public String str_id;
	
	@SerializedName("cat_title")
	public String DivTitle = "";
	@SerializedName("cat_title_en")
	public String DivTitle_en; // Division title
	
	@SerializedName("category_id")
	public String Str_category_id; // ID in DB
	@SerializedName("fb")
	public String FB_id = "";
	
	@SerializedName("vk")
	public String VK_id = "";
	
	
	@SerializedName("sherdog")
	public String Sherdog = ""; // Link to external 
	@SerializedName("weight")
	public String Weight = ""; 
	@SerializedName("height")
	public String Hight = ""; 
	@SerializedName("data_birth")
	public String Age = "";
	@SerializedName("data_birth_en")
	public String Age_en;
	@SerializedName("record")
	public String CurrentRank = "";
	@SerializedName("club")
	public String Club = "";
	
	@SerializedName("country")
	public String From_country = "";
	
	public String photo_url = "";
	@SerializedName("title_en")
	public String name_en; // Name Surname
	@SerializedName("nikname")
	public String nick = "";
	@SerializedName("title")
	public String name = ""; // Name Surname
	
	@SerializedName("champion")
	public String Champion; // "1" - is champ, "0" not champ
	
	
	public int iWeight = 0; // in kg
	public int iHeight = 0;
	public int IsChamp = 0; // 1 - is champ, 0 not champ
	public int iAge = 0; // in years
	
	public int id_category = 0;
	public int id_promo = 0;
	public int Id = 0; // ID in DB
	
	
	public Data_OnceFighters()
	{
	  
	}
	
	
	
	/**
	 * Run once per object: Slug gets the prefix again on each call, while Weight and Hight, once
	 * formatted, no longer parse and so stay as they are.
	 */
	public void Normalize()
	{
		     
		if ( name == null ) name = ""; 
		if ( name_en == null ) name_en = ""; 
		if ( photo_url == null ) photo_url = "";
		if ( Age_en == null ) Age_en = "";
		if ( nick == null ) nick = "";
		if ( DivTitle == null ) DivTitle = "";
		if ( DivTitle_en == null ) DivTitle_en = "";
		if ( CurrentRank == null ) CurrentRank = ""; 
		if ( Club == null ) Club = "";
		if ( Sherdog == null ) Sherdog = ""; 
		if ( VK_id == null ) VK_id = "";
		if ( FB_id == null ) FB_id = "";
		if ( Age == null ) Age = "";
		if ( Age_en == null ) Age_en = "";
		if ( Weight == null ) Weight = ""; 
		if ( Hight == null ) Hight = ""; 
		if ( Slug == null ) Slug = "";
		
		// The placeholder "Not defined" is treated like a missing country.
		if ( (From_country == null) || From_country.equals("Not defined") ) From_country = "";
		
		// Either of two marker strings sets IsChamp to 1; any other value, or null, leaves it at
		// 0.
		if ( Champion != null )
		{
			if ( Champion.equals("Да") || Champion.equals("1") ) 
			IsChamp = 1;
		}
		
		
		// A non-numeric category throws, the exception is ignored, and id_category stays 0.
		try
		{
		  if ( Str_category_id != null )
			if ( !Str_category_id.isEmpty() )
			 id_category = Integer.parseInt( Str_category_id );
		}
		catch ( Exception e ) { }
		
		try
		{
		   if ( Weight != null )
		    if ( !Weight.isEmpty() )
		    {
		    	  float kg = Float.parseFloat(Weight);
		    	  // Only positive weights are reformatted. For example, "80" gives iWeight 80 and
		    	  // 80/0.453 ≈ 176.6 lb, so under a dot-decimal locale Weight becomes "80.0 kg
		    	  // (176.6 lb)". Zero, negatives and text stay unchanged.
		    	  if ( kg > 0 )
		    	  {
		    		  iWeight = (int)kg;
		    		  double kg_lb = 0.453;
		    		  double lb = kg/kg_lb;
		    	      Weight = String.format("%.1f kg (%.1f lb)",kg,lb);    		  
		    	  }
			}

		}
		catch ( Exception e ) { }
		
		try
		{
		   if ( Hight != null )
		    if ( !Hight.isEmpty() )
		    {
		    	  float cm = Float.parseFloat(Hight);
		    	  if ( cm > 0 )
		    	  {
		    		  int cm_dm = (int)cm;
		    		  // Whole feet come first, then the remainder in whole inches, both truncated.
		    		  // For example, 180 cm gives 5 feet (152.4 cm) and 27.6/2.54 = 10 inches, so
		    		  // Hight reads "180 cm (5' 10'')".
		    		  int foot = (int)(cm/30.48); // foot
		    		  int dm = (int)((cm-foot*30.48)/2.54); // inches
		    	      Hight = String.format("%d cm (%d' %d'')",cm_dm,foot,dm);  		  
		    	  }
			}

		}
		catch ( Exception e ) { }
	
		
		// After the null pass above Slug cannot be null, so it always becomes a full page URL,
		// even when empty.
		if ( Slug != null ) 
		  Slug = "https://video.fightleague.example/fighters/"+Slug+".html";
		
		
		
		if ( str_id!=null )
        if ( !str_id.isEmpty() )
        {
         try
         {
           // Trimmed first so surrounding spaces still parse; a bad id leaves Id at 0.
           Id = Integer.parseInt( str_id.trim() );
         }
         catch ( Exception e ) { }
        }
		
		
		isSuccess = true;
		
		if ( App_Events.CurrLang.equals("ru") )
		{}
		else
		{}
		
	
	}
	
	
}
