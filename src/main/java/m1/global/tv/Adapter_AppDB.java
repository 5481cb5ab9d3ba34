/*
 * Stores the app's cached content, fighter roster, favorites, watch history, likes and user
 * profile in one private SQLite file named by AppDB_Name. Each method opens its own handle with
 * openOrCreateDatabase, runs its reads or writes, and closes it, so no connection or transaction
 * spans calls and each statement commits by itself. Create_DB_Tables has to run before the others,
 * because no other method creates a table. Readers fill caller-supplied parallel lists that share
 * one index per row; writers return true or false and keep the last exception text in LastErr,
 * while some methods show a Toast instead.
 */
package m1.global.tv;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import m1.global.tv.old_data.Data_OnceFighters;
import m1.global.tv.old_data.Data_User;

public class Adapter_AppDB {

	/**
	 * Context used to open the database and to show Toasts. Methods that declare a local int named
	 * cnt reach this field as this.cnt.
	 */
	Context cnt;
	
	public  Adapter_AppDB(Context appContext)
	{
		cnt = appContext;
		// LastErr is overwritten, never appended, by each failing method that sets it, so it only
		// ever holds the most recent error text.
		LastErr = "";
	}
	///////////////////////////////////////////////////////////////////////////////   
	void Clear_DB()
	{
		SQLiteDatabase sdb=null;  
		try{
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{

				// Empties the downloaded content tables but keeps their schema. Tables not listed
				// here keep their rows, among them fighters, fighter categories, champions, saved
				// images, favorites, history, likes, table state and the user row.
				sdb.execSQL("DELETE FROM " + Table_FAQ);
				sdb.execSQL("DELETE FROM " + Table_News);
				sdb.execSQL("DELETE FROM " + Table_PromosCommonData);
				sdb.execSQL("DELETE FROM " + Table_TopBanners);
				sdb.execSQL("DELETE FROM " + Table_PromosCommonData);
				sdb.execSQL("DELETE FROM " + Table_EventsCalendar);
				sdb.execSQL("DELETE FROM " + Table_FirstVideos);
				sdb.execSQL("DELETE FROM " + Table_LastTurnirs);
				sdb.execSQL("DELETE FROM " + Table_TurnirList);
				sdb.execSQL("DELETE FROM " + Table_HomePageVideo);
				sdb.close(); 
			}
		} catch(Exception e)
		{
			Toast.makeText(cnt, e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	///////////////////////////////////////////////////////////////////////////////   
	public void Create_DB_Tables()
	{
		SQLiteDatabase s=null;  
		try{
			s =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			
			if(s != null)
			{ 
				// Each content table is dropped before it is recreated, so every call wipes the
				// cached content and applies the column layout written here. The IF NOT EXISTS on
				// the following CREATE therefore never skips for these tables.
				s.execSQL("DROP TABLE IF EXISTS " + Table_FAQ);
				String sql1 = "CREATE TABLE IF NOT EXISTS " + Table_FAQ + " (Id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,text TEXT ) ";
				s.execSQL(sql1);

				s.execSQL("DROP TABLE IF EXISTS " + Table_News);
				String sql2 = "CREATE TABLE IF NOT EXISTS " + Table_News + " (Id INTEGER PRIMARY KEY AUTOINCREMENT, idM1 INTEGER, title TEXT, img_url TEXT,date_pub TEXT,slug TEXT, rtg  INTEGER) ";
				s.execSQL(sql2);

				s.execSQL("DROP TABLE IF EXISTS " + Table_FightersCategory);
				// FightersCategory has no primary key or unique constraint, so
				// Add_FightersCategory can store the same id more than once.
				String sql3 = "CREATE TABLE IF NOT EXISTS " + Table_FightersCategory + " (id INTEGER  NOT NULL, title TEXT ) ";
				s.execSQL(sql3);

				s.execSQL("DROP TABLE IF EXISTS " + Table_PromosCommonData);
				// DiscrTxt is declared without a type, so SQLite gives it no type affinity and
				// stores values as they are bound. The logo BLOB column holds the image bytes that
				// Get_PromosLogo decodes.
				String sql4 = "CREATE TABLE IF NOT EXISTS " + Table_PromosCommonData + " (Id INTEGER PRIMARY KEY AUTOINCREMENT, id_in_m1 INTEGER, title TEXT, logo_url TEXT,Founder TEXT,HeadPhoto TEXT,FonURL TEXT, DiscrTxt,  logo BLOB  ) ";
				s.execSQL(sql4);

				s.execSQL("DROP TABLE IF EXISTS " + Table_TopBanners);
				String sql5 = "CREATE TABLE IF NOT EXISTS " + Table_TopBanners + " (Id INTEGER PRIMARY KEY AUTOINCREMENT, bann_url TEXT,title TEXT, type INTEGER,web_url TEXT,id_news_video INTEGER   ) ";
				s.execSQL(sql5);

				s.execSQL("DROP TABLE IF EXISTS " + Table_EventsCalendar);
				String sql6 = "CREATE TABLE IF NOT EXISTS " + Table_EventsCalendar + " (Id INTEGER PRIMARY KEY AUTOINCREMENT,IdPromo INTEGER,turnir_id INTEGER,title TEXT, place TEXT,img_url TEXT, promo_url TEXT, date TEXT   ) ";
				s.execSQL(sql6);

				s.execSQL("DROP TABLE IF EXISTS " + Table_FirstVideos);
				String sql7 = "CREATE TABLE IF NOT EXISTS " + Table_FirstVideos + " (Id INTEGER PRIMARY KEY AUTOINCREMENT, TurnirPos INTEGER,Title TEXT, NameTurnir TEXT, CurrVideoUrl TEXT, ImgUrl TEXT,PromoUrl TEXT,isUTube INTEGER, flag INTEGER   ) ";
				s.execSQL(sql7);
				s.execSQL("DROP TABLE IF EXISTS " + Table_LastTurnirs);
				String sql8 = "CREATE TABLE IF NOT EXISTS " + Table_LastTurnirs + " (Id INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT, TurnirId INTEGER ) ";
				s.execSQL(sql8);

				s.execSQL("DROP TABLE IF EXISTS " + Table_TurnirList);
				String sql9 = "CREATE TABLE IF NOT EXISTS " + Table_TurnirList + " (Id INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT, TurnirId INTEGER ) ";
				s.execSQL(sql9);

				s.execSQL("DROP TABLE IF EXISTS " + Table_HomePageVideo);
				String sql10 = "CREATE TABLE IF NOT EXISTS " + Table_HomePageVideo + " (Id INTEGER PRIMARY KEY AUTOINCREMENT, Category INTEGER, IdPromo INTEGER,PromoLogoUrl TEXT, Title TEXT, TurnirName TEXT, CurrVideoUrl TEXT, ImgUrl TEXT,isUTube INTEGER, flag INTEGER   ) ";
				s.execSQL(sql10);

				// SavedImg is dropped as well, so every image cached through AddImg is lost each
				// time this method runs.
				s.execSQL("DROP TABLE IF EXISTS " + Table_SavedImg);
				String sql11 = "CREATE TABLE IF NOT EXISTS " + Table_SavedImg + " (Id INTEGER PRIMARY KEY AUTOINCREMENT, ImgUrl TEXT,ImgType INTEGER,ImgW INTEGER,ImgH INTEGER,Img BLOB ) ";
				s.execSQL(sql11);

				
				// From here on, tables are only created when missing. Champions, table state,
				// likes, favorites, history, user data and fighters therefore keep their rows
				// across repeated calls.
				String sql13 = "CREATE TABLE IF NOT EXISTS " + Table_FightersChamp + " (Id INTEGER PRIMARY KEY AUTOINCREMENT, id_in_M1 INTEGER, name TEXT,name_en TEXT,Division TEXT,Division_en TEXT,record TEXT, Photo TEXT, IdPromo INTEGER, id_category INTEGER ) ";
				s.execSQL(sql13);

				
				// LastUpdate is declared without a type. TableStateUpdate writes an integer into
				// it, and Get_TableTimeUpdate reads it back with getInt.
				String sqlTableState = "CREATE TABLE IF NOT EXISTS " + Table_TableState + " (Id INTEGER PRIMARY KEY AUTOINCREMENT, TableName TEXT, Exist INTEGER, LastUpdate , Reserv1 INTEGER   ) ";
				s.execSQL(sqlTableState);


				String sql15 = "CREATE TABLE IF NOT EXISTS " + Table_Likes + " (Id INTEGER PRIMARY KEY AUTOINCREMENT,ContentType INTEGER, CntId INTEGER, Comment TEXT, Reserv1 INTEGER   ) ";
				s.execSQL(sql15);

				String sql16 = "CREATE TABLE IF NOT EXISTS " + Table_VideoSelected + " (Id INTEGER PRIMARY KEY AUTOINCREMENT, IdPromo INTEGER,PromoLogoUrl TEXT, Title TEXT, TurnirName TEXT, CurrVideoUrl TEXT, ImgUrl TEXT,isUTube INTEGER, flag INTEGER   ) ";
				s.execSQL(sql16);

				String sql17 = "CREATE TABLE IF NOT EXISTS " + Table_VideoHistory + " (Id INTEGER PRIMARY KEY AUTOINCREMENT, IdPromo INTEGER,PromoLogoUrl TEXT, Title TEXT, TurnirName TEXT, CurrVideoUrl TEXT, ImgUrl TEXT,isUTube INTEGER, flag INTEGER   ) ";
				s.execSQL(sql17);

				// No key is declared for this table. Rows are found by the literal user value
				// 'user'.
				String sqlUserData = "CREATE TABLE IF NOT EXISTS " + Table_UserData + " (user TEXT,password TEXT, first_name TEXT, last_name TEXT,"
						+ "email TEXT, country TEXT, city TEXT, photo TEXT,phone TEXT,RegMode INTEGER, idSocNet INTEGER, IsLogged  INTEGER ,sex INTEGER, fb_id TEXT) ";
				s.execSQL(sqlUserData);
				
				// The seed row is inserted on every call, and this table is never dropped, so
				// repeated calls add more 'user' rows. Get_UserData reads the first of them, while
				// Update_UserData rewrites all of them.
				s.execSQL("INSERT INTO " + Table_UserData + " (user,password,first_name,last_name,email,country, city, photo,phone,fb_id, RegMode, idSocNet,IsLogged,sex) " 
				+ "VALUES ('user','','','','','','','','','',0,0,0,0)");

				// Idf is the local row key. The id column carries the fighter's external id, which
				// Add_Fighter keeps unique by deleting any existing row before inserting.
				String sqlFighters = "CREATE TABLE IF NOT EXISTS " + Table_Fighters + " ( Idf INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER,name TEXT,name_en TEXT, cat TEXT, cat_en TEXT, cat_id INTEGER, club TEXT, country TEXT, record TEXT, nick TEXT, height INTEGER, weight INTEGER, photo TEXT,  sherdog TEXT, vk TEXT, fb TEXT, age TEXT, age_en TEXT,  Reserv1 INTEGER  , Reserv2 TEXT  ) ";
				s.execSQL(sqlFighters);

				
				s.close(); 
			}
		} catch(Exception e)
		{
			Toast.makeText(cnt, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/////////////////////////////////////////////   
	public Bitmap GetImg( String ImgUrl )
	{
		Bitmap bm = null;
		SQLiteDatabase sdb=null;  
		try{
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				Cursor c = null;
				// Finds the cached image by exact URL and decodes the first matching row. It
				// returns null when no row matches, when the URL ends in neither .jpg nor .png, or
				// when any error occurs.
				String  sql = String.format("SELECT * FROM %s WHERE ImgUrl=? ", Table_SavedImg);
				// String.valueOf turns a null URL into the text "null", so a null argument only
				// matches a row stored under that literal text.
				c = sdb.rawQuery(sql, new String[] { String.valueOf(ImgUrl) });
				if( c != null && c.getCount() > 0 )
				{
					c.moveToFirst(); 
					byte[] bb = c.getBlob( c.getColumnIndex("Img"));
					// Both extensions decode the same way, because BitmapFactory detects the
					// format from the bytes. The extension check only decides whether decoding
					// happens at all.
					if( ImgUrl != null  && ImgUrl.endsWith(".jpg") )
						bm = BitmapFactory.decodeByteArray(bb, 0, bb.length);
					if( ImgUrl != null  && ImgUrl.endsWith(".png") ) 
						bm = BitmapFactory.decodeByteArray(bb, 0, bb.length);
				}
				if( c != null )
					c.close();
				sdb.close();       	   		
			}
		} catch(Exception e)
		{
			Toast.makeText(cnt, "Err123 DB " + e.toString(), Toast.LENGTH_LONG).show();
		}
		return bm;
	}
	/////////////////////////////////////////////   
	boolean AddImg(String ImgUrl,  Bitmap m_bitmap )
	{
		// The database is opened outside the try, so an exception while opening reaches the
		// caller. If the handle is null, nothing is stored and true is still returned.
		SQLiteDatabase sdb = cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);

		if(sdb != null)
		{
			try{
				ByteArrayOutputStream stream = new ByteArrayOutputStream();				
				// Only .jpg and .png URLs are compressed; any other URL stores an empty blob. JPEG
				// uses the best quality, 100 on the 0 to 100 scale. PNG is lossless and ignores the
				// quality value.
				if( ImgUrl != null  && ImgUrl.endsWith(".jpg") )
					m_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				if( ImgUrl != null  && ImgUrl.endsWith(".png") ) 
					m_bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
				byte bb[] = stream.toByteArray();    
				// No existing row is checked for, so caching the same URL twice stores two rows,
				// and GetImg reads the first one.
				String sql ="INSERT INTO " + Table_SavedImg + " (ImgUrl , Img ) VALUES(?,?)";
				SQLiteStatement insertStmt = sdb.compileStatement(sql);
				insertStmt.clearBindings();
				// Android's bindString rejects a null value, so a null URL fails here; the catch
				// then sets LastErr and returns false.
				insertStmt.bindString(1, ImgUrl);
				insertStmt.bindBlob(2, bb);
				insertStmt.executeInsert();
				sdb.close();
			} catch( Exception e)
			{
				if( cnt != null)
				LastErr = e.toString();
				return false;
			}
		}
		return true;
	}
	/////////////////////////////////////////////   
	boolean Add_News(String title, String slug, String img_url, String date_pub, int idM1, int rtg)
	{
		try{
			SQLiteDatabase sdb=null;      
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				// idM1 and rtg are formatted into the SQL text as decimal literals, while the four
				// strings are bound as parameters, so quotes in a title or slug do not break the
				// statement. For example, idM1 42 and rtg 5 give " VALUES (?,?,?,?, 42, 5)".
				sdb.execSQL("INSERT INTO " + Table_News +" (title,img_url,date_pub,slug, idM1, rtg)"
						+  String.format(" VALUES (?,?,?,?, %d, %d)", idM1,rtg),
						new Object[] { title, img_url, date_pub, slug }); 
				sdb.close();
			}	 
			// Returns true even when the handle is null and nothing was written. No duplicate
			// check is made; only Clear_DB or Create_DB_Tables empties this table.
			return true;
		} catch( Exception e)
		{
			if( cnt != null)
			LastErr = e.toString();
			Log.e("M1", e.toString());
		}
		return false;
	}
	/////////////////////////////////////////////   
	String LastErr;
	/////////////////////////////////////////////   


	static final String AppDB_Name  = "AppDB_Name";
	static final String DB_Ver  = "DB_v1";
	static final String Table_Fighters = "Table_Fighters";
	static final String Table_FAQ = "Table_FAQ";
	static final String Table_News = "Table_News";
	static final String Table_FightersCategory = "Table_FightersCategory";
	static final String Table_PromosCommonData = "Table_PromosCommonData";
	static final String Table_TopBanners = "Table_TopBanners";
	static final String Table_EventsCalendar = "Table_EventsCalendar";
	static final String Table_FirstVideos = "Table_FirstVideos";
	static final String Table_LastTurnirs = "Table_LastTurnirs";
	static final String Table_HomePageVideo = "Table_HomePageVideo";

	static final String Table_TurnirList = "Table_TurnirList";
	static final String Table_SavedImg = "Table_SavedImg";
	/**
	 * The SQL table name differs from the constant's name, and every query uses the constant's
	 * value.
	 */
	static final String Table_FightersChamp = "Table_FightersChampions"; 

	static final String Table_TableState = "Table_TableState"; 
	static final String Table_Likes = "Table_Likes"; 
	static final String Table_VideoSelected = "Table_VideoSelected"; 
	static final String Table_VideoHistory = "Table_VideoHistory"; 
	final int HistoryLimit = 30;
	static final String Table_UserData ="Table_UserData";

	/////////////////////////////////////////////   
	boolean GetAllNews(List<String> titles, List<String> slugs, List<String> dates, List<String> img_urls, List<Integer>idsM1,List<Integer>rts )
	{
		SQLiteDatabase sdb=null; 
		Cursor c = null;
		try{
			// The lists are cleared before the database is opened, so a failure part way leaves
			// them partly filled. An empty table gives true with six empty lists.
			titles.clear();
			slugs.clear(); 
			dates.clear();
			img_urls.clear();
			idsM1.clear();
			rts.clear();

			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{

				c = sdb.rawQuery("SELECT * FROM " + Table_News, null);

				// The count check keeps the code from reading an empty cursor. moveToFirst
				// followed by the do-while then visits each row once.
				if(c.getCount() > 0)
				{ 
					c.moveToFirst(); 
					do 
					{  
						// Each pass appends one value to each of the six lists, so index i in
						// every list refers to the same news row.
						idsM1.add( c.getInt(c.getColumnIndex("idM1")));
						titles.add(c.getString(c.getColumnIndex("title")));
						slugs.add(c.getString(c.getColumnIndex("slug")));
						dates.add(c.getString(c.getColumnIndex("date_pub")));
						img_urls.add(c.getString(c.getColumnIndex("img_url")));
						rts.add(c.getInt(c.getColumnIndex("rtg")));
					}while (c.moveToNext());
				}
				c.close();
				sdb.close();
			}
			return true;
		} catch( Exception e)
		{
			Log.e("M1",e.toString());
		}
		return false;
	}

	///////////////////////////////////////////////////////////////////////////////   
	boolean Add_FightersCategory(int id,String title)
	{
		try{
			SQLiteDatabase sdb=null;      
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				// id is formatted into the SQL as an integer literal, and title is bound as a
				// parameter.
				sdb.execSQL("INSERT INTO " + Table_FightersCategory +" (id, title)"
						+  String.format(" VALUES (%d,?)", id), new Object[] { title } ); 
				sdb.close();
			}	 
			return true;
		} catch( Exception e)
		{
			if( cnt != null)
			LastErr = e.toString();
			Log.e("M1",e.toString());
		}
		return false;
	}
	///////////////////////////////////////////////////////////////////////////////   
	boolean GetAllFightersCategory(List<Integer> ids, List<String> cats)
	{
		SQLiteDatabase sdb=null;      
		try{
			cats.clear();
			ids.clear();
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				Cursor c = null;
				// No ORDER BY is given, so rows come back in whatever order SQLite returns. The
				// same id can appear twice, because the table has no key.
				c = sdb.rawQuery("SELECT id, title FROM " + Table_FightersCategory, null);

				if(c.getCount() > 0)
				{ 

					c.moveToFirst(); 
					do 
					{   
						ids.add(c.getInt(c.getColumnIndex("id")));
						cats.add(c.getString(c.getColumnIndex("title")));
					}while (c.moveToNext());
				}
				c.close();
				sdb.close();
			}
			return true;
		} catch( Exception e)
		{
			Log.e("M1", e.toString());
		}
		return false;
	}

	///////////////////////////////////////////////////////////////////////////////   
	void Clear_FightersChamp()
	{
		SQLiteDatabase sdb=null;  
		try{
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				// Add_FightersChamp appends without checking for an existing id, so reloading
				// champions without this call first duplicates them.
				sdb.execSQL("DELETE FROM " + Table_FightersChamp);
				sdb.close(); 
			}
		} catch(Exception e)
		{
			Toast.makeText(cnt, e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	///////////////////////////////////////////////////////////////////////////////   
	boolean Add_FightersChamp(int id_m1,String Name,String Division,String Name_en,String Division_en,String Record,String PhotoUrl, int idPromotions, int id_category )
	{
		try{
			SQLiteDatabase sdb=null;      
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				// The three integers are formatted into the SQL, and the six strings are bound in
				// the order of the column list.
				sdb.execSQL("INSERT INTO " + Table_FightersChamp +" (id_in_M1,name,Division,name_en,Division_en,record,Photo,IdPromo, id_category )"
						+  String.format(" VALUES (%d,?,?,?,?,?,?,%d,%d )", id_m1, idPromotions,id_category),
						new Object[] { Name, Division, Name_en, Division_en, Record, PhotoUrl } ); 
				sdb.close();
			}	 
			return true;
		} catch( Exception e)
		{
			if( cnt != null)
			LastErr = e.toString();
			Log.e("M1",e.toString());
		}
		return false;
	}
	///////////////////////////////////////////////////////////////////////////////   
	boolean Get_FightersChamp(
			ArrayList<String>  Names,ArrayList<String>  Divisions, 
			ArrayList<String>  Names_en,ArrayList<String>  Divisions_en, 
			ArrayList<Integer>  Ids,ArrayList<String>  Records, ArrayList<String>  PhotoUrls, 
			ArrayList<Integer>  IdPromotions,  ArrayList<Integer> IdCategory)
	{
		SQLiteDatabase sdb=null;  
		Cursor c = null;

		try{
			Ids.clear();
			Names.clear();
			Names_en.clear();
			IdCategory.clear();
			Divisions.clear();
			Divisions_en.clear();
			PhotoUrls.clear();
			IdPromotions.clear();
			Records.clear();

			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				String  sql = String.format("SELECT * FROM %s ", Table_FightersChamp);
				c = sdb.rawQuery(sql, null);
				if( c != null && c.getCount() > 0 )
				{
					c.moveToFirst(); 
					do 
					{    
						// One entry per row goes to each of the nine lists, so they stay
						// index-aligned.
						Ids.add(     c.getInt(c.getColumnIndex("id_in_M1")));
						Names.add(  c.getString(c.getColumnIndex("name")));
						Divisions.add(  c.getString(c.getColumnIndex("Division")));
						IdPromotions.add(c.getInt(c.getColumnIndex("IdPromo")));
						IdCategory.add(c.getInt(c.getColumnIndex("id_category")));
						Names_en.add(  c.getString(c.getColumnIndex("name_en")));
						Divisions_en.add( c.getString(c.getColumnIndex("Division_en")));
						String ph =c.getString(c.getColumnIndex("Photo"));
						// A Photo or record value that is null or only one character long is
						// stored in the list as "". For example, "-" becomes "", while "12-3-0" is
						// kept.
						if(ph != null && ph.length() >1)
							PhotoUrls.add( c.getString(c.getColumnIndex("Photo")));
						else
							PhotoUrls.add("");
						ph = c.getString(c.getColumnIndex("record"));
						if( ph != null && ph.length()>1)
							Records.add(ph);
						else
							Records.add("");
					}while (c.moveToNext());
				}
				if( c != null )
					c.close();
				sdb.close();       	   		
			}
			return true;
		} catch( Exception e)
		{
			Log.e("M1",e.toString());
		}
		return false;
	}
	///////////////////////////////////////////////////////////////////////////////   
	public boolean ExistPromosLogo( int IdInM1 )
	{
		SQLiteDatabase sdb=null;   
		boolean fnd = false;
		try{
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				Cursor c = null;
				// Returns true when at least one promotion row has this id_in_m1, whether or not a
				// logo blob is stored. The column named id matches the Id column because SQLite
				// column names are not case-sensitive.
				String  sql = String.format("SELECT id FROM %s WHERE id_in_m1=%d  ", Table_PromosCommonData, IdInM1);
				c = sdb.rawQuery(sql, null);
				if( c != null )
				{
					if(c.getCount() > 0)
					{
						fnd = true;
					}
					c.close();
				}
				sdb.close();       	   		
			}
		} catch(Exception e)
		{
			Toast.makeText(cnt, e.toString(), Toast.LENGTH_LONG).show();
		}
		return fnd;
	}
	///////////////////////////////////////////////////////////////////////////////   
	public Bitmap Get_PromosLogo(int IdInM1,int big)
	{
		SQLiteDatabase sdb=null;   
		Bitmap bm = null;
		try{
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				Cursor c = null;
				DatabaseUtils.queryNumEntries(sdb, Table_PromosCommonData);
				String sql = String.format("SELECT *  FROM %s  ", Table_PromosCommonData);
				c = sdb.rawQuery(sql, null);
				// Scans every promotion row and compares id_in_m1 in Java. The first match is
				// decoded and the loop stops, so later rows with the same id are ignored, and no
				// match returns null. A null logo blob makes bb.length throw, which the catch
				// turns into a Toast and a null result.
				if( c != null && c.getCount() > 0 )
				{
					c.moveToFirst(); 
					do 
					{  
						int id =c.getInt(c.getColumnIndex("id_in_m1"));
						if( id == IdInM1 )
						{
							byte[] bb = c.getBlob(c.getColumnIndex("logo"));
							
							if( big ==1 )
								bm = BitmapFactory.decodeByteArray(bb, 0, bb.length);
							else
								bm = BitmapFactory.decodeByteArray(bb, 0, bb.length);
							break;
						}

					} while (c.moveToNext());
				}
				if( c != null )
					c.close();
				sdb.close();       	   		
			}
		} catch(Exception e)
		{
			Toast.makeText(cnt, e.toString(), Toast.LENGTH_LONG).show();
		}
		return bm;
	}
	///////////////////////////////////////////////////////////////////////////////   
	boolean Add_PromosLogo(int IdInM1,String Title,String LogoUrl)
	{
		SQLiteDatabase sdb = cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
 
		if(sdb != null) 
		{
			try{
				// Unlike Add_PromosCommonData, this inserts without looking for an existing id, so
				// a second call adds a second row with the same id_in_m1.
				String sql ="INSERT INTO " + Table_PromosCommonData + " (id_in_m1,title,logo_url ) VALUES(?,?, ?)";
				SQLiteStatement insertStmt = sdb.compileStatement(sql);
				insertStmt.clearBindings();
				// IdInM1 is bound as text. The INTEGER affinity of id_in_m1 converts numeric text
				// such as "7" to the integer 7 on insert, so lookups written as id_in_m1=7 still
				// match.
				insertStmt.bindString( 1, Integer.toString(IdInM1));
				insertStmt.bindString( 2, Title);
				insertStmt.bindString( 3, LogoUrl);

				insertStmt.executeInsert();
				sdb.close();
			} catch( Exception e)
			{
				if( cnt != null)
				LastErr = e.toString();
				return false;
			}
		}
		return true;
	}
	///////////////////////////////////////////////////////////////////////////////   
	boolean Add_PromosCommonData(int IdInM1,String Title, String LogoUrl, String Fon, String Founder, String HeadPhoto,String DiscrText )
	{
		try{
			SQLiteDatabase sdb=null;      
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				Cursor c = null;
				// Works as an upsert keyed on id_in_m1: it updates when a row exists and inserts
				// otherwise, so repeated loads through this method keep one row per promotion. The
				// UPDATE leaves the logo column untouched.
				String  sql = String.format("SELECT id_in_M1 FROM %s WHERE id_in_m1=%d", Table_PromosCommonData, IdInM1);
				c = sdb.rawQuery(sql, null);
				if( c != null && c.getCount() > 0 )
				{
					// The bound values follow the SET order, so Fon goes to FonURL after
					// HeadPhoto, even though Fon comes before Founder in the parameter list.
					sdb.execSQL( "UPDATE " + Table_PromosCommonData + " SET  "
							+  "title=?,logo_url=?,Founder=?,HeadPhoto=?,FonURL=?,DiscrTxt=?"
									+ String.format(" WHERE id_in_m1=%d ",IdInM1),
							new Object[] { Title, LogoUrl, Founder, HeadPhoto, Fon, DiscrText } ); 
				}else{
					// insert
					sdb.execSQL("INSERT INTO " + Table_PromosCommonData +" (id_in_m1,title,logo_url,Founder,HeadPhoto,FonURL,DiscrTxt)"
							+  String.format(" VALUES (%d,?,?,?,?,?,?)", IdInM1),
							new Object[] { Title, LogoUrl, Founder, HeadPhoto, Fon, DiscrText } ); 
				}
				c.close();
				sdb.close();
			}	 
			return true;
		} catch( Exception e)
		{
			if( cnt != null)
			LastErr = e.toString();
			Log.e("M1",e.toString());
		}
		return false;
	}

	///////////////////////////////////////////////////////////////////////////////   
	void Get_PromosCommonData(ArrayList<String> titles,ArrayList<String> founders,ArrayList<String>  headPhotos, ArrayList<String> logoUrls, ArrayList<String> fonURLs,ArrayList<String> discrTxts, ArrayList<Integer> ids  )
	{
		// The lists are cleared before the try, so they are empty after any failure to open or
		// query.
		titles.clear();
		founders.clear();
		headPhotos.clear();
		logoUrls.clear();
		fonURLs.clear();
		discrTxts.clear();
		ids.clear();
		try{
			SQLiteDatabase sdb=null;     
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				Cursor c = null;
				String  sql = String.format("SELECT * FROM %s ", Table_PromosCommonData);
				c = sdb.rawQuery(sql, null);
				if(c.getCount() > 0)
				{
					c.moveToFirst(); 
					do 
					{  
						// a row that can't be read is skipped
						try{
							int id = c.getInt(c.getColumnIndex("id_in_m1"));
							String ttl = c.getString(c.getColumnIndex("title"));
							String logo = c.getString(c.getColumnIndex("logo_url"));
							if(logo == null)
								logo ="";
							String HeadPh = c.getString(c.getColumnIndex("HeadPhoto"));
							if( HeadPh == null)
								HeadPh = "";
							
							
							String Fon = c.getString(c.getColumnIndex("FonURL"));
							if( Fon == null)
								Fon = "";

							String Founder = c.getString(c.getColumnIndex("Founder"));
							if( Founder == null)
								Founder = "";

							String dscr = c.getString(c.getColumnIndex("DiscrTxt"));
							if( dscr == null)
								dscr = "";
							
							// Every field is read before any list is appended, so a row that
							// throws part way adds nothing and the seven lists stay index-aligned.
							// Only title can be null; the other strings fall back to "".
							ids.add(id);
							titles.add(ttl);
							logoUrls.add(logo);
							headPhotos.add(HeadPh);
							fonURLs.add(Fon);
							founders.add(Founder);
							discrTxts.add(dscr);
						} catch( Exception rowErr)
						{
						}
					}
					while (c.moveToNext());
				}
				c.close();
				sdb.close();
			}	 
		} catch( Exception e)
		{
			if( cnt != null)
				LastErr = e.toString();
			Log.e("M1",e.toString());
		}

	}
	///////////////////////////////////////////////////////////////////////////////   
	boolean GetPromosList(List<Integer> ids, List<String> titles, List<String> logoUrls)
	{
		SQLiteDatabase sdb=null;  
		try{
			titles.clear();
			ids.clear();
			// logoUrls may be null when the caller only needs ids and titles. It is then neither
			// cleared nor filled.
			if(logoUrls != null) 
				logoUrls.clear();
 
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				Cursor c = null;
				c = sdb.rawQuery("SELECT id_in_m1,title,logo_url FROM "+ Table_PromosCommonData, null);
				long cc = c.getCount();
				if(c.getCount() > 0)
				{ 
					c.moveToFirst(); 
					do 
					{  
						int ID_ = c.getColumnIndex("id_in_m1");
						ids.add(c.getInt(ID_));
						titles.add(c.getString(c.getColumnIndex("title")));
						if(logoUrls != null)
							logoUrls.add(c.getString(c.getColumnIndex("logo_url")));
					}while (c.moveToNext());
				}

				c.close();
				sdb.close();
			}
			return true;
		} catch( Exception e)
		{
			Log.e("M1",e.toString());
		}
		return false;
	}

	/////////////////////////////////////////////   
	public boolean Add_SelectedVideo(String Title, String NameTurnir, String CurrVideoUrl,String ImgUrl, String PromoUrl, int isUTube, int Flag  )
	{
		SQLiteDatabase sdb=null;      
		try{
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{

				Cursor c = null;
				// Apostrophes are removed before storing, so "Fighter's Night" is saved as
				// "Fighters Night" and the stored title can differ from the one passed in.
				Title = Title.replace("'","");
				String  sql = String.format("SELECT * FROM %s WHERE CurrVideoUrl=? ", Table_VideoSelected);
				// The URL lookup works as a duplicate check. When the video is already saved, the
				// method returns true without inserting and leaves the existing row's other fields
				// as they were.
				c = sdb.rawQuery(sql, new String[] { String.valueOf(CurrVideoUrl) });

				if( c != null )
				{
					if(c.getCount() > 0)
					{
						c.close();
						sdb.close();
						return true;
					}
				}

				// isUTube and Flag are formatted as integers, and the five strings are bound in
				// column order. PromoUrl is stored in PromoLogoUrl, and IdPromo is left NULL.
				sdb.execSQL("INSERT INTO " + Table_VideoSelected +" (Title, TurnirName, CurrVideoUrl, ImgUrl,PromoLogoUrl,isUTube, flag)"
						+  String.format(" VALUES (?,?,?,?,?,%d,%d)", isUTube, Flag),
						new Object[] { Title, NameTurnir, CurrVideoUrl, ImgUrl, PromoUrl } ); 
				sdb.close();
			}	 
			return true;
		} catch( Exception e)
		{
			if( cnt != null)
			LastErr = e.toString();
			Log.e("M1",e.toString());
			return false;
		}
	}
	/////////////////////////////////////////////   
	void Get_SelectedVideo(ArrayList<String>  Titles, ArrayList<String>  NameTurnirs, ArrayList<String>  CurrVideoUrls, ArrayList<String>  ImgUrls, ArrayList<Integer>  isUTubes, ArrayList<Integer>  Flags )
	{
		Cursor c = null;
		SQLiteDatabase sdb=null;   
		try{
			Titles.clear();
			NameTurnirs.clear();
			CurrVideoUrls.clear();
			ImgUrls.clear();
			isUTubes.clear();
			Flags.clear();

			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				// No ORDER BY is given, so favorites come back in whatever order SQLite returns.
				// The six lists share one index per row.
				String           sql = String.format("SELECT * FROM %s ", Table_VideoSelected);
				c = sdb.rawQuery(sql, null);

				if( c != null )
				{
					if(c.getCount() > 0)
					{
						c.moveToFirst(); 
						do 
						{  
							Titles.add(c.getString(c.getColumnIndex("Title")));
							NameTurnirs.add(c.getString(c.getColumnIndex("TurnirName")));
							CurrVideoUrls.add(c.getString(c.getColumnIndex("CurrVideoUrl")));
							ImgUrls.add(c.getString(c.getColumnIndex("ImgUrl")));
							isUTubes.add(c.getInt(c.getColumnIndex("isUTube")));
							Flags.add(c.getInt(c.getColumnIndex("flag")));

						} while (c.moveToNext());
					}
					c.close();
				}
				sdb.close();
			}


		}
		catch( Exception e)
		{
			Log.e("M1",e.toString());
		}
	}

	/////////////////////////////////////////////   
	public boolean Remove_SelectedVideo(String CurrVideoUrl )
	{
		SQLiteDatabase sdb=null;      
		try{
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				// Deletes every row with this URL and returns true even when nothing matched.
				sdb.execSQL("DELETE  FROM " + Table_VideoSelected 
						+   " WHERE  CurrVideoUrl =?", new Object[] { CurrVideoUrl });  
				sdb.close();
			}	 
			return true;
		} catch( Exception e)
		{
			if( cnt != null)
			LastErr = e.toString();
			Log.e("M1",e.toString());
			return false;
		}
	}

	/////////////////////////////////////////////   
	public boolean isVideoSelected(String CurrUrl )
	{
		Cursor c = null;
		SQLiteDatabase sdb=null;   
		boolean fnd = false;
		try{
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				// As in GetImg, a null URL is bound as the text "null". Any matching row makes the
				// result true.
				String           sql = "SELECT *  FROM " + Table_VideoSelected + " WHERE  CurrVideoUrl =?";
				c = sdb.rawQuery(sql, new String[] { String.valueOf(CurrUrl) });
				if( c != null )
				{
					if(c.getCount() > 0)
						fnd = true;
					c.close();
				}
				sdb.close();
			}	
			return fnd;
		}
		catch( Exception e)
		{
			if( cnt != null)
			LastErr = e.toString();
			Log.e("M1",e.toString());
			return false;
		}

	}
	/////////////////////////////////////////////   
	void RemoveAllFromFavorites()
	{
		try
		{
			SQLiteDatabase sdb=null;  
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				// Empties the favorites table. Errors are ignored without logging, so a failure
				// leaves the table unchanged and the caller is not told.
				sdb.execSQL("DELETE FROM " + Table_VideoSelected);  
				sdb.close();
			}
		}
		catch(Exception e)
		{
		}      	
	}
	/////////////////////////////////////////////   
	boolean Add_VideoToHistory(String Title, String NameTurnir, String CurrVideoUrl,String ImgUrl, String PromoUrl, int isUTube, int Flag )
	{
		SQLiteDatabase sdb=null;      
		try{
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				// The delete before the insert moves a rewatched video to the newest position. The
				// old row with that URL is removed, and the new row gets a higher autoincrement
				// id, so Get_VideoHistory returns it first.
				Title = Title.replace("'","");
				sdb.execSQL(String.format("DELETE FROM %s WHERE CurrVideoUrl=? ", Table_VideoHistory), new Object[] { CurrVideoUrl });
				sdb.execSQL("INSERT INTO " + Table_VideoHistory +" (Title, TurnirName, CurrVideoUrl, ImgUrl,PromoLogoUrl,isUTube, flag)"
						+  String.format(" VALUES (?,?,?,?,?,%d,%d)", isUTube, Flag),
						new Object[] { Title, NameTurnir, CurrVideoUrl, ImgUrl, PromoUrl } ); 
				sdb.close();
			}	 
			return true;
		} catch( Exception e)
		{
			if( cnt != null)
				LastErr = e.toString();
			Log.e("M1", e.toString());
		}
		return false;
	}
	///////////////////////////////////////////////////////////////////////////////   
	void Get_VideoHistory(ArrayList<String>  Titles, ArrayList<String>  NameTurnirs, ArrayList<String>  CurrVideoUrls, ArrayList<String>  ImgUrls, ArrayList<Integer>  isUTubes, ArrayList<Integer>  Flags )
	{
		Cursor c = null;
		SQLiteDatabase sdb=null;   
		try{
			Titles.clear();
			NameTurnirs.clear();
			CurrVideoUrls.clear();
			ImgUrls.clear();
			isUTubes.clear();
			Flags.clear();

			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				// The lowercase id refers to the Id column, because SQLite column names are not
				// case-sensitive. The 40 newest entries come back, newest first; older rows are
				// trimmed in Get_DivFightersPage.
				String sql = String.format("SELECT * FROM %s ORDER BY id DESC LIMIT 40 ", Table_VideoHistory);
				c = sdb.rawQuery(sql, null);
				if( c != null )
				{
					if(c.getCount() > 0)
					{
						c.moveToFirst(); 
						do 
						{  
							Titles.add(c.getString(c.getColumnIndex("Title")));
							NameTurnirs.add(c.getString(c.getColumnIndex("TurnirName")));
							CurrVideoUrls.add(c.getString(c.getColumnIndex("CurrVideoUrl")));
							ImgUrls.add(c.getString(c.getColumnIndex("ImgUrl")));
							isUTubes.add(c.getInt(c.getColumnIndex("isUTube")));
							Flags.add(c.getInt(c.getColumnIndex("flag")));

						} while (c.moveToNext());
					}
					c.close();
				}
				sdb.close();
			}


		}
		catch( Exception e)
		{
			Log.e("M1",e.toString());
		}
	}
	///////////////////////////////////////////////////////////////////////////////   
	Data_User Get_UserData()
	{
		Cursor c = null;
		SQLiteDatabase sdb=null; 
		// Starting from a fresh Data_User means an empty table still yields an object with its
		// default fields. Only an exception returns null.
		Data_User Dt = new Data_User();  
		try{
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				// Reads the first 'user' row. The sex and IsLogged columns are not read back, and
				// UserId comes from the idSocNet column.
				String sql = String.format("SELECT * FROM %s WHERE user='user' ", Table_UserData);
				c = sdb.rawQuery(sql, null);
				if( c != null )
				{
					if(c.getCount() > 0)
					{
						c.moveToFirst(); 

						Dt.password = c.getString(c.getColumnIndex("password"));
						Dt.first_name = c.getString(c.getColumnIndex("first_name"));
						Dt.last_name = c.getString(c.getColumnIndex("last_name"));
						Dt.city = c.getString(c.getColumnIndex("city"));
						Dt.country = c.getString(c.getColumnIndex("country"));
						Dt.email = c.getString(c.getColumnIndex("email"));
						Dt.mobile_phone = c.getString(c.getColumnIndex("phone"));
						Dt.photo_url = c.getString(c.getColumnIndex("photo"));
						Dt.UserId = c.getInt(c.getColumnIndex("idSocNet"));
						Dt.RegMode = c.getInt(c.getColumnIndex("RegMode"));
						Dt.Id_FB = c.getString(c.getColumnIndex("fb_id"));

					}
					c.close();
				}
				sdb.close();
			}
			return Dt;
		}
		catch( Exception e)
		{
			Log.e("M1",e.toString());
			return null;
		}
	}

	///////////////////////////////////////////////////////////////////////////////   
	boolean Update_UserData(Data_User Dt)
	{
		SQLiteDatabase sdb=null;      
		try{
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				
				// RegMode, sex and UserId are formatted into the SET clause, and the nine strings
				// are bound in the listed order. For example, RegMode 2, sex 1 and UserId 0 give
				// "RegMode=2, sex=1, idSocNet=0". Every 'user' row is updated; with no such row
				// nothing changes, yet true is returned.
				sdb.execSQL( "UPDATE " + Table_UserData + " SET  "
						+  String.format("fb_id=?,email=?,password=?,first_name=?,last_name=?,country=?, city=?, photo=?,phone=?, RegMode=%d, sex=%d, idSocNet=%d",
								Dt.RegMode,Dt.sex, Dt.UserId  )
									+ " WHERE user='user' ",
						new Object[] { Dt.Id_FB, Dt.email,Dt.password, Dt.first_name, Dt.last_name, Dt.country,Dt.city, Dt.photo_url, Dt.mobile_phone } ); 


				sdb.close();
			}	 
			return true;
		} catch( Exception e)
		{
			Log.e("M1",e.toString());
		}
		return false;
	}
	///////////////////////////////////////////////////////////////////////////////   
	public boolean isContentLiked( int ContentType, int CntId )
	{
		Cursor c = null;
		SQLiteDatabase sdb=null;  
		 
		boolean fnd = false;
		try{
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				// Both values are placed into the SQL as decimal text. The result is true when any
				// matching like row exists.
				String           sql = "SELECT *  FROM " + Table_Likes + String.format(" WHERE ContentType =%s AND CntId=%d",ContentType, CntId);
				c = sdb.rawQuery(sql, null);
				if( c != null )
				{
					if(c.getCount() > 0)	
						fnd = true;
					c.close();
				}
				sdb.close();
			}	
			return fnd;
		}
		catch( Exception e)
		{
			if( cnt != null)
				LastErr = e.toString();
			Log.e("M1", e.toString());
			return false;
		}
	}
	/////////////////////////////////////////////   
	public boolean Add_ContentLiked(int ContentType, int CntId)
	{
		SQLiteDatabase sdb=null;      
		try{
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				// No duplicate check is made, so liking twice stores two rows. isContentLiked
				// still only reports presence, and Remove_ContentLiked deletes all matching rows
				// at once.
				sdb.execSQL("INSERT INTO " + Table_Likes +" (ContentType, CntId)"
						+  String.format(" VALUES (%d,%d)", ContentType, CntId) ); 
				sdb.close();
			}	 
			return true;
		} catch( Exception e)
		{
			if( cnt != null)
				LastErr = e.toString();
			Log.e("M1", e.toString());
		}
		return false;
	}
	/////////////////////////////////////////////   
	public boolean Remove_ContentLiked(int ContentType, int CntId )
	{
		SQLiteDatabase sdb=null;      
		try{
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				sdb.execSQL("DELETE  FROM " + Table_Likes 
						+   String.format(" WHERE ContentType=%d AND CntId=%d",ContentType,CntId));  
				sdb.close();
			}	 
			return true;
		} catch( Exception e)
		{
			if( cnt != null)
				LastErr = e.toString();
			Log.e("M1", e.toString());
			return false;
		}
	}
	///////////////////////////////////////////////////////////////////////////////   
	boolean Add_Fighter(int id,  String name, String name_en, String cat,String cat_en,int cat_id, String club, String country,String record,String nick,int height,int weight,String photo,String sherdog,String vk,String fb,String age,String age_en
			)
	{
		try{
			SQLiteDatabase sdb=null;      
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				 // Deleting by external id before inserting keeps at most one row per id for
				 // fighters written here, so a reload overwrites a fighter's data. The two
				 // statements are not in one transaction, so if the insert fails after the delete,
				 // the fighter's row is gone and false is returned.
				 String De = "DELETE  FROM " + Table_Fighters 
							+   String.format(" WHERE  id =%d",id)  ;
				sdb.execSQL( De );  
			   

				// The four integer columns are formatted into the SQL first. The fourteen strings
				// are then bound in column order.
				String In = "INSERT INTO " + Table_Fighters +" (id,cat_id,height,weight,   name,name_en,cat,cat_en,club,country,record,nick,photo,sherdog,vk,fb,age,age_en )"
						+  String.format(" VALUES (%d,%d,%d,%d,  ?,?,?,?,?,?,?,?,?,?,?,? ,?,?)", id,cat_id,height,weight); 

				sdb.execSQL(In, new Object[] { name,name_en,cat,cat_en,club, country, record,nick,photo,
								sherdog ,vk , fb,age,age_en } );
				sdb.close();
			}	 
			return true;
		} catch( Exception e)
		{
			if( cnt != null)
				LastErr = e.toString();
			Log.e("M1 write Fighter id", String.format("%d ", id) + e.toString());
		}
		return false;
	}
	///////////////////////////////////////////////////////////////////////////////   
	public int Get_FighterByIdList_ShortData(ArrayList<String>  Names,ArrayList<String>  Photos,ArrayList<String>  Age,ArrayList<String>  Record,ArrayList<String>  Cat, ArrayList<String> Countries, ArrayList<Integer> IdDbs, ArrayList<Integer> ListId)
	{
		// This local cnt hides the Context field, so the field is reached as this.cnt. The local
		// counts the rows added and is reset to 0 on error.
		int cnt = 0;
		Names.clear();
		Photos.clear();
		Age.clear();
		Record.clear();
		Cat.clear();
		Countries.clear();
		IdDbs.clear();

		SQLiteDatabase sdb=null;      
		// The database is opened outside the try, so an exception while opening reaches the caller
		// instead of returning 0.
		sdb =  this.cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
		if(sdb != null)
		{ 

			try{
				String idListStr = "";
				// Builds the comma list for the IN clause; for example, ListId [5, 12, 40] gives
				// "5,12,40". Rows come back in SQLite's order, not ListId order, and ids with no
				// row are skipped, so the output lists can be shorter than ListId and ordered
				// differently.
				for( int i = 0; i<  ListId.size(); i++)
				{
					idListStr+= String.format("%d",ListId.get(i));
					if( i<ListId.size()-1)
						idListStr+=",";
				}
				String sql =String.format("SELECT * FROM %s WHERE id IN ( %s) ", Table_Fighters, idListStr);
				Cursor rc  = sdb.rawQuery(sql, null);

				if( rc != null )
				{
					if(rc.getCount() > 0)
					{
						rc.moveToFirst(); 
						do 
						{
							Names.add(rc.getString(rc.getColumnIndex("name"))); 
							// Reads the cat column when App_Events.CurrLang equals "ru" and cat_en
							// for any other value.
							if( App_Events.CurrLang.equals("ru"))
								Cat.add(rc.getString(rc.getColumnIndex("cat")));
							else
								Cat.add(rc.getString(rc.getColumnIndex("cat_en")));
							

							Record.add(rc.getString(rc.getColumnIndex("record")));
							Photos.add(rc.getString(rc.getColumnIndex("photo"))); 
							Countries.add(rc.getString(rc.getColumnIndex("country"))); 
							Age.add(rc.getString(rc.getColumnIndex("age")));


							// IdDbs receives the external fighter id from the id column, not the
							// Idf row key.
							int d = rc.getInt(rc.getColumnIndex("id"));
							IdDbs.add(d);
							cnt++;
						} while (rc.moveToNext() );
					}
				}
				rc.close();
				sdb.close(); 
			} catch( Exception e)
			{
				cnt = 0;
				if( this.cnt != null)
					LastErr = e.toString();
				Log.e("Err get Fighter id", String.format("%d ", 0) + e.toString());
			}  
		}        
		return cnt;
	}
	///////////////////////////////////////////////////////////////////////////////
	public 		Data_OnceFighters GetOnceFighters_Data(int IdFighter)
	{
		// Dt is returned on every path. isSuccess is set true only after a row has been read,
		// which tells a hit apart from an empty result.
		Data_OnceFighters  Dt = new Data_OnceFighters ();
		Cursor c = null; 
		SQLiteDatabase sdb=null;
		try{
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			// A null handle or an exception returns Dt early and skips the close step further
			// down.
			if(sdb == null)
				return Dt;
			String           sql;
			sql = String.format("SELECT * FROM %s WHERE id =%d  ", Table_Fighters, IdFighter );
			c = sdb.rawQuery(sql, null);
			if( c != null && c.getCount() > 0 )
			{
				c.moveToFirst(); 

				Dt.name = c.getString(c.getColumnIndex("name"));
				// DivTitle is read from cat only, without the language switch used in
				// Get_FighterByIdList_ShortData.
				Dt.DivTitle = c.getString(c.getColumnIndex("cat"));
				Dt.Age = c.getString(c.getColumnIndex("age"));
				Dt.CurrentRank= c.getString(c.getColumnIndex("record")); 
				Dt.photo_url = c.getString(c.getColumnIndex("photo")); 
				Dt.Club = c.getString(c.getColumnIndex("club")); 
				Dt.From_country = c.getString(c.getColumnIndex("country")); 
				Dt.nick = c.getString(c.getColumnIndex("nick")); 
				Dt.Sherdog = c.getString(c.getColumnIndex("sherdog")); 
				Dt.VK_id = c.getString(c.getColumnIndex("vk")); 
				Dt.FB_id = c.getString(c.getColumnIndex("fb")); 
				Dt.id_category  = c.getInt(c.getColumnIndex("cat_id"));
				Dt.iHeight  = c.getInt(c.getColumnIndex("height"));
				Dt.iWeight = c.getInt(c.getColumnIndex("weight"));
				// Pounds are kilograms divided by 0.453, shown with one decimal. For example, 70
				// gives 70 / 0.453 = 154.53, so the text is "70 kg (154.5 lb)".
				Dt.Weight = String.format("%d kg (%.1f lb)", Dt.iWeight, ((double) Dt.iWeight)/0.453  );
				// Whole feet are the centimetres divided by 30.48 and truncated, and the rest is
				// turned into inches by dividing by 2.54 and truncating. For 180 cm: 180 / 30.48 =
				// 5.9 gives 5 feet, and (180 - 152.4) / 2.54 = 10.87 gives 10 inches, so the text
				// is "180 cm (5' 10'')".
				int feets = (int) ( ((double) Dt.iHeight) /30.48 );
				int dm = (int) ( ( ((double) Dt.iHeight) - ((double) feets)*30.48 ) / 2.54 );
				Dt.Hight = String.format("%d cm (%d' %d'')", Dt.iHeight, feets, dm  );
				Dt.isSuccess = true;   
			}
		} catch( Exception exc)
		{
			Log.e(" Get 1 Fighter", exc.toString());
			return Dt;
		}  
		try{
			// When no row matched, the cursor is still open and is closed here, together with the
			// handle.
			c.close();      
			sdb.close(); 
		} catch( Exception exc)
		{
			Log.e(" Get 1 Fighter", exc.toString());
		}  

		return Dt;
	}
	///////////////////////////////////////////////////////////////////////////////   
 
	public int Get_DivFightersPage(int cat,int id_div,int PageNum,ArrayList<String>  Names,ArrayList<String>  Photos,ArrayList<String>  Age,ArrayList<String>  Record, ArrayList<String> Countries,  ArrayList<Integer>  Id1C) 
	{
		// The local cnt hides the Context field, so the field is reached as this.cnt. It counts
		// the fighter rows added.
		int cnt = 0;
		Names.clear();
		Photos.clear();
		Age.clear();
		Record.clear();
		Id1C.clear();
		Countries.clear();
		SQLiteDatabase sdb=null;      
		sdb =  this.cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
		if(sdb != null)
		{
			try{
				String sql ;
				
				// Three query shapes are used. id_div 0 pages through all fighters except those
				// named 'TBA'. A non-zero id_div with PageNum >= 0 pages through that category. A
				// negative PageNum returns the whole category without paging, leaving out 'TBA
				// TBA'. Pages hold 15 rows and PageNum starts at 1, so PageNum 3 gives OFFSET 30,
				// which is rows 31 to 45.
				if( id_div == 0 )
					sql =String.format("SELECT * FROM %s WHERE name!='TBA' LIMIT 15 OFFSET %d  ", Table_Fighters,(PageNum-1)*15);
				else if( PageNum >= 0 )
					sql =String.format("SELECT * FROM %s WHERE cat_id=%d LIMIT 15 OFFSET %d  ", Table_Fighters,id_div,(PageNum-1)*15);
				else 
					sql =String.format("SELECT * FROM %s WHERE cat_id=%d AND name!='TBA TBA' ORDER by photo !='' DESC, name", Table_Fighters,id_div);

				Cursor rc  = sdb.rawQuery(sql, null);

				if( rc != null && rc.getCount() > 0 )
				{
					rc.moveToFirst(); 
					do 
					{
						Names.add(rc.getString(rc.getColumnIndex("name"))); 
						Record.add(rc.getString(rc.getColumnIndex("record")));
						Photos.add(rc.getString(rc.getColumnIndex("photo")));  
						Age.add(rc.getString(rc.getColumnIndex("age")));
						Countries.add(rc.getString(rc.getColumnIndex("country"))); 

						int d = rc.getInt(rc.getColumnIndex("id"));
						Id1C.add(d);
						 
						cnt++;
					} while (rc.moveToNext() );

					rc.close();
					// drop video history entries past the newest 32
					rc  = sdb.rawQuery("SELECT * FROM " + Table_VideoHistory + " ORDER BY id DESC  LIMIT 15 offset 32 ", null );
					// The history trim only runs when the fighter query returned rows. LIMIT 15
					// caps each pass at 15 deletions, so a history far past 32 entries shrinks
					// over several calls.
					if(rc != null)
					{
						int kk = rc.getCount();
						if( kk>0)
						{
							 
							rc.moveToFirst(); 
							do 
							{
								int ii = rc.getInt(rc.getColumnIndex("id"));
								sdb.execSQL(String.format("DELETE FROM %s WHERE id=%d ", Table_VideoHistory, ii) );

							} while (rc.moveToNext() );
						}
					}
				}
				// Closes the fighter cursor when it had no rows; otherwise it closes the history
				// cursor opened for the trim.
				rc.close();
				sdb.close(); 
			} catch( Exception e)
			{
				if( this.cnt != null)
					LastErr = e.toString();
				Log.e("Err get Fighter id", String.format("%d ", 0) + e.toString());
				return 0;
			}  
		}   
		return cnt;
	}

	/////////////////////////////////////////////////////////////////////////////// 
	void Clear_AllFighters()
	{
		SQLiteDatabase sdb=null;   
		try{
			sdb =  this.cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{ 
				sdb.execSQL("DELETE FROM " + Table_Fighters); 
				// Records the fighters table as emptied, with LastUpdate 0. TableStateUpdate opens
				// its own second handle on the same file while this one is still open.
				TableStateUpdate(1,0);
				sdb.close();
			}        	   		
		} catch(Exception e)
		{
			Toast.makeText(cnt, e.toString(), Toast.LENGTH_LONG).show();
		}
	} 

	void TableStateUpdate(int Id, int LastUpdate)
	{
		try{
			SQLiteDatabase sdb=null;      
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				// Only Id 1 maps to a table name (Table_Fighters); any other Id writes a state row
				// with an empty table name.
				String tbName = "";
				if( Id == 1 ) tbName =Table_Fighters;

				// Deleting before inserting keeps one state row per table name, with Exist set to
				// 1 and the given LastUpdate.
				sdb.execSQL("DELETE  FROM " + Table_TableState 
						+   String.format(" WHERE  TableName ='%s'",tbName)  ); 

				sdb.execSQL("INSERT INTO " + Table_TableState +" (TableName, Exist, LastUpdate )"
						+  String.format(" VALUES ('%s',%d,%d)", tbName, 1, LastUpdate)); 
				sdb.close();
			}	 
		} catch( Exception e)
		{
			if( cnt != null)
				LastErr = e.toString();
			Log.e("M1 write Fighter id", String.format("%d ", 0) + e.toString());
		}
	}
	int Get_TableTimeUpdate( int id )
	{
		int ret = 0;
		try
		{
			Cursor c = null;
			SQLiteDatabase sdb=null;      
			sdb =  cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
			if(sdb != null)
			{
				// Reads the fighters state row whatever id is passed. It returns 0 when no row
				// exists or an error occurs, which is also the value Clear_AllFighters records.
				String sql = String.format("SELECT * FROM %s WHERE TableName='%s'", Table_TableState, Table_Fighters);
				c = sdb.rawQuery(sql, null);
				if( c != null )
				{
					if(c.getCount() > 0)
					{
						c.moveToFirst(); 
						int i = c.getInt(c.getColumnIndex("LastUpdate"));
						ret = i;
					}
					c.close();
				}
				sdb.close();
			}	 
		} catch( Exception e)
		{
			if( cnt != null)
				LastErr = e.toString();
			Log.e("M1 write Fighter id", String.format("%d ", 0) + e.toString());
		}
		return ret;
	}
	///////////////////////////////////////////////////////////////////////////////  
	/**
	 * 
	 * @param cat  - category id, 0 means all categories
	 * @param country
	 * @param Names
	 * @param Photos
	 * @param Age
	 * @param Record
	 * @param Countries
	 * @param Id1C
	 * @return number of fighters found
	 */
	public int GetFighters_DivCountry(int cat,String country, ArrayList<String>  Names,ArrayList<String>  Photos,ArrayList<String>  Age,ArrayList<String>  Record,ArrayList<String> Countries, ArrayList<Integer>  Id1C)
	{
		// The local cnt hides the Context field, so the field is reached as this.cnt. The local is
		// reset to 0 on error.
		int cnt = 0;
		Names.clear();
		Photos.clear();
		Age.clear();
		Record.clear();
		Id1C.clear();
		Countries.clear();
		SQLiteDatabase sdb=null;      
		sdb =  this.cnt.openOrCreateDatabase(AppDB_Name, Context.MODE_PRIVATE, null);
		if(sdb != null)
		{
			try{
				String sql ;
	

				// Both shapes bind country as a parameter, leave out fighters named 'TBA TBA', and
				// list fighters with a photo first, then by name, without paging.
				if(cat == 0)
					sql =String.format("SELECT * FROM %s WHERE country=? AND name!='TBA TBA' ORDER by photo !='' DESC, name", Table_Fighters);
				else 
					sql =String.format("SELECT * FROM %s WHERE country=? AND cat_id=%d AND name!='TBA TBA' ORDER by photo !='' DESC, name ", Table_Fighters,cat);
					


				// String.valueOf turns a null country into the text "null", so such a call only
				// matches rows stored with that literal country.
				Cursor rc  = sdb.rawQuery(sql, new String[] { String.valueOf(country) });

				if( rc != null )
				{
					if(rc.getCount() > 0)
					{
						rc.moveToFirst(); 
						do 
						{
							Names.add(rc.getString(rc.getColumnIndex("name"))); 
							Record.add(rc.getString(rc.getColumnIndex("record")));
							Photos.add(rc.getString(rc.getColumnIndex("photo")));  
							Countries.add(rc.getString(rc.getColumnIndex("country")));  
							Id1C.add(rc.getInt(rc.getColumnIndex("id")));

							Age.add(rc.getString(rc.getColumnIndex("age")));

							cnt++;
						} while (rc.moveToNext() );
					}
				}
				rc.close();
				sdb.close(); 
			} catch( Exception e)
			{
				cnt = 0;
				if( this.cnt != null)
					LastErr = e.toString();
				Log.e("Err get Fighter id", String.format("%d ", 0) + e.toString());
			}  
		}   
		return cnt;
	}
	///////////////////////////////////////////////////////////////////////////////

}
