// Part of the stand-in for the app's web back end: the race rooms and the race leaderboard.
package quaveza.giant.com.fit_hi_way_tv.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the back end's stand-in (not part of the app): the race rooms kept in memory and their
 * endpoints (/app/getroomnums.asp, getnewroom, getroomdetail, getroomstatus, getroomgiveup), shared
 * with the UDP relay ({@link RaceRelay}). A room's status: 0 disbanded, 1 waiting, 2 ready,
 * 3 started, 4 ended; it holds up to five members, the creator first.
 * The leaderboard (/app/getroomtop.asp) is the stand-in's own: the code names no source for its
 * rows, so it lists the race results uploaded through /app/rundata.asp (those with a cpid), best
 * place first, then the shortest time.
 */
public class RaceApi {
    /** One member of a room, as the relay reports them. */
    static class Member {
        String account, name, id, gender = "1", distance = "0", ready = "0", end = "0";
    }

    static class Room {
        String cpid, cpName, mId, mpsid, mpsKind, mpsSubject, mpsKM, mpsDG, owner, status = "1";
        final Map<String, Member> members = new LinkedHashMap<String, Member>();
    }

    /** The rooms by cpid. */
    static final Map<String, Room> rooms = new LinkedHashMap<String, Room>();

    static void register(BackEnd b) {
        final Store s = BackEnd.store;
        b.on("/app/getroomnums.asp", r -> roomNums(r));
        b.on("/app/getnewroom.asp", r -> newRoom(s, r));
        b.on("/app/getroomdetail.asp", r -> roomDetail(s, r));
        b.on("/app/getroomstatus.asp", r -> roomStatus(r));
        b.on("/app/getroomgiveup.asp", r -> giveUp(r));
        b.on("/app/getroomtop.asp", r -> top(s));
    }

    /** The count of waiting rooms of this machine and map kind, with the rooms themselves (RoomInfo). */
    static JSONArray roomNums(BackEnd.Request r) throws JSONException {
        JSONArray info = new JSONArray();
        synchronized (rooms) {
            for (Room room : rooms.values()) {
                if (!room.status.equals("1") || !room.mId.equals(r.get("mId")) || !room.mpsKind.equals(r.get("mpsKind"))) continue;
                info.put(new JSONObject().put("cpid", room.cpid).put("cpName", room.cpName).put("nums", room.members.size())
                        .put("mpsid", room.mpsid).put("mpsSubject", room.mpsSubject).put("mpsKind", room.mpsKind)
                        .put("mpsPic", BackEnd.base() + "/pic/map" + room.mpsid + ".png"));
            }
        }
        return BackEnd.array(answer(true, "").put("nums", String.valueOf(info.length())).put("RoomInfo", info));
    }

    /** A new waiting room on a route (official or saved), with its creator as the first member. */
    static JSONArray newRoom(Store s, BackEnd.Request r) throws JSONException {
        JSONObject map = s.official("maps", "mpsid", r.get("mpsid"));
        if (map == null) {
            List<JSONObject> own = s.find("favorpath", "mpsid", r.get("mpsid"));
            if (own.isEmpty()) return BackEnd.array(answer(false, "No such route."));
            map = own.get(0);
        }
        JSONObject path = AppApi.mapPath(s, r.get("mpsid")).getJSONObject(0);
        Room room = new Room();
        room.cpid = s.newId();
        room.cpName = r.get("cpName").trim().isEmpty() ? map.getString("mpsSubject") : r.get("cpName").trim();
        room.mId = r.get("mId");
        room.mpsid = r.get("mpsid");
        room.mpsKind = map.optString("mapkind", "0");
        room.mpsSubject = map.getString("mpsSubject");
        room.mpsKM = path.getString("mpsKM");
        room.mpsDG = map.optString("mpsDG", "0");
        room.owner = r.get("email");
        synchronized (rooms) {
            join(s, room, r.get("email"));
            rooms.put(room.cpid, room);
        }
        return BackEnd.array(answer(true, "").put("cpid", room.cpid));
    }

