// Part of the stand-in for the app's web back end: the web pages the app opens and links to.
package quaveza.giant.com.fit_hi_way_tv.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the back end's stand-in (not part of the app): the plain pages that the app's WebViews
 * open and its share links name, computed from the {@link Store}: the workout charts and history
 * (/app/mobile/ChartView.asp, history_new.asp), the exercise summary, which with fnid sets the
 * account's daily target (/vendor-app/mobile/mp.asp), the target records (mpt_new.asp), a shared
 * workout (/mobile/fithiway.asp) and the member service's sign-up and forgot-password pages
 * (/register, /forgetpassword). Distances follow mpUnit (km or mi), energy mpUnit2 (cal or Joule).
 */
public class WebPages {
    static void register(BackEnd b) {
        final Store s = BackEnd.store;
        b.on("/app/mobile/ChartView.asp", r -> charts(s, r));
        b.on("/app/mobile/history_new.asp", r -> history(s, r));
        b.on("/vendor-app/mobile/mp.asp", r -> summary(s, r));
        b.on("/vendor-app/mobile/mpt_new.asp", r -> records(s, r));
        b.on("/mobile/fithiway.asp", r -> shared(s, r));
        b.on("/register", r -> signUp(s, r));
        b.on("/forgetpassword", r -> forgotPassword(s, r));
    }

    /** The account's workouts per day, of the machine that mpApp names (2 spinning bike, 1 console, 3 treadmill, 4 rower, 5 air bike) or of all. */
    static String charts(Store s, BackEnd.Request r) {
        Map<String, double[]> days = new TreeMap<String, double[]>();
        double[] total = new double[3];
        for (JSONObject run : runs(s, r)) {
            double[] sum = days.computeIfAbsent(day(run.optString("startTime")), k -> new double[3]), f = figures(run);
            for (int i = 0; i < 3; i++) {
                sum[i] += f[i];
                total[i] += f[i];
            }
        }
        StringBuilder rows = new StringBuilder();
        for (Map.Entry<String, double[]> e : days.entrySet()) rows.append(row(r, e.getKey(), e.getValue()));
        return page("Workouts", rows + row(r, "Total", total));
    }

    /** Each workout of the account, newest first. */
    static String history(Store s, BackEnd.Request r) {
        StringBuilder rows = new StringBuilder();
        for (JSONObject run : runs(s, r)) rows.insert(0, row(r, run.optString("startTime") + " " + run.optString("mName"), figures(run)));
        return page("Records", rows.toString());
    }

    /** Today's target with what is reached and all the account's workouts; a row of the official list (fnid) becomes its target. */
    static String summary(Store s, BackEnd.Request r) throws JSONException {
        if (s.official("targets", "fnid", r.get("fnid")) != null) {
            s.list("target").add(new JSONObject().put("Email", r.get("Email")).put("fnid", r.get("fnid")));
        }
        JSONObject target = AppApi.target(s, r.get("Email"));
        double reached = AppApi.reached(target.getString("fnKind"), AppApi.day(s, r.get("Email"), day(r.get("nowtime"))));
        double[] total = new double[3];
        List<JSONObject> runs = runs(s, r);
        for (JSONObject run : runs) for (int i = 0; i < 3; i++) total[i] += figures(run)[i];
        return page("Exercise summary", "<p>Target: " + target.getString("fnName") + " " + target.getString("fnValue")
                + ", reached today " + Math.round(reached) + " (" + Math.round(reached * 100 / AppApi.number(target.getString("fnValue")))
                + "%)</p>" + row(r, runs.size() + " workouts", total));
    }

    /** The account's days with workouts against its daily target. */
    static String records(Store s, BackEnd.Request r) throws JSONException {
        JSONObject target = AppApi.target(s, r.get("Email"));
        TreeSet<String> days = new TreeSet<String>();
        for (JSONObject run : runs(s, r)) days.add(day(run.optString("startTime")));
        StringBuilder rows = new StringBuilder();
        for (String day : days.descendingSet()) {
            long reached = Math.round(AppApi.reached(target.getString("fnKind"), AppApi.day(s, r.get("Email"), day)));
            rows.append("<p>" + day + ": " + target.getString("fnName") + " " + reached + " / " + target.getString("fnValue") + "</p>");
        }
        return page("Target records", rows.toString());
    }

