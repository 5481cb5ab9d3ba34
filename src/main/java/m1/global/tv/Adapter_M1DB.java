/*
 * Every reader sends one request through Request, which returns a parsed JSON object or null, and
 * then walks the answer with Items and Keys to get the item objects in key order. Small converters
 * such as Photo, Bool, Time and DateTxt turn each item into values, and Put and Clear append them
 * to whichever of the caller's lists are non-null, so a list can be skipped without the others
 * losing their alignment. Lookup tables such as promotion logos and division titles come from
 * separate requests and are joined to the items by id. Some methods also write static fields of
 * App_Events, Fragment_Home and Activity_OnseNews instead of returning the data. ResultComment and
 * LastErr are instance fields that later calls overwrite, so they only describe the latest
 * failure.
 */
package m1.global.tv;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import m1.global.tv.old_data.Data_CounterAndTranslation;
import m1.global.tv.old_data.Data_CurrLocation;
import m1.global.tv.old_data.Data_OnceFighters;
import m1.global.tv.old_data.Data_OneEvent;
import m1.global.tv.old_data.Data_OneNews;
import m1.global.tv.old_data.Data_OneVideo;
import m1.global.tv.old_data.Data_PhotoSet;
import m1.global.tv.old_data.Data_TvChannel;
import m1.global.tv.old_data.Data_User;

/**
 * Remote data of the Java screens, read from the same server and the same paths as the Kotlin
 * data layer (Settings.shared.serverUrl). Every call is synchronous, so callers run it off the UI
 * thread. Readers fill caller-supplied lists after clearing them, and index i in each list belongs
 * to the same item; a null list is skipped. Failure is returned as false, 0, -1 (ratings), null
 * or an empty result, with the reason in LastErr and the log; the server's message of an account
 * call goes to ResultComment.
 */
public class Adapter_M1DB {

	Context cnt;
	/**
	 * Set from the message of any error reply in Request and from the success text of the account
	 * calls; the account calls reset it to "" first, so a message from an earlier call does not
	 * stay.
	 */
	public String ResultComment = "";
	/**
	 * Text of the latest failure: "code message" for an error reply, otherwise the exception's
	 * toString. It is never cleared on success.
	 */
	String LastErr = "";

	/**
	 * Page size of the news pages; GetNews_Data_JSON uses it for the request and for the next-page
	 * check.
	 */
	static final int NewsPerPage = 15;
	/**
	 * Page size of the fighter pages, used both for server paging and for the local paging of
	 * Get_FightersPage_CountryDiv.
	 */
	static final int FightersPerPage = 15;

	public Adapter_M1DB(Context appContext)
	{
		cnt = appContext;
	}

	///////////////////////////////////////////////////////////////////////////////
	// Transport