    /** Adds an account to a waiting room that has a place left; false when it can't join. */
    static boolean join(Store s, Room room, String account) {
        if (room.members.containsKey(account)) return true;
        if (!room.status.equals("1") || room.members.size() >= 5) return false;
        Member m = new Member();
        JSONObject user = s.users.get(account);
        m.account = account;
        m.name = user != null ? user.optString("name") : account;
        m.id = user != null ? user.optString("id") : "";
        if (user != null) m.gender = user.optString("gender", "1");
        room.members.put(account, m);
        return true;
    }

    /** The room, its route with its path and its members; the caller joins it when it can. */
    static JSONArray roomDetail(Store s, BackEnd.Request r) throws JSONException {
        JSONObject out;
        synchronized (rooms) {
            Room room = rooms.get(r.get("cpid"));
            if (room == null || room.status.equals("0")) return BackEnd.array(answer(false, "The room was disbanded."));
            if (!join(s, room, r.get("email"))) return BackEnd.array(answer(false, "The room is full or has started."));
            JSONArray users = new JSONArray();
            for (Member m : room.members.values()) {
                users.put(new JSONObject().put("uId", m.id).put("Email", m.account).put("Name", m.name).put("gender", m.gender));
            }
            out = answer(true, "").put("cpName", room.cpName).put("cpStatus", room.status).put("nums", String.valueOf(room.members.size()))
                    .put("mpsid", room.mpsid).put("mpsSubject", room.mpsSubject).put("mpsKM", room.mpsKM).put("mpsDG", room.mpsDG)
                    .put("mpsKind", room.mpsKind).put("UserInfo", users);
        }
        out.put("MapInfo", AppApi.mapPath(s, out.getString("mpsid")).getJSONObject(0).getJSONArray("MapInfo"));
        return BackEnd.array(out);
    }

    /** The room's creator sets its status (0 disbanded, 1 waiting, 2 ready, 3 started, 4 ended). */
    static JSONArray roomStatus(BackEnd.Request r) throws JSONException {
        synchronized (rooms) {
            Room room = rooms.get(r.get("cpid"));
            if (room == null || !room.owner.equals(r.get("email"))) return BackEnd.array(answer(false, "No such room."));
            room.status = r.get("cpStatus");
        }
        return BackEnd.array(answer(true, ""));
    }

    /** A member leaves the room. */
    static JSONArray giveUp(BackEnd.Request r) throws JSONException {
        synchronized (rooms) {
            Room room = rooms.get(r.get("cpid"));
            if (room == null || room.members.remove(r.get("email")) == null) return BackEnd.array(answer(false, "Not in this room."));
        }
        return BackEnd.array(answer(true, ""));
    }

    /** Race results uploaded through rundata.asp, best place first. */
    static JSONArray top(Store s) throws JSONException {
        List<JSONObject> results = new ArrayList<JSONObject>();
        for (JSONObject run : s.list("rundata")) {
            if (!run.optString("cpid").isEmpty()) results.add(run);
        }
        Collections.sort(results, (a, b) -> {
            int pa = (int) AppApi.number(a.optString("zpuSNO", "")), pb = (int) AppApi.number(b.optString("zpuSNO", ""));
            if (pa != pb) return (pa == 0 ? 99 : pa) - (pb == 0 ? 99 : pb);
            return Double.compare(AppApi.number(a.optString("durationSecond")), AppApi.number(b.optString("durationSecond")));
        });
        JSONArray out = new JSONArray();
        for (JSONObject run : results) {
            JSONObject user = s.users.get(run.optString("Email"));
            int seconds = (int) AppApi.number(run.optString("durationSecond"));
            out.put(new JSONObject().put("cpid", run.optString("cpid")).put("zpuSNO", run.optString("zpuSNO"))
                    .put("Name", user != null ? user.optString("name") : run.optString("Email")).put("Email", run.optString("Email"))
                    .put("distance", run.optString("distance")).put("mapID", run.optString("mapID"))
                    .put("time", String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)));
        }
        return out;
    }

    static JSONObject answer(boolean success, String message) throws JSONException {
        return new JSONObject().put("success", success).put("message", message);
    }
}