    /** The workout a share link names: its id is "AAA" and the upload's id, Base64-encoded. */
    static String shared(Store s, BackEnd.Request r) {
        String id = new String(Base64.getDecoder().decode(r.get("id").replace(' ', '+')), StandardCharsets.UTF_8).replaceFirst("^AAA", "");
        List<JSONObject> runs = s.find("rundata", "id", id);
        if (runs.isEmpty()) return page("Shared workout", "<p>No such workout.</p>");
        JSONObject run = runs.get(0);
        return page("Shared workout", "<p>" + html(r.get("UserText")) + "</p>"
                + row(r, run.optString("startTime") + " " + run.optString("mName"), figures(run)) + "<p>" + html(r.get("levelStr")) + "</p>");
    }

    /** The sign-up form; sent with an e-mail and a password it creates the account. */
    static String signUp(Store s, BackEnd.Request r) {
        if (r.get("email").isEmpty()) {
            return page("Sign up", "<form method=\"post\"><input name=\"email\"><input name=\"pswd\" type=\"password\">"
                    + "<input name=\"name\"><input type=\"submit\"></form>");
        }
        if (s.users.containsKey(r.get("email"))) return page("Sign up", "<p>" + html(r.get("email")) + " is already signed up.</p>");
        s.addUser(r.get("email"), r.get("pswd"), r.get("name"));
        return page("Sign up", "<p>Welcome, " + html(r.get("email")) + ": you can log in now.</p>");
    }

    /** The forgot-password form; sent with an e-mail it says whether a reset mail goes to that account. */
    static String forgotPassword(Store s, BackEnd.Request r) {
        if (r.get("email").isEmpty()) return page("Forgot password", "<form method=\"post\"><input name=\"email\"><input type=\"submit\"></form>");
        if (!s.users.containsKey(r.get("email"))) return page("Forgot password", "<p>No account uses " + html(r.get("email")) + ".</p>");
        return page("Forgot password", "<p>A mail to reset the password was sent to " + html(r.get("email")) + ".</p>");
    }

    /** The account's workouts uploaded through /app/rundata.asp, of the machine mpApp names. */
    static List<JSONObject> runs(Store s, BackEnd.Request r) {
        String mtype = r.get("mpApp").isEmpty() ? null : String.valueOf("21345".indexOf(r.get("mpApp")));
        List<JSONObject> runs = new ArrayList<JSONObject>();
        for (JSONObject run : s.find("rundata", "Email", r.get("Email"))) {
            if (mtype == null || mtype.equals(run.optString("mtype"))) runs.add(run);
        }
        return runs;
    }

    /** A workout's km, seconds and kcal. */
    static double[] figures(JSONObject run) {
        return new double[] {AppApi.number(run.optString("distance")), AppApi.number(run.optString("durationSecond")), AppApi.number(run.optString("calories"))};
    }

    /** A line: the label, the distance, the minutes and the energy in the asked units. */
    static String row(BackEnd.Request r, String label, double[] f) {
        String distance = "1".equals(r.get("mpUnit")) ? String.format(Locale.US, "%.2f mi", f[0] * 0.62) : String.format(Locale.US, "%.2f km", f[0]);
        String energy = "1".equals(r.get("mpUnit2")) ? Math.round(f[2] * 4.18) + " Joule" : Math.round(f[2]) + " cal";
        return "<p>" + html(label) + ": " + distance + ", " + Math.round(f[1] / 60) + " min, " + energy + "</p>";
    }

    /** The day ("yyyy-MM-dd") of a time the app sends ("yyyy-MM-dd ..." or "yyyy/MM/dd ..."). */
    static String day(String time) {
        time = time.replace('/', '-');
        return time.substring(0, Math.min(10, time.length()));
    }

    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;");
    }
}
