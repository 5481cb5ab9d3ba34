/*
 * Backend stand-in, continued: the api/method paths that only the Java app (Adapter_M1DB) calls,
 * for data no Kotlin path carries. Registered on the Backend when it starts. Each answer is
 * computed from the request, the shared sample content (Backend.data()) and data/java_sample.json:
 *   geo.location                  ?country_iso   this device's location: the one of its network
 *                                                country, else the first (default) one
 *   content.set_like              id, like (1/0) and content_type (1 news): the news' like count
 *                                                goes up or down (kept, so the news lists show it);
 *                                                answers {"id", "like"}
 *   push.get                      ?id_fcm, lang  a push message {"title", "body", "img"} in ru or en
 *   content.get2.fighters_updated ?since         the fighters changed after that unix time, i.e.
 *                                                who fought in an event held since then; answers
 *                                                {"items": {"0": fighter, ...}, "total"}
 * Errors as every path of the Backend: 404 unknown item, 104 a missing parameter.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;

final class JavaApi {

    private final Backend backend;
    private final JSONObject data;

    private JavaApi(Backend backend) throws Exception {
        this.backend = backend;
        try (InputStream in = JavaApi.class.getResourceAsStream("/java_sample.json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            data = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    static void register(Backend b) {
        try {
            JavaApi api = new JavaApi(b);
            b.route("geo.location", api::location);
            b.route("content.set_like", api::like);
            b.route("push.get", api::push);
            b.route("content.get2.fighters_updated", api::fightersUpdated);
        } catch (Exception e) {
            throw new IllegalStateException("Java paths of the backend stand-in", e);
        }
    }

    private static int number(Backend.Request r, String name) throws Backend.ApiError {
        try {
            return Integer.parseInt(r.param(name).trim());
        } catch (RuntimeException e) {
            throw new Backend.ApiError(104, "The field " + name + " is required");
        }
    }

    private Object location(Backend.Request r) throws Exception {
        JSONArray places = data.getJSONArray("locations");
        String iso = r.param("country_iso") == null ? "" : r.param("country_iso").trim();
        JSONObject place = places.getJSONObject(0);
        for (int i = 0; i < places.length(); i++) {
            if (places.getJSONObject(i).getString("countryCode").equalsIgnoreCase(iso)) place = places.getJSONObject(i);
        }
        return new JSONObject(place.toString()).put("status", "success");
    }

    private Object like(Backend.Request r) throws Exception {
        int type = number(r, "content_type"), id = number(r, "id"), like = number(r, "like");
        JSONArray news = backend.data().getJSONArray("news");
        for (int i = 0; type == 1 && i < news.length(); i++) {
            JSONObject n = news.getJSONObject(i);
            if (n.getInt("id") != id) continue;
            synchronized (backend) {
                n.put("like", Math.max(0, n.optInt("like") + (like > 0 ? 1 : -1)));
                return new JSONObject().put("id", id).put("like", n.getInt("like"));
            }
        }
        throw new Backend.ApiError(404, "No content " + type + "/" + id);
    }

    private Object push(Backend.Request r) throws Exception {
        int id = number(r, "id_fcm");
        boolean ru = "ru".equals(r.param("lang"));
        JSONArray all = data.getJSONArray("push");
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if (p.getInt("id") != id) continue;
            return new JSONObject().put("title", p.getString(ru ? "title_ru" : "title"))
                    .put("body", p.getString(ru ? "body_ru" : "body")).put("img", backend.img(p.getString("image")));
        }
        throw new Backend.ApiError(404, "No push message " + id);
    }

    private Object fightersUpdated(Backend.Request r) throws Exception {
        long since = number(r, "since") * 1000L, now = System.currentTimeMillis();
        JSONObject data = backend.data();
        JSONArray events = data.getJSONArray("events"), fighters = data.getJSONArray("fighters");
        JSONObject items = new JSONObject();
        for (int i = 0; i < fighters.length(); i++) {
            JSONObject f = fighters.getJSONObject(i);
            boolean changed = false;
            for (int j = 0; j < events.length(); j++) {
                JSONObject e = events.getJSONObject(j);
                long held = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                        .parse(Backend.date(e.optInt("days"), e.optString("time", "19:00"))).getTime();
                changed |= held > since && held <= now && ("," + e.optJSONArray("fights").toString().replaceAll("[\\[\\] ]", "") + ",")
                        .contains("," + f.getInt("id") + ",");
            }
            if (changed) items.put(String.valueOf(items.length()), backend.fighter(f));
        }
        return new JSONObject().put("items", items).put("total", items.length());
    }
}
