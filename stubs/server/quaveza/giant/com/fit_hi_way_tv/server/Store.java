// Part of the stand-in for the app's web back end: its memory store and data file.
package quaveza.giant.com.fit_hi_way_tv.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the back end's stand-in (not part of the app): what the server is sent (users, their
 * favourites, custom workouts, routes and workouts uploaded) kept in memory, and the official
 * content (news, routes with their paths, workouts, targets) read from stubs/server/data.json.
 */
public class Store {
    /** The data file's content. */
    public final JSONObject data;
    /** Users by e-mail; each holds id, email, pswd, loginKey, name, gender, weight, height, birth. */
    public final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
    /** Profile photos by user id. */
    public final Map<String, byte[]> photos = new HashMap<String, byte[]>();
    /** Records sent by the app, by kind ("favorurl", "favorpath", "definework", "rundata", "device", "target"). */
    private final Map<String, List<JSONObject>> records = new HashMap<String, List<JSONObject>>();
    private int nextId = 1001;

    Store() {
        try {
            File file = new File(System.getProperty("user.dir"), "stubs/server/data.json");
            data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("stubs/server/data.json", e);
        }
    }

    /** A new id, unique in this server's life (at least two digits, as the app expects). */
    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** Adds a user who can log in with this e-mail and password; returns the user. */
    public synchronized JSONObject addUser(String email, String password, String name) {
        JSONObject user = new JSONObject();
        try {
            user.put("id", newId());
            user.put("email", email);
            user.put("pswd", password);
            user.put("loginKey", "");
            user.put("emailVerifyFlag", "1");
            user.put("name", name);
            user.put("gender", "1");
            user.put("weight", "70");
            user.put("height", "170");
            user.put("birth", "1990-01-01");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        users.put(email, user);
        return user;
    }

    /** The user with this id, or null. */
    public JSONObject userById(String id) {
        for (JSONObject user : users.values()) {
            if (user.optString("id").equals(id)) return user;
        }
        return null;
    }

    /** Gives the user a new login key and returns it. */
    public String openSession(JSONObject user) throws JSONException {
        String key = UUID.randomUUID().toString().replace("-", "");
        user.put("loginKey", key);
        return key;
    }

    /** The records of one kind, in the order they were sent. */
    public synchronized List<JSONObject> list(String kind) {
        List<JSONObject> list = records.get(kind);
        if (list == null) {
            list = new CopyOnWriteArrayList<JSONObject>();
            records.put(kind, list);
        }
        return list;
    }

    /** The records of one kind whose field has this value. */
    public List<JSONObject> find(String kind, String field, String value) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject record : list(kind)) {
            if (record.optString(field).equals(value)) found.add(record);
        }
        return found;
    }

    /** Removes the records of one kind with this id that belong to this e-mail; returns how many. */
    public int remove(String kind, String idField, String id, String email) {
        int removed = 0;
        for (JSONObject record : list(kind)) {
            if (record.optString(idField).equals(id) && record.optString("Email").equals(email)) {
                list(kind).remove(record);
                removed++;
            }
        }
        return removed;
    }

    /** The item of a data file list with this field value, or null. */
    public JSONObject official(String list, String field, String value) {
        JSONArray items = data.optJSONArray(list);
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item.optString(field).equals(value)) return item;
        }
        return null;
    }
}
