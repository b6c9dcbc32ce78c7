// Part of the stand-in for the app's web back end: the account services and social logins.
package quaveza.giant.com.fit_hi_way_tv.server;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the back end's stand-in (not part of the app): the account services. The "svs"
 * protocol (form fields action and method; login/login, user/select, user/update with a photo,
 * user/logout, rundata/delete) on the paths of the three hosts that speak it (/service/svs,
 * /app/svs, /api/svs), the Facebook and Google logins (/api/login/fblogin, /api/login/gologin)
 * and the stored profile photos (/photo/ID.png).
 * The social logins accept any non-empty token from the sign-in stand-ins: a Facebook account is
 * known by its uid, a Google account by its token; the first login creates it.
 */
public class MemberApi {

    static void register(BackEnd b) {
        final Store s = BackEnd.store;
        b.on("/service/svs", r -> svs(s, r));
        b.on("/app/svs", r -> svs(s, r));
        b.on("/api/svs", r -> svs(s, r));
        b.on("/api/login/fblogin", r -> social(s, "fb", r.get("uid"), r.get("token")));
        b.on("/api/login/gologin", r -> social(s, "google", r.get("token"), r.get("token")));
        b.on("/photo/", r -> s.photos.get(r.path.substring("/photo/".length()).replace(".png", "")));
    }

    static JSONObject svs(Store s, BackEnd.Request r) throws JSONException {
        String call = r.get("action") + "/" + r.get("method");
        if (call.equals("login/login")) {
            JSONObject user = s.users.get(r.get("email"));
            if (user == null || !user.getString("pswd").equals(r.get("pswd"))) return answer(false, "mail/password error!");
            return login(s, user);
        }
        JSONObject user = s.userById(r.get("id"));
        if (user == null || user.getString("loginKey").isEmpty() || !user.getString("loginKey").equals(r.get("loginKey"))) {
            return answer(false, "loginKey error!");
        }
        if (call.equals("user/select")) {
            JSONObject profile = new JSONObject();
            for (String key : new String[] {"id", "email", "name", "gender", "weight", "height", "birth"}) profile.put(key, user.getString(key));
            if (s.photos.containsKey(user.getString("id"))) profile.put("photo", BackEnd.base() + "/photo/" + user.getString("id") + ".png");
            JSONArray elements = new JSONArray().put(profile);
            return answer(true, "").put("result", new JSONObject().put("elements", elements));
        } else if (call.equals("user/update")) {
            for (Map.Entry<String, String> e : fields(r.get("params")).entrySet()) {
                if (user.has(e.getKey()) && !e.getKey().equals("id") && !e.getKey().equals("pswd")) user.put(e.getKey(), e.getValue());
            }
            if (r.files.containsKey("photo")) s.photos.put(user.getString("id"), r.files.get("photo"));
            return answer(true, "update success");
        } else if (call.equals("user/logout")) {
            user.put("loginKey", "");
            return answer(true, "logout success");
        } else if (call.equals("rundata/delete")) {
            JSONArray ids = new JSONArray(r.get("params"));
            int deleted = 0;
            for (int i = 0; i < ids.length(); i++) {
                Object id = ids.get(i);
                String key = id instanceof JSONObject ? ((JSONObject) id).optString("id") : String.valueOf(id);
                deleted += s.remove("rundata", "id", key, user.getString("email"));
            }
            return answer(true, "").put("result", new JSONObject().put("deleted", deleted));
        }
        return answer(false, "unknown action " + call);
    }

    /** Logs in the account known by this Facebook uid or Google token; creates it the first time. */
    static JSONObject social(Store s, String service, String key, String token) throws JSONException {
        if (key.isEmpty() || token.isEmpty()) return answer(false, "token error!");
        String email = key.contains("@") ? key : key + "@" + service + ".example";
        JSONObject user = s.users.get(email);
        if (user == null) user = s.addUser(email, "", "");
        return login(s, user);
    }

    static JSONObject login(Store s, JSONObject user) throws JSONException {
        s.openSession(user);
        JSONObject result = new JSONObject();
        for (String key : new String[] {"id", "email", "loginKey", "emailVerifyFlag", "name", "gender", "weight", "height"}) {
            result.put(key, user.getString(key));
        }
        return answer(true, "login success").put("result", result);
    }

    static JSONObject answer(boolean success, String message) throws JSONException {
        return new JSONObject().put("success", success).put("message", message);
    }

    /** The fields of the user/update params, a JSON object. */
    static Map<String, String> fields(String text) throws JSONException {
        Map<String, String> fields = new HashMap<String, String>();
        JSONObject params = new JSONObject(text);
        for (java.util.Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            fields.put(key, params.getString(key));
        }
        return fields;
    }
}