	/**
	 * GET (Post == null) or form POST of Settings.shared.serverUrl + Path. Returns the answer, or
	 * null when the server can't be reached, the answer is not JSON or it is an error reply
	 * {"error": {"code", "message"}} (message in ResultComment).
	 */
	JSONObject Request(String Path, String Query, String Post)
	{
		HttpURLConnection conn = null;
		try {
			// The path is appended as given, so serverUrl is expected to end with the separator
			// the paths need.
			String url = Settings.Companion.getShared().getServerUrl() + Path;
			// An empty Query adds no "?", so a bare path is requested when there are no
			// parameters.
			if (Query != null && !Query.isEmpty()) url += "?" + Query;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// A non-null Post, even an empty one, makes the call a POST with a form body; only
			// null gives a GET.
			if (Post != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(Post.getBytes("UTF-8"));
				out.close();
			}
			// Error statuses (400 and above) still have their body read, because the server puts
			// its {"error": …} reply there; getErrorStream can be null, which the loop and close
			// below allow for.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Reads until read returns -1 (end of stream); with in null the loop does not run and
			// the body stays empty.
			for (int n; in != null && (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
			if (in != null) in.close();
			// An empty or non-JSON body makes this constructor throw, and the catch turns that
			// into null with the exception in LastErr.
			JSONObject json = new JSONObject(new String(bytes.toByteArray(), "UTF-8"));
			// An answer carrying an "error" object is treated as a failure even when the HTTP
			// status was below 400.
			JSONObject err = json.optJSONObject("error");
			if (err != null) {
				ResultComment = err.optString("message");
				LastErr = String.format("%d %s", err.optInt("code"), ResultComment);
				Log.e("M1 " + Path, LastErr);
				return null;
			}
			return json;
		} catch (Exception e) {
			LastErr = e.toString();
			Log.e("M1 " + Path, LastErr);
			return null;
		} finally {
			// The finally block runs on every return path, including the early return of an error
			// reply.
			if (conn != null) conn.disconnect();
		}
	}

	/** "k1=v1&k2=v2", URL-encoded, from name/value pairs. */
	static String Params(Object... kv)
	{
		// Pairs are read two at a time; with an odd count the last name has no value and is
		// dropped. For example Params("page", 2, "per_page", 15) gives "page=2&per_page=15".
		StringBuilder s = new StringBuilder();
		try {
			// Each value goes through String.valueOf, so a null value is sent as the text "null"
			// and numbers as their decimal form.
			for (int i = 0; i + 1 < kv.length; i += 2) {
				if (s.length() > 0) s.append('&');
				s.append(URLEncoder.encode(String.valueOf(kv[i]), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
			}
		} catch (Exception e) { }
		return s.toString();
	}

	/** Items of a list path ("content.get2.video" …) for the given filters. */
	ArrayList<JSONObject> List(String Method, Object... Filters)
	{
		// The filters go into the query string of a GET; a failed request gives an empty list,
		// because Items accepts null.
		return Items(Request("api/method/" + Method, Params(Filters), null));
	}

	/** The "items" map of a block ({"0": {...}, "1": {...}}) in key order; empty when absent. */
	static ArrayList<JSONObject> Items(JSONObject block)
	{
		ArrayList<JSONObject> out = new ArrayList<>();
		// With a null block, items stays null, and Keys(null) returns no keys, so items is never
		// dereferenced below.
		JSONObject items = block == null ? null : block.optJSONObject("items");
		// Values that are not objects (numbers, strings, arrays) are skipped, so the result can be
		// shorter than the map.
		for (String key : Keys(items)) {
			JSONObject o = items.optJSONObject(key);
			if (o != null) out.add(o);
		}
		return out;
	}

	/** Keys of a JSON map, numeric keys in number order. */
	static ArrayList<String> Keys(JSONObject map)
	{
		// A null map gives an empty list, which lets callers loop over optJSONObject results
		// without a null check.
		ArrayList<String> keys = new ArrayList<>();
		if (map == null) return keys;
		for (Iterator<String> it = map.keys(); it.hasNext(); ) keys.add(it.next());
		// Numeric keys are compared as numbers so "10" comes after "2" rather than between "1" and
		// "2"; a pair with any non-numeric key falls back to plain string order.
		Collections.sort(keys, (a, b) -> {
			try {
				return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
			} catch (NumberFormatException e) {
				return a.compareTo(b);
			}
		});
		return keys;
	}

	/** The int values of a JSON map or array ({"0": 3, "1": 5} gives [3, 5]). */
	static ArrayList<Integer> Ints(Object mapOrArray)
	{
		// Anything other than a JSONObject or JSONArray, including null or a single number, gives
		// an empty list; values that are not ints become 0 through optInt.
		ArrayList<Integer> out = new ArrayList<>();
		if (mapOrArray instanceof JSONObject) {
			JSONObject m = (JSONObject) mapOrArray;
			for (String key : Keys(m)) out.add(m.optInt(key));
		} else if (mapOrArray instanceof JSONArray) {
			JSONArray a = (JSONArray) mapOrArray;
			for (int i = 0; i < a.length(); i++) out.add(a.optInt(i));
		}
		return out;
	}

	/** Booleans as the Kotlin side reads them: true, a number above 0, "1", "да", "yes". */
	static boolean Bool(JSONObject o, String key)
	{
		// A missing key gives null here and falls through to false.
		Object v = o.opt(key);
		if (v instanceof Boolean) return (Boolean) v;
		// Any number above zero counts as true, so 2 or 0.5 are true while 0 and negatives are
		// false.
		if (v instanceof Number) return ((Number) v).doubleValue() > 0;
		if (v instanceof String) {
			// Whitespace and case are ignored, so " YES " and "True" both count as true; any other
			// string is false.
			String s = ((String) v).trim().toLowerCase(Locale.ROOT);
			return s.equals("true") || s.equals("1") || s.equals("да") || s.equals("yes");
		}
		return false;
	}

	/** photo.original, else img.cover.original, else "". */
	static String Photo(JSONObject o)
	{
		// An empty photo.original is treated as absent, so the cover image is used in that case
		// too.
		JSONObject p = o.optJSONObject("photo");
		if (p != null && !p.optString("original").isEmpty()) return p.optString("original");
		JSONObject img = o.optJSONObject("img");
		JSONObject cover = img == null ? null : img.optJSONObject("cover");
		return cover == null ? "" : cover.optString("original");
	}

	/** Server time "yyyy-MM-dd HH:mm:ss" (device time zone) in ms, 0 when absent. */
	static long Time(JSONObject o, String key)
	{
		// A new formatter is made for each call because SimpleDateFormat instances are not safe to
		// share between threads. A missing key gives "", whose parse throws, so the result is 0.
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(o.optString(key)).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/** The date as the Java screens show it, "dd.MM.yyyy" (the year is matched by the filters). */
	static String DateTxt(JSONObject o, String key)
	{
		// Text that does not parse is shown as it came rather than as an empty date.
		long t = Time(o, key);
		return t == 0 ? o.optString(key) : new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(new Date(t));
	}

	/**
	 * Appends only to a given list, which is how every reader lets callers pass null for values
	 * they don't need.
	 */
	static <T> void Put(List<T> list, T value)
	{
		if (list != null) list.add(value);
	}

	/**
	 * Runs before each reader fills its lists, so results never mix with a previous call's rows.
	 */
	static void Clear(List<?>... lists)
	{
		for (List<?> l : lists) if (l != null) l.clear();
	}

	///////////////////////////////////////////////////////////////////////////////
	// Videos

	/** Promotion id → its logo (content.get.promotions). */
	Map<Integer, String> PromoLogos()
	{
		// One request for all promotions; with a repeated id the later item wins. A failed request
		// gives an empty map, so logo lookups then give "".
		Map<Integer, String> out = new HashMap<>();
		for (JSONObject p : List("content.get.promotions", "is_not_paginated", 1))
			out.put(p.optInt("id"), Photo(p));
		return out;
	}

	/**
	 * Kind of a video as the Java lists code it (App_Events.CategoryVideo*): press conference and
	 * weigh-in by their flags, else by the editors' choice title; a plain video is a fight.
	 */
	static int VideoKind(JSONObject v)
	{
		// The flags are tested before the title, so a press conference whose editors' choice says
		// "interview" is still a press conference.
		if (Bool(v, "is_pressconference")) return App_Events.CategoryPressConf;
		if (Bool(v, "is_weightin")) return App_Events.CategoryWeightIn;
		// editors_choice can be an object with a title or a plain string; both forms are read.
		JSONObject choice = v.optJSONObject("editors_choice");
		// A missing editors_choice gives "", which matches none of the words and ends as a fight.
		String t = (choice != null ? choice.optString("title") : v.optString("editors_choice")).toLowerCase(Locale.ROOT);
		// The words are tested in this order and the first match wins: a title holding both
		// "promo" and "free" is a promo, and "newest interview" is an interview.
		if (t.contains("interview")) return App_Events.CategoryVideoInterview;
		if (t.contains("film")) return App_Events.CategoryVideoFilm;
		if (t.contains("promo")) return App_Events.CategoryVideoPromo;
		if (t.contains("free")) return App_Events.CategoryVideoFree;
		if (t.contains("popular")) return App_Events.CategoryVideoPopular;
		if (t.contains("new") || t.contains("latest")) return App_Events.CategoryVideoLatest;
		return App_Events.CategoryVideoFight;
	}

	static boolean IsYouTube(JSONObject v)
	{
		return v.optString("provider").equalsIgnoreCase("youtube");
	}

	/** The YouTube id, else the mobile video URL. */
	static String VideoUrl(JSONObject v)
	{
		// For YouTube the list carries only the provider's video id, not a full URL.
		return IsYouTube(v) ? v.optString("provider_id") : v.optString("url_mobile");
	}

	static void AddVideo(JSONObject v, Map<Integer, String> logos, List<String> Name, List<String> Turnir, List<String> Url,
			List<String> Img, List<Integer> Category, List<Integer> isUtube, List<String> Logo, List<Integer> Id)
	{
		Put(Name, v.optString("title"));
		Put(Turnir, v.optString("cat_title"));
		Put(Url, VideoUrl(v));
		Put(Img, Photo(v));
		Put(Category, VideoKind(v));
		Put(isUtube, IsYouTube(v) ? 1 : 0);
		// logos may be null only when Logo is null too, as in GetMedievalVideos_JSON; a missing
		// promotion id reads as 0 and, without a logo under 0, gives "".
		if (Logo != null) {
			String logo = logos.get(v.optInt("promoution_id"));
			Logo.add(logo == null ? "" : logo);
		}
		Put(Id, v.optInt("id"));
	}

	/** Fills the lists with the videos of a list request; returns their number. */
	int VideoList(List<String> Name, List<String> Turnir, List<String> Url, List<String> Img, List<Integer> Category,
			List<Integer> isUtube, List<String> Logo, List<Integer> Id, Object... Filters)
	{
		Clear(Name, Turnir, Url, Img, Category, isUtube, Logo, Id);
		ArrayList<JSONObject> videos = List("content.get2.video", Filters);
		// The promotions request is made only when the caller wants logos and there are videos,
		// saving a round trip otherwise.
		Map<Integer, String> logos = Logo == null || videos.isEmpty() ? new HashMap<Integer, String>() : PromoLogos();
		for (JSONObject v : videos) AddVideo(v, logos, Name, Turnir, Url, Img, Category, isUtube, Logo, Id);
		return videos.size();
	}

	/**
	 * Converts one video answer item into a Data_OneVideo, with the same URL, picture and kind
	 * rules as the list readers.
	 */
	static Data_OneVideo OneVideo(JSONObject v)
	{
		Data_OneVideo d = new Data_OneVideo();
		d.Id = v.optInt("id");
		d.Title = v.optString("title");
		d.Event = v.optString("cat_title");
		d.Url = VideoUrl(v);
		d.Img = Photo(v);
		d.Slug = v.optString("slug");
		d.Category_id = VideoKind(v);
		d.isUTube = IsYouTube(v);
		return d;
	}

	/** The page a video is shared with (the Kotlin VideoContentData's share URL). */
	static String VideoShareUrl(String slug)
	{
		// The slug is inserted as given, without URL encoding.
		return "https://video.media-site.example/video/" + slug + ".html";
	}

	public void GetAllVideosOfTurnur_JSON(int IdVideoCat, ArrayList<String> Name, ArrayList<String> Turnir, ArrayList<String> Url,
			ArrayList<String> Img, ArrayList<Integer> Category, ArrayList<Integer> isYouTube, ArrayList<Integer> Id)
	{
		// All videos of the category in one unpaged request; no logos are asked for.
		VideoList(Name, Turnir, Url, Img, Category, isYouTube, null, Id, "category_id", IdVideoCat, "is_not_paginated", 1);
	}

	public void GetMedievalVideos_JSON(ArrayList<String> Name, ArrayList<String> Turnir, ArrayList<String> Url,
			ArrayList<String> Img, ArrayList<Integer> Category, ArrayList<Integer> isYouTube, ArrayList<Integer> Id)
	{
		// Loads every video unpaged and filters on the "medieval" flag here, so the cost grows
		// with the whole catalogue.
		Clear(Name, Turnir, Url, Img, Category, isYouTube, Id);
		for (JSONObject v : List("content.get2.video", "is_not_paginated", 1))
			if (Bool(v, "medieval")) AddVideo(v, null, Name, Turnir, Url, Img, Category, isYouTube, null, Id);
	}

	public void GetAllVideosOfFighter_GSON(int IdFighter, ArrayList<String> Name, ArrayList<String> Turnir, ArrayList<String> Url,
			ArrayList<String> Img, ArrayList<Integer> Category, ArrayList<Integer> isUtube, ArrayList<String> Logo, ArrayList<Integer> Id)
	{
		VideoList(Name, Turnir, Url, Img, Category, isUtube, Logo, Id, "fighter_id", IdFighter, "is_not_paginated", 1);
	}

	/** Videos whose title or tags hold every word of Search. */
	public void GetSerchVideo_JSON(String Search, ArrayList<String> Name, ArrayList<String> Turnir, ArrayList<String> Url,
			ArrayList<String> Img, ArrayList<Integer> Category, ArrayList<Integer> isUtube, ArrayList<String> Logo, ArrayList<Integer> Id)
	{
		// An empty or blank search clears the lists without a request.
		if (Search == null || Search.trim().isEmpty()) {
			Clear(Name, Turnir, Url, Img, Category, isUtube, Logo, Id);
			return;
		}
		VideoList(Name, Turnir, Url, Img, Category, isUtube, Logo, Id, "q", Search.trim(), "is_not_paginated", 1);
	}

	/** One video into the lists, and its share URL into SlugUrl. */
	public void GetVideoById_JSON(int IdVideo, ArrayList<String> Name, ArrayList<String> Turnir, ArrayList<String> Url,
			ArrayList<String> Img, ArrayList<Integer> Category, ArrayList<Integer> isUtube, ArrayList<String> Logo,
			ArrayList<Integer> Id, ArrayList<String> SlugUrl)
	{
		Clear(Name, Turnir, Url, Img, Category, isUtube, Logo, Id, SlugUrl);
		ArrayList<JSONObject> videos = List("content.get2.video", "id", IdVideo);
		// Logos are fetched whenever a video was found, even if Logo is null.
		Map<Integer, String> logos = videos.isEmpty() ? new HashMap<Integer, String>() : PromoLogos();
		for (JSONObject v : videos) {
			AddVideo(v, logos, Name, Turnir, Url, Img, Category, isUtube, Logo, Id);
			// One share URL is added per video, so SlugUrl stays index-aligned with the other
			// lists.
			Put(SlugUrl, VideoShareUrl(v.optString("slug")));
		}
	}

	/** The video, or null. */
	public Data_OneVideo Get_OneVideo(int IdVideo)
	{
		// Only the first item is used if the server returns more than one.
		ArrayList<JSONObject> videos = List("content.get2.video", "id", IdVideo);
		return videos.isEmpty() ? null : OneVideo(videos.get(0));
	}

	/** The video, or null. */
	public Data_OneVideo GetVideoBySlug(String Slug)
	{
		ArrayList<JSONObject> videos = List("content.get2.video", "slug", Slug);
		return videos.isEmpty() ? null : OneVideo(videos.get(0));
	}

	///////////////////////////////////////////////////////////////////////////////
	// Events

	/** Every event, the latest first. */
	ArrayList<JSONObject> Events(Object... Filters)
	{
		// The filters go through unchanged; all readers below pass "is_not_paginated" to get every
		// event at once.
		ArrayList<JSONObject> events = List("content.get2.calendar_sobity", Filters);
		// Sorted by time with the later first; events without a parsable time get 0 and so end up
		// last.
		Collections.sort(events, (a, b) -> Long.compare(Time(b, "data_time"), Time(a, "data_time")));
		return events;
	}

	/** Events held by now that have a video category, the latest first. */
	ArrayList<JSONObject> EventsWithVideos()
	{
		ArrayList<JSONObject> out = new ArrayList<>();
		// A single "now" is used for the whole pass, so every event is judged against the same
		// moment.
		long now = System.currentTimeMillis();
		for (JSONObject e : Events("is_not_paginated", 1))
			if (e.optInt("category_id2") > 0 && Time(e, "data_time") <= now) out.add(e);
		return out;
	}

	/**
	 * Tournaments that have videos (events held, with a video category), the latest first.
	 * IdPromo above 0 keeps that promotion's only.
	 */
	public void Do_GetVideoCatsData_JSON(int IdPromo, ArrayList<String> Name, ArrayList<Integer> CalendarId,
			ArrayList<Integer> VideoCatId, ArrayList<String> PromoLogo)
	{
		// The promotion filter runs while walking the events, not in the request, so the
		// promotions request happens before it whenever logos are wanted.
		Clear(Name, CalendarId, VideoCatId, PromoLogo);
		ArrayList<JSONObject> events = EventsWithVideos();
		// Logos are fetched only when PromoLogo is given and there are events.
		Map<Integer, String> logos = PromoLogo == null || events.isEmpty() ? new HashMap<Integer, String>() : PromoLogos();
		for (JSONObject e : events) {
			// A promotion filter of 0 or below keeps all events.
			if (IdPromo > 0 && e.optInt("promoution_id") != IdPromo) continue;
			Put(Name, e.optString("title"));
			Put(CalendarId, e.optInt("id"));
			Put(VideoCatId, e.optInt("category_id2"));
			if (PromoLogo != null) PromoLogo.add(logos.containsKey(e.optInt("promoution_id")) ? logos.get(e.optInt("promoution_id")) : "");
		}
	}

	/** Events with videos for the video filter: name, year, video category. */
	public void Do_GetVideoFilters_JSON(ArrayList<String> Name, ArrayList<Integer> Year, ArrayList<Integer> VideoCatId)
	{
		Clear(Name, Year, VideoCatId);
		for (JSONObject e : EventsWithVideos()) {
			Put(Name, e.optString("title"));
			// The year is taken from the parsed time in the device's time zone.
			Put(Year, Integer.parseInt(new SimpleDateFormat("yyyy", Locale.US).format(new Date(Time(e, "data_time")))));
			Put(VideoCatId, e.optInt("category_id2"));
		}
	}

	/**
	 * Appends one event to whichever lists are given; logos may be null only when PromoUrl is
	 * null.
	 */
	static void AddEvent(JSONObject e, Map<Integer, String> logos, List<String> Name, List<String> Date, List<String> Place,
			List<String> Img, List<String> PromoUrl, List<Integer> CalendarId, List<Integer> VideoCatId)
	{
		Put(Name, e.optString("title"));
		Put(Date, DateTxt(e, "data_time"));
		Put(Place, e.optString("place"));
		Put(Img, Photo(e));
		if (PromoUrl != null) PromoUrl.add(logos.containsKey(e.optInt("promoution_id")) ? logos.get(e.optInt("promoution_id")) : "");
		Put(CalendarId, e.optInt("id"));
		Put(VideoCatId, e.optInt("category_id2"));
	}

	/**
	 * The events, the latest first. IdPromo above 0 keeps one promotion's; TimeMode 1 keeps those
	 * to come, 2 the past ones, 0 all. Offset/Limit cut the result (Limit below 0: no limit); the
	 * last two arguments (-1 from the caller) select nothing.
	 */
	public void Do_GetEventsData_JSON(int Offset, int Limit, int IdPromo, int TimeMode, ArrayList<String> Name,
			ArrayList<String> Date, ArrayList<String> Place, ArrayList<String> Img, ArrayList<Integer> VideoCatId,
			ArrayList<Integer> CalendarId, int Reserved1, int Reserved2)
	{
		Clear(Name, Date, Place, Img, VideoCatId, CalendarId);
		// One "now" for the whole pass keeps the split between upcoming and past consistent.
		long now = System.currentTimeMillis();
		int n = 0;
		for (JSONObject e : Events("is_not_paginated", 1)) {
			if (IdPromo > 0 && e.optInt("promoution_id") != IdPromo) continue;
			long t = Time(e, "data_time");
			// An event at exactly now counts as upcoming; one without a parsable time reads as 0
			// and counts as past.
			if ((TimeMode == 1 && t < now) || (TimeMode == 2 && t >= now)) continue;
			// The offset counts only events that passed the promotion and time filters. With
			// Offset 2 and Limit 3, the first two matches are skipped and the next three are kept.
			if (n++ < Offset) continue;
			// The limit is measured on the size of Name, so it cuts the result only when Name is
			// passed.
			if (Limit >= 0 && Name != null && Name.size() >= Limit) break;
			AddEvent(e, null, Name, Date, Place, Img, null, CalendarId, VideoCatId);
		}
	}

	/** Events whose title or tags hold every word of Search; returns their number. */
	public int GetSerchCalendarEvents_JSON(String Search, ArrayList<String> Name, ArrayList<String> Date, ArrayList<String> Place,
			ArrayList<String> Img, ArrayList<String> PromoUrl, ArrayList<Integer> CalendarId, ArrayList<Integer> VideoCatId)
	{
		// Lists are cleared before the blank check, so an empty search also empties them.
		Clear(Name, Date, Place, Img, PromoUrl, CalendarId, VideoCatId);
		if (Search == null || Search.trim().isEmpty()) return 0;
		ArrayList<JSONObject> events = Events("q", Search.trim(), "is_not_paginated", 1);
		Map<Integer, String> logos = events.isEmpty() ? new HashMap<Integer, String>() : PromoLogos();
		for (JSONObject e : events) AddEvent(e, logos, Name, Date, Place, Img, PromoUrl, CalendarId, VideoCatId);
		return events.size();
	}

	/** The event whose videos are the category, 0 when none. */
	public int GetCalendarId_forVideoCat(int IdVideoCat)
	{
		// Events come latest first, so when several share the category the latest one's id is
		// returned.
		for (JSONObject e : Events("is_not_paginated", 1))
			if (e.optInt("category_id2") == IdVideoCat) return e.optInt("id");
		return 0;
	}

	/** The event page; an empty Data_OneEvent when the event can't be had. */
	public Data_OneEvent Get_DataOfOneVideoCat_JSON(int CalendarId)
	{
		// Returned with its default values when the request fails or finds nothing.
		Data_OneEvent d = new Data_OneEvent();
		ArrayList<JSONObject> events = List("content.get2.calendar_sobity", "id", CalendarId);
		if (events.isEmpty()) return d;
		JSONObject e = events.get(0);
		d.TurnirName = e.optString("title");
		d.TurnirExtendedName = e.optString("teaser");
		d.TurnirShortName = e.optString("short_title");
		d.TurnirPlace = e.optString("place");
		d.TurnirDate = DateTxt(e, "data_time");
		d.TurnirAfishaUrl = Photo(e);
		d.TurnirHorizAfishaUrl = Photo(e);
		d.TurnirDiscript = e.optString("content");
		d.NewsList.addAll(Ints(e.opt("relation_news")));
		d.Url_TvStream = e.optString("stream_url");
		d.UrlForButton = e.optString("ticket_url");
		d.isLive = Bool(e, "is_live");
		// Defaults to -1 when the answer has no time_start.
		d.SecToEvent = e.optInt("time_start", -1);
		JSONObject fights = e.optJSONObject("fights");
		// Each entry of "fights" is a pair of fighter ids, as a map or an array; entries with
		// fewer than two ids are skipped and ids after the second are ignored.
		for (String key : Keys(fights)) {
			ArrayList<Integer> pair = Ints(fights.opt(key));
			// Entries past Data_OneEvent.MaxFight are skipped, so the fixed FightCard array is
			// never overrun.
			if (pair.size() < 2 || d.CountFightCard >= Data_OneEvent.MaxFight) continue;
			d.FightCard[d.CountFightCard][0] = pair.get(0);
			d.FightCard[d.CountFightCard][1] = pair.get(1);
			d.CountFightCard++;
		}
		return d;
	}

	///////////////////////////////////////////////////////////////////////////////
	// Main page and TV

	/**
	 * The main page (api/execute?code=main, or the JSON of an earlier answer in LastJSON): fills
	 * the block lists, App_Events.HomeOrder (position → block key), the banner and label statics
	 * of Fragment_Home, and returns the next event with the raw JSON in HomeDataJSON (never null).
	 * Video rows: block 0 popular, 1 latest, 2 films and promos.
	 */
	public Data_CounterAndTranslation AllHomeData_JSON(String AppVer,
			ArrayList<String> TB_Url, ArrayList<String> TB_Title, ArrayList<String> TB_WebUrl, ArrayList<Integer> TB_Type, ArrayList<Integer> TB_Id,
			ArrayList<String> FV_Name, ArrayList<String> FV_Turnir, ArrayList<String> FV_Url, ArrayList<String> FV_Img,
			ArrayList<Integer> FV_Flag, ArrayList<Integer> FV_isUtube, ArrayList<String> FV_Logo, ArrayList<Integer> FV_Id,
			ArrayList<String> PV_Name, ArrayList<String> PV_Turnir, ArrayList<String> PV_Url, ArrayList<String> PV_Img,
			ArrayList<Integer> PV_Flag, ArrayList<Integer> PV_isUtube, ArrayList<String> PV_Logo, ArrayList<Integer> PV_Id,
			ArrayList<String> LV_Name, ArrayList<String> LV_Turnir, ArrayList<String> LV_Url, ArrayList<String> LV_Logo,
			ArrayList<Integer> LV_Flag, ArrayList<Integer> LV_isUtube, ArrayList<String> LV_Img, ArrayList<Integer> LV_Id,
			ArrayList<String> A_Name, ArrayList<String> A_Date, ArrayList<String> A_Place, ArrayList<String> A_Img,
			ArrayList<Integer> A_TurnirId, ArrayList<Integer> A_CalendarId,
			ArrayList<String> NE_Name, ArrayList<String> NE_Place, ArrayList<String> NE_Img, ArrayList<String> NE_PromoUrl,
			ArrayList<String> NE_Date, ArrayList<Integer> NE_TurnirId, ArrayList<Integer> NE_CalendarId,
			String LastJSON)
	{
		// Returned as created when the main page cannot be had, so HomeDataJSON then keeps its
		// default.
		Data_CounterAndTranslation Next = new Data_CounterAndTranslation();
		Clear(TB_Url, TB_Title, TB_WebUrl, TB_Type, TB_Id, FV_Name, FV_Turnir, FV_Url, FV_Img, FV_Flag, FV_isUtube, FV_Logo, FV_Id,
				PV_Name, PV_Turnir, PV_Url, PV_Img, PV_Flag, PV_isUtube, PV_Logo, PV_Id,
				LV_Name, LV_Turnir, LV_Url, LV_Logo, LV_Flag, LV_isUtube, LV_Img, LV_Id,
				A_Name, A_Date, A_Place, A_Img, A_TurnirId, A_CalendarId, NE_Name, NE_Place, NE_Img, NE_PromoUrl, NE_Date, NE_TurnirId, NE_CalendarId);
		JSONObject main;
		try {
			// A LastJSON that does not parse is treated like a failed request, and no fresh
			// request is made in that case.
			main = LastJSON != null ? new JSONObject(LastJSON) : Request("api/execute", Params("code", "main", "app_version", AppVer), null);
		} catch (Exception e) {
			main = null;
		}
		// On failure all lists are left empty, and the statics of App_Events and Fragment_Home
		// keep their previous values.
		if (main == null) return Next;
		Next.HomeDataJSON = main.toString();
		// Fetched on every call, also when LastJSON replays an earlier answer.
		Map<Integer, String> logos = PromoLogos();

		// A new map replaces the old one, so positions from an earlier answer don't linger; the
		// key is the item's position in key order.
		App_Events.HomeOrder = new HashMap<>();
		ArrayList<JSONObject> order = Items(main.optJSONObject("menu.sort"));
		for (int i = 0; i < order.size(); i++) App_Events.HomeOrder.put(i, order.get(i).optString("title"));

		for (JSONObject b : Items(main.optJSONObject("content.get.top_banners"))) {
			Put(TB_Url, Photo(b));
			Put(TB_Title, b.optString("title"));
			// A string redirect_id is a web URL and goes to TB_WebUrl, with TB_Id 0; a number is a
			// content id for TB_Id, with "url" as the web URL.
			Object redirect = b.opt("redirect_id");
			Put(TB_WebUrl, redirect instanceof String ? (String) redirect : b.optString("url"));
			Put(TB_Type, b.optInt("content_type"));
			Put(TB_Id, redirect instanceof Number ? ((Number) redirect).intValue() : 0);
		}
		// Each banner overwrites its statics only when its block is present; otherwise the earlier
		// values stay.
		JSONObject b = main.optJSONObject("content.get.first_banner");
		if (b != null) {
			Fragment_Home.FirstBannerUrl = Photo(b);
			Fragment_Home.FirstBannerContentType = b.optInt("content_type");
			Fragment_Home.FirstBannerRedirect_id = b.opt("redirect_id") instanceof Number ? b.optInt("redirect_id") : 0;
			Fragment_Home.FirstBannerWebPageUrl = b.opt("redirect_id") instanceof String ? b.optString("redirect_id") : b.optString("url");
			Fragment_Home.FirstBannerVideoUrl = b.optString("url");
		}
		b = main.optJSONObject("content.get.second_banner");
		if (b != null) {
			Fragment_Home.BottomBannerUrl = Photo(b);
			Fragment_Home.BottomBannerContentType = b.optInt("content_type");
			Fragment_Home.BottomBannerRedirect_id = b.opt("redirect_id") instanceof Number ? b.optInt("redirect_id") : 0;
			Fragment_Home.BottomBannerWebPageUrl = b.opt("redirect_id") instanceof String ? b.optString("redirect_id") : b.optString("url");
			Fragment_Home.BottomBannerVideoUrl = b.optString("url");
		}

		// The rows are taken in numeric key order, and only the first three are read; further rows
		// are ignored.
		JSONObject rows = main.optJSONObject("content.get.video");
		ArrayList<String> keys = Keys(rows);
		// Each row's label is set even when the row is missing, so a missing row blanks its label.
		for (int i = 0; i < keys.size() && i < 3; i++) {
			JSONObject row = rows.optJSONObject(keys.get(i));
			String label = row == null ? "" : row.optString("block_title");
			for (JSONObject v : Items(row)) {
				// Row 0 goes to the PV lists, row 1 to the LV lists and row 2 to the FV lists. The
				// LV signature has Logo before Img, but the call passes them in AddVideo's order.
				if (i == 0) AddVideo(v, logos, PV_Name, PV_Turnir, PV_Url, PV_Img, PV_Flag, PV_isUtube, PV_Logo, PV_Id);
				if (i == 1) AddVideo(v, logos, LV_Name, LV_Turnir, LV_Url, LV_Img, LV_Flag, LV_isUtube, LV_Logo, LV_Id);
				if (i == 2) AddVideo(v, logos, FV_Name, FV_Turnir, FV_Url, FV_Img, FV_Flag, FV_isUtube, FV_Logo, FV_Id);
			}
			if (i == 0) Fragment_Home.LabelBlock0 = label;
			if (i == 1) Fragment_Home.LabelBlock1 = label;
			if (i == 2) Fragment_Home.LabelBlock2 = label;
		}

		// A missing archive block leaves LabelAfishesBlock as it was and adds no rows.
		JSONObject archive = main.optJSONObject("content.get_categories.video");
		if (archive != null) Fragment_Home.LabelAfishesBlock = archive.optString("block_title");
		// By AddEvent's argument order, A_TurnirId gets each event's id and A_CalendarId its
		// category_id2; the NE lists below are filled the same way.
		for (JSONObject e : Items(archive))
			AddEvent(e, null, A_Name, A_Date, A_Place, A_Img, null, A_TurnirId, A_CalendarId);

		JSONObject coming = main.optJSONObject("content.get.calendar_sobity");
		if (coming != null) Fragment_Home.LabelEventsBlock = coming.optString("block_title");
		JSONObject next = null;
		for (JSONObject e : Items(coming)) {
			AddEvent(e, logos, NE_Name, NE_Date, NE_Place, NE_Img, NE_PromoUrl, NE_TurnirId, NE_CalendarId);
			// The first event is the default, and it is replaced only by a later one flagged "now"
			// while the current pick is not. For A (now false), B (now true), C (now true), B is
			// chosen.
			if (next == null || (Bool(e, "now") && !Bool(next, "now"))) next = e;
		}
		if (next != null) {
			Next.isLive = Bool(next, "is_live");
			Next.CounterSec = next.optInt("time_start");
			Next.FonImg = Photo(next);
			Next.Title = next.optString("title");
			Next.Place = next.optString("place");
			Next.Date = DateTxt(next, "data_time");
			Next.TvUrl = next.optString("stream_url");
			Next.Url_TvStream = Next.TvUrl;
			Next.EventId = next.optInt("id");
			Next.VideoCatId = next.optInt("category_id2");
			Next.UrlForButton = next.optString("ticket_url");
			JSONObject fights = next.optJSONObject("fights");
			// The ids of all fight pairs are flattened in order into one list, two per fight.
			for (String key : Keys(fights)) Next.fighters.addAll(Ints(fights.opt(key)));
		}
		return Next;
	}

	/**
	 * The TV channel (content.get.tv, or the JSON of an earlier answer in LastJSON). Never null;
	 * LastDataJSON holds the raw JSON of a fresh answer and stays null otherwise.
	 */
	public Data_TvChannel Do_GetTvData_JSON(String LastJSON)
	{
		// Returned with defaults when there is no item, which also covers a null block.
		Data_TvChannel Tv = new Data_TvChannel();
		JSONObject block;
		try {
			// A LastJSON that doesn't parse gives null and no fresh request is made.
			block = LastJSON != null ? new JSONObject(LastJSON) : Request("api/method/content.get.tv", "", null);
		} catch (Exception e) {
			block = null;
		}
		ArrayList<JSONObject> items = Items(block);
		// From here on block is non-null, because an empty item list covers the null case.
		if (items.isEmpty()) return Tv;
		JSONObject t = items.get(0);
		Tv.TitleRu = Tv.TitleEn = block.optString("block_title");
		Tv.Photo = Tv.PhotoEn = Photo(t);
		// The same picture is also kept as the GIF when its URL ends in ".gif".
		if (Tv.Photo.endsWith(".gif")) Tv.PhotoGIF = Tv.Photo;
		Tv.Stream = t.optString("stream_start");
		JSONObject adaptive = t.optJSONObject("adaptive_urls");
		// Qualities are matched by substrings of the name, and later entries overwrite earlier
		// ones; a name holding both "auto" and "720" sets both streams.
		for (String key : Keys(adaptive)) {
			JSONObject q = adaptive.optJSONObject(key);
			if (q == null) continue;
			String name = q.optString("name").toLowerCase(Locale.ROOT);
			if (name.contains("auto")) Tv.StreamAuto = q.optString("url");
			if (name.contains("720")) Tv.Stream720 = q.optString("url");
			if (name.contains("480")) Tv.Stream480 = q.optString("url");
			if (name.contains("360")) Tv.Stream360 = q.optString("url");
		}
		JSONObject countries = t.optJSONObject("available_countries");
		for (String key : Keys(countries)) Tv.Countries.add(countries.optString(key));
		Tv.IsLive = Bool(t, "is_live");
		Tv.SKU_forIsLive = t.optString("android_sale_id");
		JSONObject subs = t.optJSONObject("subscriptions");
		// Only subscriptions with a non-empty sale id are listed, in key order.
		for (String key : Keys(subs)) {
			JSONObject s = subs.optJSONObject(key);
			if (s != null && !s.optString("android_sale_id").isEmpty()) Tv.SKU_List.add(s.optString("android_sale_id"));
		}
		// The raw JSON is kept only for a fresh answer, so a replayed LastJSON is not stored
		// again.
		if (LastJSON == null) Tv.LastDataJSON = block.toString();
		return Tv;
	}

	/**
	 * This device's location (geo.location). The network country of the TelephonyManager goes
	 * with the request; an empty location comes back when the server can't be had.
	 */
	public Data_CurrLocation Do_UserLocation(TelephonyManager tm)
	{
		String iso = "";
		try {
			// Any exception from the manager leaves iso empty, and the request is still sent.
			if (tm != null && tm.getNetworkCountryIso() != null) iso = tm.getNetworkCountryIso();
		} catch (Exception e) { }
		JSONObject json = Request("api/method/geo.location", Params("country_iso", iso), null);
		if (json == null) return new Data_CurrLocation();
		// Gson maps the whole answer onto Data_CurrLocation by its field names; a null result
		// becomes an empty location.
		Data_CurrLocation loc = new Gson().fromJson(json.toString(), Data_CurrLocation.class);
		return loc == null ? new Data_CurrLocation() : loc;
	}

	///////////////////////////////////////////////////////////////////////////////
	// News

	static void AddNews(JSONObject n, List<String> Label, List<String> Txt, List<String> Date, List<String> Img,
			List<Integer> Id, List<Integer> Rating, List<String> Slug)
	{
		Put(Label, n.optString("title"));
		Put(Txt, n.optString("content"));
		Put(Date, DateTxt(n, "date_pub"));
		Put(Img, Photo(n));
		Put(Id, n.optInt("id"));
		Put(Rating, n.optInt("like"));
		Put(Slug, n.optString("slug"));
	}

	/**
	 * Page (1..n, 15 a page) of the news, or with Page -1 the one news IdNews together with its
	 * banners in the Activity_OnseNews statics. Returns whether a next page exists.
	 */
	public boolean GetNews_Data_JSON(int Page, ArrayList<String> Label, ArrayList<String> Txt, ArrayList<String> Date,
			ArrayList<String> Img, ArrayList<Integer> Id, ArrayList<Integer> Rating, ArrayList<String> Slug, int IdNews)
	{
		// The lists are cleared for both modes before the single-news and page branches split.
		Clear(Label, Txt, Date, Img, Id, Rating, Slug);
		// Any negative Page, not only -1, selects the single-news mode.
		if (Page < 0) {
			for (JSONObject n : List("content.get2.news", "id", IdNews)) {
				AddNews(n, Label, Txt, Date, Img, Id, Rating, Slug);
				// The banner statics are set once per returned item; when nothing is found they
				// keep earlier values.
				JSONObject top = n.optJSONObject("inside_image_top"), bottom = n.optJSONObject("inside_image_bottom");
				Activity_OnseNews.TopImgUrl = top == null ? "" : top.optString("original");
				Activity_OnseNews.BottImgUrl = bottom == null ? "" : bottom.optString("original");
				Activity_OnseNews.BottImgContentType = n.optInt("content_type");
				Activity_OnseNews.BottImgRedirect_id = n.optInt("redirect_id");
				Activity_OnseNews.BottImgWebPageUrl = n.optString("url");
				Activity_OnseNews.BottImgVideoUrl = n.optString("url");
			}
			// The single-news mode never reports a next page.
			return false;
		}
		JSONObject json = Request("api/method/content.get2.news", Params("page", Page, "per_page", NewsPerPage), null);
		for (JSONObject n : Items(json)) AddNews(n, Label, Txt, Date, Img, Id, Rating, Slug);
		// Page 2 with total 31 gives 30 < 31, so a next page exists; with total 30 it doesn't.
		// Page 0 is counted as page 1 here.
		return json != null && Math.max(Page, 1) * NewsPerPage < json.optInt("total");
	}

	public void GetNewsByIdList_GSON(ArrayList<Integer> Ids, ArrayList<Integer> Id, ArrayList<String> Img, ArrayList<String> Date,
			ArrayList<String> Label, ArrayList<String> Txt, ArrayList<Integer> Rating)
	{
		Clear(Id, Img, Date, Label, Txt, Rating);
		if (Ids == null || Ids.isEmpty()) return;
		// All ids go in one request as a comma list; the rows follow the server's order, not the
		// order of Ids, and no slugs are kept.
		for (JSONObject n : List("content.get2.news", "id", IdList(Ids)))
			AddNews(n, Label, Txt, Date, Img, Id, Rating, null);
	}

	/** The news, or null. */
	public Data_OneNews GetNewsBySlug(String Slug)
	{
		ArrayList<JSONObject> news = List("content.get2.news", "slug", Slug);
		if (news.isEmpty()) return null;
		JSONObject n = news.get(0);
		Data_OneNews d = new Data_OneNews();
		d.News_Id = n.optInt("id");
		d.News_Label = n.optString("title");
		d.News_Txt = n.optString("content");
		d.News_Date = DateTxt(n, "date_pub");
		d.News_ImgUrl = Photo(n);
		d.News_Rating = n.optInt("like");
		d.Slug = n.optString("slug");
		return d;
	}

	/** Like (1) or unlike (0) of a content (1 news); returns its new rating, -1 on failure. */
	public int Do_SetContentLike_JSON(int ContentType, int IdContent, int Like)
	{
		// A POST with an empty query; the new count is read from "like", and -1 also comes back
		// when the answer lacks that key.
		JSONObject json = Request("api/method/content.set_like", "", Params("content_type", ContentType, "id", IdContent, "like", Like));
		return json == null ? -1 : json.optInt("like", -1);
	}

	static String IdList(List<Integer> Ids)
	{
		StringBuilder s = new StringBuilder();
		// Joins the ids with commas and no spaces: [3, 5, 8] gives "3,5,8".
		for (Integer i : Ids) s.append(s.length() > 0 ? "," : "").append(i);
		return s.toString();
	}

	///////////////////////////////////////////////////////////////////////////////
	// FAQ and push

	public void GetFAQ_Data_JSON(List<String> Question, List<String> Answer)
	{
		Clear(Question, Answer);
		// Questions and answers are added in pairs, so both lists stay aligned.
		for (JSONObject q : List("content.get.appfaq", "is_not_paginated", 1)) {
			Put(Question, q.optString("title"));
			Put(Answer, q.optString("content"));
		}
	}

	/** The push message IdFcm into Out: title, body, image URL (empty when it can't be had). */
	public void GetFCMessagingData_JSON(List<String> Out, int IdFcm, boolean isRus)
	{
		Clear(Out);
		// Out gets exactly three entries (title, body, image) or none when the request fails.
		JSONObject json = Request("api/method/push.get", Params("id_fcm", IdFcm, "lang", isRus ? "ru" : "en"), null);
		if (json == null) return;
		Put(Out, json.optString("title"));
		Put(Out, json.optString("body"));
		Put(Out, json.optString("img"));
	}

	///////////////////////////////////////////////////////////////////////////////
	// Fighters

	/** Division id → title (content.get_categories.fighters). */
	Map<Integer, String> Divisions()
	{
		// One request for all divisions; a failed request gives an empty map, so divisions resolve
		// to "".
		Map<Integer, String> out = new HashMap<>();
		for (JSONObject c : List("content.get_categories.fighters", "is_not_paginated", 1))
			out.put(c.optInt("id"), c.optString("title"));
		return out;
	}

	static String Division(JSONObject f, Map<Integer, String> divisions)
	{
		// A non-empty cat_title on the fighter wins; the map is consulted only without it.
		if (!f.optString("cat_title").isEmpty()) return f.optString("cat_title");
		String d = divisions == null ? null : divisions.get(f.optInt("category_id"));
		return d == null ? "" : d;
	}

	static int FirstPromo(JSONObject f)
	{
		// promotion may be a map or an array of ids; the first in key order is used, and 0 when
		// there are none.
		ArrayList<Integer> p = Ints(f.opt("promotion"));
		return p.isEmpty() ? 0 : p.get(0);
	}

	/** The fighter of a list answer, normalised, with photo_url and id_promo. */
	static Data_OnceFighters OnceFighter(JSONObject f, Map<Integer, String> divisions)
	{
		// Gson fills the fields that share names with the answer's keys; the lines below then
		// overwrite or fill the ones that need conversion.
		Data_OnceFighters d = new Gson().fromJson(f.toString(), Data_OnceFighters.class);
		JSONObject photo = f.optJSONObject("photo");
		// The photo object is mapped separately and reduced to one URL through
		// Data_PhotoSet.GetPhoto.
		if (photo != null) d.photo_url = new Gson().fromJson(photo.toString(), Data_PhotoSet.class).GetPhoto();
		d.Champion = Bool(f, "champion") ? "1" : "0";
		// Empty English division and name fall back to the main ones, so screens in either
		// language show something.
		if (d.DivTitle == null || d.DivTitle.isEmpty()) d.DivTitle = Division(f, divisions);
		if (d.DivTitle_en == null || d.DivTitle_en.isEmpty()) d.DivTitle_en = d.DivTitle;
		if (d.name_en == null || d.name_en.isEmpty()) d.name_en = d.name;
		d.id_promo = FirstPromo(f);
		// Runs last, after every fallback, so it sees the completed fields.
		d.Normalize();
		return d;
	}

	/** The fighter; isSuccess false when it can't be had. */
	public Data_OnceFighters GetOnceFighters_Data_GSON(int IdFighter)
	{
		ArrayList<JSONObject> f = List("content.get2.fighters", "id", IdFighter);
		return f.isEmpty() ? new Data_OnceFighters() : OnceFighter(f.get(0), null);
	}

	/** The fighter, or null. */
	public Data_OnceFighters GetFighterBySlug(String Slug)
	{
		ArrayList<JSONObject> f = List("content.get2.fighters", "slug", Slug);
		return f.isEmpty() ? null : OnceFighter(f.get(0), null);
	}

	/** Fighters in the order of Adapter_AppDB.Add_Fighter (names, divisions … ids, sizes). */
	void FighterRows(ArrayList<JSONObject> fighters, ArrayList<String> Name, ArrayList<String> NameEn, ArrayList<String> Div,
			ArrayList<String> DivEn, ArrayList<String> Club, ArrayList<String> Country, ArrayList<String> Record,
			ArrayList<String> Nick, ArrayList<String> Photo, ArrayList<String> Sherdog, ArrayList<String> VK, ArrayList<String> FB,
			ArrayList<String> Age, ArrayList<String> AgeEn, ArrayList<Integer> Id, ArrayList<Integer> CatId,
			ArrayList<Integer> Height, ArrayList<Integer> Weight)
	{
		Clear(Name, NameEn, Div, DivEn, Club, Country, Record, Nick, Photo, Sherdog, VK, FB, Age, AgeEn, Id, CatId, Height, Weight);
		// Divisions are fetched only when there are fighters to resolve.
		Map<Integer, String> divisions = fighters.isEmpty() ? null : Divisions();
		for (JSONObject f : fighters) {
			Put(Name, f.optString("title"));
			// optString's default applies only when title_en is absent; a present but empty
			// title_en stays empty.
			Put(NameEn, f.optString("title_en", f.optString("title")));
			Put(Div, Division(f, divisions));
			Put(DivEn, f.optString("cat_title_en", Division(f, divisions)));
			Put(Club, f.optString("club"));
			Put(Country, f.optString("country"));
			Put(Record, f.optString("record"));
			Put(Nick, f.optString("nikname"));
			Put(Photo, Photo(f));
			Put(Sherdog, f.optString("sherdog"));
			Put(VK, f.optString("vk"));
			Put(FB, f.optString("fb"));
			Put(Age, f.optString("data_birth"));
			Put(AgeEn, f.optString("data_birth_en", f.optString("data_birth")));
			Put(Id, f.optInt("id"));
			Put(CatId, f.optInt("category_id"));
			// Height and weight may come as decimals and are truncated: 185.7 gives 185; a missing
			// value gives 0.
			Put(Height, (int) f.optDouble("height", 0));
			Put(Weight, (int) f.optDouble("weight", 0));
		}
	}

	public void Get_AllFighters(ArrayList<String> Name, ArrayList<String> NameEn, ArrayList<String> Div, ArrayList<String> DivEn,
			ArrayList<String> Club, ArrayList<String> Country, ArrayList<String> Record, ArrayList<String> Nick,
			ArrayList<String> Photo, ArrayList<String> Sherdog, ArrayList<String> VK, ArrayList<String> FB,
			ArrayList<String> Age, ArrayList<String> AgeEn, ArrayList<Integer> Id, ArrayList<Integer> CatId,
			ArrayList<Integer> Height, ArrayList<Integer> Weight)
	{
		FighterRows(List("content.get2.fighters", "is_not_paginated", 1), Name, NameEn, Div, DivEn, Club, Country, Record, Nick,
				Photo, Sherdog, VK, FB, Age, AgeEn, Id, CatId, Height, Weight);
	}

	/** Only the fighters changed after LastUpdate (unix seconds). */
	public void Get_UpdateForFighters(int LastUpdate, ArrayList<String> Name, ArrayList<String> NameEn, ArrayList<String> Div,
			ArrayList<String> DivEn, ArrayList<String> Club, ArrayList<String> Country, ArrayList<String> Record,
			ArrayList<String> Nick, ArrayList<String> Photo, ArrayList<String> Sherdog, ArrayList<String> VK, ArrayList<String> FB,
			ArrayList<String> Age, ArrayList<String> AgeEn, ArrayList<Integer> Id, ArrayList<Integer> CatId,
			ArrayList<Integer> Height, ArrayList<Integer> Weight)
	{
		FighterRows(List("content.get2.fighters_updated", "since", LastUpdate), Name, NameEn, Div, DivEn, Club, Country, Record, Nick,
				Photo, Sherdog, VK, FB, Age, AgeEn, Id, CatId, Height, Weight);
	}

	/**
	 * Page (1..n, 15 a page) of a division (IdDiv 0: all fighters): name, photo, country, record,
	 * id. Returns the number of fighters in the division. IdPromo is not a filter, as in the
	 * local twin Adapter_AppDB.Get_DivFightersPage.
	 */
	public int Get_DivFightersPage(int IdPromo, int IdDiv, int Page, ArrayList<String> Name, ArrayList<String> Photo,
			ArrayList<String> Country, ArrayList<String> Record, ArrayList<Integer> Id)
	{
		Clear(Name, Photo, Country, Record, Id);
		// Page values below 1 are sent as 1; without a division the paged request covers all
		// fighters.
		JSONObject json = IdDiv > 0
				? Request("api/method/content.get2.fighters", Params("category_id", IdDiv, "page", Math.max(Page, 1), "per_page", FightersPerPage), null)
				: Request("api/method/content.get2.fighters", Params("page", Math.max(Page, 1), "per_page", FightersPerPage), null);
		for (JSONObject f : Items(json)) {
			Put(Name, f.optString("title"));
			Put(Photo, Photo(f));
			Put(Country, f.optString("country"));
			Put(Record, f.optString("record"));
			Put(Id, f.optInt("id"));
		}
		// The total is the server's count over all pages, not the number of rows filled.
		return json == null ? 0 : json.optInt("total");
	}

	/** As Get_DivFightersPage, for the fighters of one country (IdDiv 0: every division). */
	public int Get_FightersPage_CountryDiv(String CountryName, int IdDiv, int Page, ArrayList<String> Name, ArrayList<String> Photo,
			ArrayList<String> Country, ArrayList<String> Record, ArrayList<Integer> Id)
	{
		Clear(Name, Photo, Country, Record, Id);
		ArrayList<JSONObject> hits = new ArrayList<>();
		// All fighters of the division come in one unpaged request and are filtered here by an
		// exact, case-sensitive country match.
		for (JSONObject f : IdDiv > 0 ? List("content.get2.fighters", "category_id", IdDiv, "is_not_paginated", 1)
				: List("content.get2.fighters", "is_not_paginated", 1))
			if (f.optString("country").equals(CountryName)) hits.add(f);
		// Paging is done locally: Page 3 gives rows 30 to 44 of the matches, and Page 0 or below
		// acts as Page 1.
		int from = (Math.max(Page, 1) - 1) * FightersPerPage;
		for (int i = from; i < hits.size() && i < from + FightersPerPage; i++) {
			JSONObject f = hits.get(i);
			Put(Name, f.optString("title"));
			Put(Photo, Photo(f));
			Put(Country, f.optString("country"));
			Put(Record, f.optString("record"));
			Put(Id, f.optInt("id"));
		}
		return hits.size();
	}

	/**
	 * Fighters whose name or tags hold every word of Search, in one division (IdDiv 0: all), one
	 * page of 15 (Page 0: all): name, photo, record, country, id, promotion. Returns the number
	 * found.
	 */
	public int GetSerchFighters_JSON(String Search, int IdDiv, int Page, ArrayList<String> Name, ArrayList<String> Photo,
			ArrayList<String> Record, ArrayList<String> Country, ArrayList<Integer> Id, ArrayList<Integer> IdPromo)
	{
		Clear(Name, Photo, Record, Country, Id, IdPromo);
		if (Search == null || Search.trim().isEmpty()) return 0;
		// The query is built as alternating names and values for Params.
		ArrayList<Object> q = new ArrayList<>();
		Collections.addAll(q, "q", Search.trim());
		if (IdDiv > 0) Collections.addAll(q, "category_id", IdDiv);
		// A positive Page asks for one page of 15; otherwise every match comes in one response.
		if (Page > 0) Collections.addAll(q, "page", Page, "per_page", FightersPerPage);
		else Collections.addAll(q, "is_not_paginated", 1);
		JSONObject json = Request("api/method/content.get2.fighters", Params(q.toArray()), null);
		for (JSONObject f : Items(json)) {
			Put(Name, f.optString("title"));
			Put(Photo, Photo(f));
			Put(Record, f.optString("record"));
			Put(Country, f.optString("country"));
			Put(Id, f.optInt("id"));
			Put(IdPromo, FirstPromo(f));
		}
		return json == null ? 0 : json.optInt("total");
	}

	/** The fighters Ids, in that order: name, photo, birth date, record, id, promotion logo, division, country. */
	public void Get_FightersByIdList_GSON(ArrayList<String> Name, ArrayList<String> Photo, ArrayList<String> Age,
			ArrayList<String> Record, ArrayList<Integer> Id, ArrayList<String> PromoUrl, ArrayList<String> Div,
			ArrayList<String> Country, ArrayList<Integer> Ids)
	{
		Clear(Name, Photo, Age, Record, Id, PromoUrl, Div, Country);
		if (Ids == null || Ids.isEmpty()) return;
		// Indexing by id lets the rows follow the order of Ids rather than the server's order.
		Map<Integer, JSONObject> byId = new HashMap<>();
		for (JSONObject f : List("content.get2.fighters", "id", IdList(Ids))) byId.put(f.optInt("id"), f);
		// When nothing is found, the logos and divisions requests are skipped.
		if (byId.isEmpty()) return;
		Map<Integer, String> logos = PromoLogos(), divisions = Divisions();
		// Ids without an answer are skipped, and a repeated id gives a repeated row.
		for (Integer i : Ids) {
			JSONObject f = byId.get(i);
			if (f == null) continue;
			Put(Name, f.optString("title"));
			Put(Photo, Photo(f));
			Put(Age, f.optString("data_birth"));
			Put(Record, f.optString("record"));
			// The id put in the list is the requested id, which equals the found fighter's id by
			// the lookup.
			Put(Id, i);
			String logo = logos.get(FirstPromo(f));
			Put(PromoUrl, logo == null ? "" : logo);
			Put(Div, Division(f, divisions));
			Put(Country, f.optString("country"));
		}
	}

	/**
	 * The champions. PhotoBlock holds "big: <photo>", InfoBlock ends with a line of the
	 * promotion id. Returns whether the server answered.
	 */
	public boolean GetFightersChampions_Data(List<Integer> Id, List<String> NameRu, List<String> DivRu, List<String> NameEn,
			List<String> DivEn, List<String> PhotoBlock, List<String> InfoBlock, List<Integer> CatId, List<String> Record)
	{
		Clear(Id, NameRu, DivRu, NameEn, DivEn, PhotoBlock, InfoBlock, CatId, Record);
		JSONObject json = Request("api/method/content.get2.fighters", Params("is_not_paginated", 1), null);
		if (json == null) return false;
		ArrayList<JSONObject> champions = new ArrayList<>();
		// All fighters are loaded unpaged and the champions are picked here by their flag.
		for (JSONObject f : Items(json)) if (Bool(f, "champion")) champions.add(f);
		Map<Integer, String> divisions = champions.isEmpty() ? null : Divisions();
		for (JSONObject f : champions) {
			Put(Id, f.optInt("id"));
			Put(NameRu, f.optString("title"));
			Put(DivRu, Division(f, divisions));
			Put(NameEn, f.optString("title_en", f.optString("title")));
			Put(DivEn, f.optString("cat_title_en", Division(f, divisions)));
			// The "big: " prefix comes before the photo URL, which is "" when the fighter has no
			// picture.
			Put(PhotoBlock, "big: " + Photo(f));
			// The country and the first promotion id are on two lines, e.g. the country then "4";
			// the id is 0 when there is none.
			Put(InfoBlock, f.optString("country") + "\n" + FirstPromo(f));
			Put(CatId, f.optInt("category_id"));
			Put(Record, f.optString("record"));
		}
		// True as soon as the server answered, even when no fighter is a champion.
		return true;
	}

	/** The fighters' countries, each once, in alphabetical order. */
	public void GetCountryList(ArrayList<String> Countries)
	{
		Clear(Countries);
		// The sorted set drops duplicates after trimming and gives the alphabetical order.
		TreeSet<String> set = new TreeSet<>();
		for (JSONObject f : List("content.get2.fighters", "is_not_paginated", 1))
			if (!f.optString("country").trim().isEmpty()) set.add(f.optString("country").trim());
		// Countries must not be null: Clear skips a null list, but this addAll does not.
		Countries.addAll(set);
	}

	///////////////////////////////////////////////////////////////////////////////
	// Accounts (the Kotlin UserData's auth.* calls)

	/** A signature of auth.signup_fields, or null. */
	String Signature()
	{
		JSONObject json = Request("api/method/auth.signup_fields", "", null);
		// Null both when the request fails and when the answer has no signature; each account call
		// makes this extra request first.
		return json == null ? null : json.optString("signature", null);
	}

	/**
	 * Logs in; on success App_Events.AppRegUser gets the account's e-mail, names, phone, avatar
	 * and locked flag. ResultComment holds the server's message of a refusal.
	 */
	public boolean Do_LoginByEmail_JSON(String Email, String Password)
	{
		// Reset so that a failure without an error reply, like a missing user_info, doesn't show
		// an old message.
		ResultComment = "";
		String signature = Signature();
		if (signature == null) return false;
		JSONObject json = Request("api/method/auth.login", Params("environment", "debug"),
				Params("email", Email, "password", Password, "signature", signature));
		JSONObject info = json == null ? null : json.optJSONObject("user_info");
		if (info == null) return false;
		// An existing user object is updated in place, so other holders of it see the new values.
		if (App_Events.AppRegUser == null) App_Events.AppRegUser = new Data_User();
		Data_User u = App_Events.AppRegUser;
		u.email = info.optString("email", Email);
		u.first_name = info.optString("firstname");
		u.last_name = info.optString("lastname");
		u.nick = info.optString("nickname");
		u.mobile_phone = info.optString("phone");
		JSONObject avatar = info.optJSONObject("avatar");
		// Without a non-empty avatar, photo_url keeps its previous value.
		if (avatar != null && !avatar.optString("normal").isEmpty()) u.photo_url = avatar.optString("normal");
		u.isLocked = Bool(info, "is_locked");
		return true;
	}

	/**
	 * Registers an account; RegMode 2 (VK) and 3 (Facebook) name the network and the profile.
	 * ResultComment holds the server's message.
	 */
	public boolean Do_RegM1_JSON(String Email, String Password, String FirstName, String LastName, int RegMode, String ProfileUrl)
	{
		ResultComment = "";
		String signature = Signature();
		if (signature == null) return false;
		ArrayList<Object> p = new ArrayList<>();
		// The one password is sent as both password1 and password2.
		Collections.addAll(p, "email", Email, "password1", Password, "password2", Password, "signature", signature,
				"firstname", FirstName, "lastname", LastName);
		// Other RegMode values register by e-mail and send no network fields.
		if (RegMode == 2 || RegMode == 3)
			Collections.addAll(p, "network", RegMode == 2 ? "vkontakte" : "facebook", "social_id", ProfileUrl);
		JSONObject json = Request("api/method/auth.signup", "", Params(p.toArray()));
		if (json == null) return false;
		// ResultComment gets the server's success text, which may be empty.
		ResultComment = json.optString("success_text");
		return true;
	}

	/** Asks for a password restore; ResultComment holds the server's message. */
	public boolean Do_RestorePwd_JSON(String Email)
	{
		ResultComment = "";
		String signature = Signature();
		if (signature == null) return false;
		JSONObject json = Request("api/method/auth.restore", "", Params("signature", signature, "email", Email));
		if (json == null) return false;
		ResultComment = json.optString("success_text");
		return true;
	}

	/** The picture URL of a Facebook Graph picture request ("…&redirect=false"), "" on failure. */
	public String Get_FB_Avatar(String GraphUrl)
	{
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(GraphUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// An HTTP error status makes getInputStream throw, and the catch then returns "".
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
			in.close();
			// The answer is expected as {"data": {"url": …}}; without "data" the result is "".
			JSONObject data = new JSONObject(new String(bytes.toByteArray(), "UTF-8")).optJSONObject("data");
			return data == null ? "" : data.optString("url");
		} catch (Exception e) {
			LastErr = e.toString();
			Log.e("M1 FB avatar", LastErr);
			return "";
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
