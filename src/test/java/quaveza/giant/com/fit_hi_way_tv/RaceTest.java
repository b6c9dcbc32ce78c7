package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import quaveza.giant.com.fit_hi_way_tv.baidu.ADGymCenterBaiduMapActivityF;
import quaveza.giant.com.fit_hi_way_tv.iroute.ADGymCenterMapFActivity;
import quaveza.giant.com.fit_hi_way_tv.server.BackEnd;

/** Race mode: rooms, the relay with a second member of the test's own, the leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class RaceTest {
    /**
     * The preferences file the app reads; tests write the login and race mode into it and read
     * back what the screens store.
     */
    private SharedPreferences settings;

    @Before
    public void setUp() {
        BackEnd.start();
        // AsyncTask work runs on the calling thread, so each back-end call has finished before
        // idleMainLooper delivers its result to the screen.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        settings = RuntimeEnvironment.getApplication().getSharedPreferences("Fit_HI_WAY", 0);
        // connectflag is static, so it is raised for every test here and lowered again in
        // tearDown.
        ADApplication.connectflag = true;
    }

    @After
    public void tearDown() {
        ADApplication.connectflag = false;
        MainActivity.metertype = 0;
    }

    /** Logs the app in as a new user. */
    private void logIn(String email, String name) {
        JSONObject user = BackEnd.store.addUser(email, "pw", name);
        // The id written is the one the store assigned when the user was added; commit, not apply,
        // makes the values visible before any screen is built.
        settings.edit().putString("acc_str", email).putString("name", name).putString("id", user.optString("id")).commit();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // setup takes the activity to resumed, and idling then runs whatever onCreate or onResume
        // posted before the test reads any views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** One tick of the app's relay client (its service's timer does this every 2.3 s). */
    private static void tick(Activity room) {
        GamepadSocketServer.acs = room;
        GamepadSocketServer.sendnow();
        ShadowLooper.idleMainLooper();
    }

    /** The test's own relay client: one message in the app's format, the relay's answer. */
    private static String relay(String command, String cpid, String account, String name, String distance, String ready) throws Exception {
        // Fields are joined by ",," with a space before the fixed 1. For example, relay("A1", "5",
        // "x", "X", "0", "0") gives the body "A1,,5,,x,,X,, 1,,0,,0,,0,,9,,0".
        String body = command + ",," + cpid + ",," + account + ",," + name + ",, 1,," + distance + ",," + ready + ",,0,,9,,0";
        byte[] out = (account + ",;," + body + ",;," + account).getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            // A relay that never answers makes receive throw after three seconds, failing the test
            // instead of hanging it.
            socket.setSoTimeout(3000);
            socket.send(new DatagramPacket(out, out.length, InetAddress.getByName("127.0.0.1"), GamepadSocketServer.BROADCAST_PORT));
            DatagramPacket in = new DatagramPacket(new byte[1024], 1024);
            socket.receive(in);
            // Only the received length is decoded; a reply over 1024 bytes is cut at the buffer's
            // size.
            return new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8);
        }
    }

    /** A form POST to the back end, as another member's app sends it. */
    private static JSONObject post(String path, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            // Pairs alternate name and value, and only values are URL-encoded; for example
            // ("email", "a b", "mId", "8") gives email=a+b&mId=8. An odd count throws on pairs[i +
            // 1].
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(BackEnd.base() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        // The back end answers with a JSON array, and only its first object is returned; an error
        // status makes getInputStream throw.
        return new JSONArray(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject(0);
    }

    @Test
    public void leaderCreatesRoomSecondMemberJoinsReadiesAndRaceStarts() throws Exception {
        logIn("lee@race.example", "Lee");
        BackEnd.store.addUser("bo@race.example", "pw", "Bo");
        MainActivity.metertype = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.goTVRace();
        ShadowLooper.idleMainLooper();
        // goTVRace must put the race home fragment into R.id.container, and its button stores
        // UseMode 13 before the next screen starts.
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(home instanceof Fragment_racemode_home);
        home.getView().findViewById(R.id.imageButton30).performClick();
        assertEquals("13", settings.getString("UseMode", ""));

        // Each screen is built from the intent its predecessor queued, so extras pass exactly as
        // the app sets them.
        Activity_racemode_multi multi = start(Activity_racemode_multi.class, shadowOf(main).getNextStartedActivity());
        multi.findViewById(R.id.imageButton47).performClick();
        Activity_racemode_creatroom create = start(Activity_racemode_creatroom.class, shadowOf(multi).getNextStartedActivity());
        // The room form starts on the first of two maps from the store, and img3 moves it to the
        // second.
        assertEquals("Lake shore", text(create, R.id.txt1));
        assertEquals(2, create.alnE3.size());
        create.findViewById(R.id.img3).performClick();
        assertEquals("Old town ride", text(create, R.id.txt1));
        ((EditText) create.findViewById(R.id.et1)).setText("Friday ride");
        create.findViewById(R.id.imageButton47).performClick();
        ShadowLooper.idleMainLooper();

        Intent toRoom = shadowOf(create).getNextStartedActivity();
        // The cpid the back end assigned is kept, because every relay message below must name this
        // room.
        assertEquals("712", toRoom.getStringExtra("mpsid"));
        assertEquals("1", toRoom.getStringExtra("mpsType"));
        String cpid = toRoom.getStringExtra("cpid");
        Activity_racemode_room room = start(Activity_racemode_room.class, toRoom);
        assertEquals("Friday ride", text(room, R.id.bar_txt1));
        assertEquals("Lee", text(room, R.id.textView75));
        // This first tick makes the room known to the relay, so the reply to the second member's
        // A1 already lists the leader.
        tick(room);

        assertTrue(relay("A1", cpid, "bo@race.example", "Bo", "0", "0").startsWith("B1;,;Lee,,lee@race.example,,0.0,,5,,"));
        assertTrue(relay("A2", cpid, "bo@race.example", "Bo", "0", "1").startsWith("B2;,;"));
        // After the member's A2 with ready 1, one more tick brings that member into the room's
        // second name slot.
        tick(room);
        assertEquals("Bo", text(room, R.id.textView76));
        room.findViewById(R.id.imageButton47).performClick();
        // The start press alone opens nothing; the next tick is what leads the room to queue the
        // race screen.
        tick(room);

        Intent race = shadowOf(room).getNextStartedActivity();
        // For mpsType 1 the race opens on ADGymCenterBaiduMapActivityF, and gomap is stored as 5.
        assertEquals("quaveza.giant.com.fit_hi_way_tv.baidu.ADGymCenterBaiduMapActivityF", race.getComponent().getClassName());
        assertEquals("5", settings.getString("gomap", ""));
        assertTrue(room.isFinishing());
        // Mid-race the relay answers A3 with B5: entries are separated by ";;", and the member's
        // 0.4 comes back as sent.
        String rivals = relay("A3", cpid, "bo@race.example", "Bo", "0.4", "1");
        assertTrue(rivals, rivals.startsWith("B5;,;Lee,,lee@race.example,,0.0,,5,,0,,"));
        assertTrue(rivals, rivals.contains(";;Bo,,bo@race.example,,0.4,,1,,0,,9;;3"));
    }

    @Test
    public void roomCreationWithNoMapToOfferCloses() throws Exception {
        logIn("max@race.example", "Max");
        MainActivity.metertype = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.goTVRace();
        ShadowLooper.idleMainLooper();
        main.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.imageButton30).performClick();
        Activity_racemode_multi multi = start(Activity_racemode_multi.class, shadowOf(main).getNextStartedActivity());
        multi.findViewById(R.id.imageButton47).performClick();
        Object maps = BackEnd.store.data.get("maps");
        // The maps are swapped out only around the room form's start and restored in finally,
        // since BackEnd.store outlives this test.
        BackEnd.store.data.put("maps", new JSONArray());
        try {
            assertTrue(start(Activity_racemode_creatroom.class, shadowOf(multi).getNextStartedActivity()).isFinishing());
        } finally {
            BackEnd.store.data.put("maps", maps);
        }
    }

    @Test
    public void memberJoinsFromTheListGetsReadyAndLeavesWhenTheLeaderDisbands() throws Exception {
        logIn("amy@race.example", "Amy");
        BackEnd.store.addUser("cal@race.example", "pw", "Cal");
        MainActivity.metertype = 1;
        // UseMode and RAC_MPSKIND are stored directly, so the multi screen can be built from an
        // empty intent without the home fragment.
        settings.edit().putString("UseMode", "13").putString("RAC_MPSKIND", "1").commit();
        // The room is made by form POST, as another member's app would make it, and it must be the
        // single entry listed below.
        String cpid = post("/app/getnewroom.asp", "email", "cal@race.example", "mId", "8", "mpsid", "711", "cpName", "Cal's room").getString("cpid");

        Activity_racemode_multi multi = start(Activity_racemode_multi.class, new Intent());
        ListView list = (ListView) multi.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent toRoom = shadowOf(multi).getNextStartedActivity();
        assertEquals(cpid, toRoom.getStringExtra("cpid"));
        // The listed room passes its map as the file name built from mpsid 711.
        assertEquals("map711.png", toRoom.getStringExtra("mapImage01"));

        Activity_racemode_room room = start(Activity_racemode_room.class, toRoom);
        assertEquals("Cal", text(room, R.id.textView75));
        assertEquals("Amy", text(room, R.id.textView76));
        // The joining user sits in the second slot, and pressing start there shows
        // racemode_room_message02 in txt0.
        room.findViewById(R.id.imageButton47).performClick();
        assertEquals(room.getString(R.string.racemode_room_message02), text(room, R.id.txt0));
        tick(room);
        // After one tick, the relay's A3 answer lists the joined member with ready state 1.
        assertTrue(relay("A3", cpid, "cal@race.example", "Cal", "0", "5").contains(";;Amy,,amy@race.example,,0.0,,1,,"));

        // The relay answers A8 with B8; on the next tick the room shows the disband toast, posts
        // getroomgiveup with its account and finishes.
        assertTrue(relay("A8", cpid, "cal@race.example", "Cal", "0", "5").startsWith("B8;,;"));
        tick(room);
        assertEquals(room.getString(R.string.racemode_romm_disband), ShadowToast.getTextOfLatestToast());
        assertEquals("amy@race.example", BackEnd.received.get("/app/getroomgiveup.asp").get("email"));
        assertTrue(room.isFinishing());
    }

    @Test
    public void raceHomeCountsTheAirBikeRooms() throws Exception {
        logIn("dan@race.example", "Dan");
        post("/app/getnewroom.asp", "email", "dan@race.example", "mId", "20", "mpsid", "701", "cpName", "Air");
        MainActivity.metertype = 4;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.gotoRACE();
        ShadowLooper.idleMainLooper();
        // The room was posted with mId 20, and with metertype 4 the count request must ask for mId
        // 20 and find one room.
        assertEquals("20", BackEnd.received.get("/app/getroomnums.asp").get("mId"));
        assertEquals("1", text(main, R.id.textView23));
    }

    @Test
    public void relayRefusesASixthMemberAndAnswersUnknownRoomsAsDisbanded() throws Exception {
        BackEnd.store.addUser("eve@race.example", "pw", "Eve");
        String cpid = post("/app/getnewroom.asp", "email", "eve@race.example", "mId", "10", "mpsid", "702", "cpName", "Full").getString("cpid");
        // Five join attempts are made for one room; the A3 reply below shows that only four of
        // them got in.
        for (int i = 1; i <= 5; i++) relay("A1", cpid, "r" + i + "@race.example", "R" + i, "0", "0");
        String answer = relay("A3", cpid, "eve@race.example", "Eve", "0", "5");
        // Five entries give five ";;" separators counting the trailing one, so six split pieces
        // less one make 5.
        assertEquals(5, answer.split(";;").length - 1);
        assertTrue(answer, answer.contains("R4,,") && !answer.contains("R5,,"));
        // R1 leaves with A4, and the freed place lets R5 join on a new A1.
        relay("A4", cpid, "r1@race.example", "R1", "0", "0");
        assertTrue(relay("A1", cpid, "r5@race.example", "R5", "0", "0").contains("R5,,"));
        // A room id the relay does not hold is answered with B8, the same reply a disbanded room
        // gets.
        assertTrue(relay("A3", "999999", "eve@race.example", "Eve", "0", "5").startsWith("B8;,;"));
    }

    @Test
    public void leaderboardListsRaceResultsBestPlaceFirst() throws Exception {
        logIn("fay@race.example", "Fay");
        BackEnd.store.addUser("gus@race.example", "pw", "Gus");
        // Both results share room 5001, with places 2 and 1; the third has no room id and must not
        // be listed, leaving two rows.
        post("/app/rundata.asp", "Email", "fay@race.example", "cpid", "5001", "zpuSNO", "2", "distance", "3.20", "durationSecond", "700");
        post("/app/rundata.asp", "Email", "gus@race.example", "cpid", "5001", "zpuSNO", "1", "distance", "3.20", "durationSecond", "605");
        post("/app/rundata.asp", "Email", "gus@race.example", "cpid", "", "distance", "9.00", "durationSecond", "100");

        Activity_racemode_top top = start(Activity_racemode_top.class, new Intent());
        ListView list = (ListView) top.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        android.view.View first = list.getAdapter().getView(0, null, list);
        assertEquals("Gus", ((TextView) first.findViewById(R.id.txt1)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.txt6)).getText().toString());
        assertEquals("3.20", ((TextView) first.findViewById(R.id.txt5)).getText().toString());
        // Place 1 sorts first, and its 605 seconds show as 00:10:05, since 605 = 10 × 60 + 5.
        assertEquals("00:10:05", ((TextView) first.findViewById(R.id.txt7)).getText().toString());
    }

    /** The race screen that the room opens at the start, on a Google and on a Baidu map, shows the rival from the relay. */
    @Test
    public void raceScreenOfEachMapShowsTheRivalFromTheRelay() throws Exception {
        logIn("ivy@race.example", "Ivy");
        BackEnd.store.addUser("jo@race.example", "pw", "Jo");
        FakeConnection.connect(1);
        // The mpsType 0 race is fully torn down before the mpsType 1 race is built, so the two map
        // screens never run together.
        race("0", "701", ADGymCenterMapFActivity.class).pause().stop().destroy();
        final ActivityController<? extends Activity> baidu = race("1", "712", ADGymCenterBaiduMapActivityF.class);
        // Ivy at the finish: the relay's answer places her first, and the place is kept for the result
        FakeConnection.waitFor(() -> {
            // memberDistance is set again before each tick, so every message the app sends reports
            // the finish.
            GamepadSocketServer.memberDistance = 99;
            tick(baidu.get());
            return "1".equals(settings.getString("zpuSNO", ""));
        });
        // Stop ends the race on its result, which names the room's route
        final View stop = baidu.get().findViewById(R.id.bar_img3);
        // Stop is polled until it is both shown and enabled, so the click is not lost before the
        // screen allows it.
        FakeConnection.waitFor(() -> stop.isShown() && stop.isEnabled());
        stop.performClick();
        // A one-element array lets the lambda hand out the intent it found, because locals
        // captured by a lambda must be effectively final.
        final Intent[] result = new Intent[1];
        FakeConnection.waitFor(() -> (result[0] = shadowOf(baidu.get()).getNextStartedActivity()) != null);
        // The result carries the room's map id and the route name stored for map 712.
        assertEquals("712", result[0].getStringExtra("mpsid"));
        assertEquals("Old town ride", result[0].getStringExtra("mpsSubject"));
        baidu.pause().stop().destroy();
    }

    /** Ivy's room on a map, Jo ready from the test's relay client, the start, and the race screen that opens (left open). */
    private ActivityController<? extends Activity> race(String mpsType, String mpsid, Class<? extends Activity> screen) throws Exception {
        String cpid = post("/app/getnewroom.asp", "email", "ivy@race.example", "mId", "8", "mpsid", mpsid, "cpName", "Race").getString("cpid");
        settings.edit().putBoolean("teamleader", true).commit();
        // These are the extras a listed room passes: cpid, mpsType, mpsid, the map's file name and
        // its image URL on the back end.
        Intent toRoom = new Intent().putExtra("cpid", cpid).putExtra("mpsType", mpsType).putExtra("mpsid", mpsid)
                .putExtra("mapImage01", "map" + mpsid + ".png").putExtra("mapImage02", BackEnd.base() + "/pic/map" + mpsid + ".png");
        Activity_racemode_room room = start(Activity_racemode_room.class, toRoom);
        // The order of tick, join, ready, tick, start, tick is the same as in the first test, and
        // each tick is needed for the next step to be seen.
        tick(room);
        relay("A1", cpid, "jo@race.example", "Jo", "0", "0");
        relay("A2", cpid, "jo@race.example", "Jo", "0", "1");
        tick(room);
        room.findViewById(R.id.imageButton47).performClick();
        tick(room);
        Intent toRace = shadowOf(room).getNextStartedActivity();
        assertEquals(screen.getName(), toRace.getComponent().getClassName());

        // the platform gives the shown screen the window's focus
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, toRace).setup().windowFocusChanged(true);
        Activity raceScreen = controller.get();
        // the countdown, then the race
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        // Twelve seconds of looper time have passed, so the rival's 0.4 arrives after the
        // countdown, during the race.
        relay("A3", cpid, "jo@race.example", "Jo", "0.4", "1");
        // the relay service's own timer may deliver an answer sent before Jo's distance after the test's tick
        final SeekBar rival = (SeekBar) raceScreen.findViewById(R.id.SeekBar03);
        FakeConnection.waitFor(() -> {
            tick(raceScreen);
            // Ticking repeats until the rival's seek bar moves past 2, so an answer that reached
            // the app late is tolerated.
            return rival.getProgress() > 2;
        });
        assertEquals("Ivy", text(raceScreen, R.id.TextView05));
        assertEquals("Jo", text(raceScreen, R.id.TextView04));
        assertEquals(View.VISIBLE, rival.getVisibility());
        // Only the room is finished here; the caller owns the returned controller and must pause,
        // stop and destroy it.
        room.finish();
        return controller;
    }
}
