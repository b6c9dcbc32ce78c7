// Part of the stand-in for the app's web back end: the /app/*.asp endpoints.
package quaveza.giant.com.fit_hi_way_tv.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the back end's stand-in (not part of the app): the /app/*.asp endpoints under
 * MainActivity.fithiwayUrl (news, targets, custom workouts, routes, favourites, workout upload,
 * device registration), the news pages and the route pictures they link to.
 */
public class AppApi {
    static void register(BackEnd b) {
        final Store s = BackEnd.store;
        b.on("/app/NewsList.asp", r -> news(s));
        b.on("/news/", r -> newsPage(s, r.path.substring("/news/".length())));
        b.on("/pic/", r -> picture(r.path));
        b.on("/app/getfitnessoffical.asp", r -> targets(s));
        b.on("/app/fitnessTracer.asp", r -> tracer(s, r, true));
        b.on("/app/getfitnessday.asp", r -> tracer(s, r, false));
        b.on("/app/getdefineworkoffical.asp", r -> officialWorkouts(s));
        b.on("/app/getdefineworkuser.asp", r -> new JSONArray(s.find("definework", "Email", r.get("Email"))));
        b.on("/app/getdefineworkdetail.asp", r -> workoutDetail(s, r));
        b.on("/app/defineworkuser.asp", r -> saveWorkout(s, r));
        b.on("/app/deldefineworkuser.asp", r -> done(s.remove("definework", "dfwid", r.get("dfwid"), r.get("Email"))));
        b.on("/app/getmaps.asp", r -> maps(s, r, false));
        b.on("/app/getmaps2.asp", r -> maps(s, r, true));
        b.on("/app/getmapsuser.asp", r -> userMaps(s, r));
        b.on("/app/getmapspath.asp", r -> mapPath(s, r.get("mpsid")));
        b.on("/app/savefavorpath.asp", r -> saveFavourite(s, r, "favorpath", "mpsid"));
        b.on("/app/delfavorpath.asp", r -> done(s.remove("favorpath", "mpsid", r.get("mpsid"), r.get("Email"))));
        b.on("/app/savefavorurl.asp", r -> saveFavourite(s, r, "favorurl", "urid"));
        b.on("/app/getfavorurl.asp", r -> new JSONArray(s.find("favorurl", "Email", r.get("Email"))));
        b.on("/app/delfavorurl.asp", r -> done(s.remove("favorurl", "urid", r.get("urid"), r.get("Email"))));
        b.on("/app/rundata.asp", r -> saveFavourite(s, r, "rundata", "id"));
        b.on("/app/check_memberPh.asp", r -> device(s, r));
    }

