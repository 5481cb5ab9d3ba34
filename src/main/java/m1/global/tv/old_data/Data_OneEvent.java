/*
 * One tournament's details: names, place, date, poster and description strings, fighter and news
 * index lists, stream and button URLs, live state and a fight card. The constructor leaves both
 * lists non-null, every string empty and every fight-card slot at -1.
 */
package m1.global.tv.old_data;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class Data_OneEvent {

	/**
	 * Fixed number of fight-card rows; the array never grows.
	 */
	public static final int MaxFight = 25;
	
	public String TurnirName = "";
   	public String TurnirExtendedName = "";
   	public String TurnirPlace = "";
   	public String TurnirDate = "";
   	public String TurnirAfishaUrl = "";
   	public String TurnirDiscript = "";
   	public String TurnirHorizAfishaUrl = "";
   	public String TurnirShortName = "";
	public ArrayList<Integer> FightersList = null;
	public ArrayList<Integer> NewsList = null;
	public String Url_TvStream = "";
	public String UrlImgButton = "";
	public String UrlForButton = "";
	public boolean isLive = false;
	/**
	 * -1 until a countdown is known.
	 */
	public int SecToEvent = -1;

	// Numbers of fighters in new arr here
	public int CountFightCard = 0;
	/**
	 * Each row holds a pair of fighter numbers; -1 marks an empty slot.
	 */
	public int FightCard[][] = new int[MaxFight][2];


	public Data_OneEvent() {

		FightersList = new ArrayList<Integer>();
		NewsList = new ArrayList<Integer>();
		
		isLive = false;
		SecToEvent = -1;
		TurnirShortName = "";
		TurnirHorizAfishaUrl = "";
		TurnirDiscript = "";
		TurnirAfishaUrl = "";
		TurnirDate = "";
		TurnirPlace = "";
		TurnirExtendedName = "";
		TurnirName = "";
		Url_TvStream = "";
		UrlImgButton = "";
		UrlForButton = "";
		
		CountFightCard = 0;
		// Replaces the array from the field initialiser with a new MaxFight by 2 array. The loop
		// then fills every cell with -1, so unused slots differ from a real index 0.
		FightCard = (int[][]) Array.newInstance(int.class, new int[] { MaxFight, 2 }); 
		for ( int i=0; i<MaxFight; i++ )
		{
			FightCard[i][0] = -1;
			FightCard[i][1] = -1;
		}
	}

}