    /** Each news item of the data file with the address of its page. */
    static JSONArray news(Store s) throws JSONException {
        JSONArray news = new JSONArray();
        JSONArray items = s.data.getJSONArray("news");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject out = new JSONObject();
            for (String key : new String[] {"NwID", "NDate", "Subject", "SubTitle", "PicName"}) out.put(key, item.getString(key));
            out.put("NewsURL", BackEnd.base() + "/news/" + item.getString("NwID"));
            news.put(out);
        }
        return news;
    }

    static Object newsPage(Store s, String id) {
        JSONObject item = s.official("news", "NwID", id);
        if (item == null) return "<html><body><p>No such news.</p></body></html>";
        return "<html><body><h1>" + item.optString("Subject") + "</h1><p>" + item.optString("Text") + "</p></body></html>";
    }

    /** A 64x64 picture of one colour, taken from the picture's name. */
    static byte[] picture(String path) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static JSONArray targets(Store s) throws JSONException {
        JSONArray targets = new JSONArray();
        JSONArray items = s.data.getJSONArray("targets");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject out = new JSONObject();
            out.put("fnid", item.getString("fnid"));
            out.put("fnName", item.getString("fnName"));
            out.put("fnValue", item.getString("fnValue"));
            out.put("offical_fit", "1");
            targets.put(out);
        }
        return targets;
    }

    /**
     * The account's daily target and how much of it the workouts uploaded on the day of nowtim
     * ("yyyy/MM/dd ...", GMT) reach: kind 1 km, 2 minutes, 3 kcal. Values stay in km and kcal (the
     * app converts them); the unit's name follows mpUnit/mpUnit2 as the app's strings fitnesskm ...
     * fitnessjoule spell them.
     */
    static JSONArray tracer(Store s, BackEnd.Request r, boolean full) throws JSONException {
        JSONObject target = target(s, r.get("Email"));
        String day = WebPages.day(r.get("nowtim"));
        double[] done = day(s, r.get("Email"), day);
        double km = done[0], seconds = done[1];
        String kind = target.getString("fnKind");
        double reached = reached(kind, done);
        String unit = kind.equals("1") ? ("1".equals(r.get("mpUnit")) ? "mi" : "km")
                : kind.equals("2") ? "min" : ("1".equals(r.get("mpUnit2")) ? "Joule" : "cal");
        JSONObject out = new JSONObject();
        out.put("message", "");
        out.put("fnUnit", unit);
        out.put("fnValue", target.getString("fnValue"));
        out.put("fnFinalValue", String.valueOf(Math.round(reached)));
        if (full) {
            out.put("fnid", target.getString("fnid"));
            out.put("fnDate", day);
            out.put("fnName", target.getString("fnName"));
            out.put("fnUnitTitle", target.getString("fnName"));
            out.put("slogan", target.getString("slogan"));
            out.put("AvgSpeed", String.format(java.util.Locale.US, "%.1f", seconds > 0 ? km / (seconds / 3600) : 0));
            out.put("fnKind", kind);
        } else {
            out.put("success", "true");
        }
        return BackEnd.array(out);
    }

    /** The account's daily target: the last one it chose on the exercise summary page, else the data file's first. */
    static JSONObject target(Store s, String email) throws JSONException {
        List<JSONObject> chosen = s.find("target", "Email", email);
        if (chosen.isEmpty()) return s.data.getJSONArray("targets").getJSONObject(0);
        return s.official("targets", "fnid", chosen.get(chosen.size() - 1).getString("fnid"));
    }

    /** The km, seconds and kcal of the account's workouts uploaded on a day ("yyyy-MM-dd"). */
    static double[] day(Store s, String email, String day) {
        double[] done = new double[3];
        for (JSONObject run : s.find("rundata", "Email", email)) {
            if (!run.optString("startTime").replace('/', '-').startsWith(day)) continue;
            done[0] += number(run.optString("distance"));
            done[1] += number(run.optString("durationSecond"));
            done[2] += number(run.optString("calories"));
        }
        return done;
    }

    /** What of a day's km, seconds and kcal counts for a target of this kind, in km, minutes or kcal. */
    static double reached(String kind, double[] done) {
        return kind.equals("1") ? done[0] : kind.equals("2") ? done[1] / 60 : done[2];
    }

    static JSONArray officialWorkouts(Store s) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray items = s.data.getJSONArray("workouts");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            out.put(new JSONObject().put("offical_def", "1").put("dfwid", item.getString("dfwid")).put("dfwSubject", item.getString("dfwSubject")));
        }
        return out;
    }

    static JSONArray workoutDetail(Store s, BackEnd.Request r) throws JSONException {
        JSONObject workout = s.official("workouts", "dfwid", r.get("dfwid"));
        if (workout == null) {
            List<JSONObject> own = s.find("definework", "dfwid", r.get("dfwid"));
            workout = own.isEmpty() ? null : own.get(0);
        }
        return BackEnd.array(workout != null ? workout : new JSONObject().put("message", "No such workout."));
    }

    static JSONArray saveWorkout(Store s, BackEnd.Request r) throws JSONException {
        JSONObject workout = new JSONObject().put("dfwid", s.newId()).put("Email", r.get("Email"));
        for (String key : new String[] {"dfwSubject", "dfwSubTitle", "dfwMIN", "dfwCal", "dfwHR", "dfwWT", "dfwKM", "dfwDG", "dfwLV"}) {
            workout.put(key, r.get(key));
        }
        s.list("definework").add(workout);
        return BackEnd.array(new JSONObject().put("success", "true").put("dfwid", workout.getString("dfwid")));
    }

    /** The official routes of one map kind (0 Google, 1 Baidu); rower routes for getmaps2. */
    static JSONArray maps(Store s, BackEnd.Request r, boolean rower) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray items = s.data.getJSONArray("maps");
        for (int i = 0; i < items.length(); i++) {
            JSONObject map = items.getJSONObject(i);
            if (!map.getString("mapkind").equals(r.get("mapkind")) || map.optBoolean("rower") != rower) continue;
            out.put(new JSONObject().put("mpsid", map.getString("mpsid")).put("mpsSubject", map.getString("mpsSubject"))
                    .put("mpsDG", map.getString("mpsDG")).put("mpsKM", km(points(map.getString("lnglat"))))
                    .put("offical_maps", "1").put("mpsPic", BackEnd.base() + "/pic/map" + map.getString("mpsid") + ".png"));
        }
        return out;
    }

    static JSONArray userMaps(Store s, BackEnd.Request r) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject map : s.find("favorpath", "Email", r.get("Email"))) {
            if (!map.getString("mapkind").equals(r.get("mapkind"))) continue;
            out.put(new JSONObject().put("mpsid", map.getString("mpsid")).put("mpsSubject", map.getString("mpsSubject"))
                    .put("mpsKM", map.getString("mpsKM")));
        }
        return out;
    }

    /** A route's name, length and path points, official or saved by a user. */
    public static JSONArray mapPath(Store s, String mpsid) throws JSONException {
        JSONObject map = s.official("maps", "mpsid", mpsid);
        if (map == null) {
            List<JSONObject> own = s.find("favorpath", "mpsid", mpsid);
            if (own.isEmpty()) return new JSONArray();
            map = own.get(0);
        }
        JSONArray info = new JSONArray();
        double[][] points = points(map.getString("lnglat"));
        for (double[] p : points) info.put(new JSONObject().put("mpssLatitude", p[0]).put("mpssLongitude", p[1]));
        return BackEnd.array(new JSONObject().put("mpsSubject", map.getString("mpsSubject"))
                .put("mpsKM", km(points)).put("MapInfo", info));
    }

    /** Keeps every field sent under a new id; a saved route gets its length. */
    static JSONArray saveFavourite(Store s, BackEnd.Request r, String kind, String idField) throws JSONException {
        JSONObject record = new JSONObject(r.form);
        record.put(idField, s.newId());
        if (kind.equals("favorpath") && record.optString("mpsKM").isEmpty()) record.put("mpsKM", km(points(r.get("lnglat"))));
        s.list(kind).add(record);
        return BackEnd.array(new JSONObject().put(idField, record.getString(idField)));
    }

    /** Keeps the push token of an account's device, once per token. */
    static JSONArray device(Store s, BackEnd.Request r) throws JSONException {
        s.remove("device", "mpDeviceID", r.get("mpDeviceID"), r.get("Email"));
        s.list("device").add(new JSONObject(r.form));
        return done(1);
    }

    static JSONArray done(int count) throws JSONException {
        return BackEnd.array(new JSONObject().put("success", count > 0 ? "true" : "false").put("message", count > 0 ? "" : "Not found."));
    }

    /** "lat,lng;lat,lng;..." as points. */
    static double[][] points(String lnglat) {
        if (lnglat.trim().isEmpty()) return new double[0][];
        String[] parts = lnglat.split(";");
        double[][] points = new double[parts.length][];
        for (int i = 0; i < parts.length; i++) {
            String[] ll = parts[i].split(",");
            points[i] = new double[] {Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim())};
        }
        return points;
    }

    /**
     * The length of a route in km, to two decimals. A route keeps its points as the map screens
     * read them: start, end, then the waypoints in driving order; it is driven start, waypoints, end.
     */
    static String km(double[][] route) {
        double[][] points = route.clone();
        if (points.length > 2) {
            System.arraycopy(route, 2, points, 1, route.length - 2);
            points[points.length - 1] = route[1];
        }
        double m = 0;
        for (int i = 1; i < points.length; i++) {
            double la1 = Math.toRadians(points[i - 1][0]), la2 = Math.toRadians(points[i][0]);
            double dLa = la2 - la1, dLo = Math.toRadians(points[i][1] - points[i - 1][1]);
            double a = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
            m += 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        }
        return String.format(java.util.Locale.US, "%.2f", m / 1000);
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text.replace(",", ".").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
