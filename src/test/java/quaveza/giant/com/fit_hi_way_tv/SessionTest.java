package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import quaveza.giant.com.fit_hi_way_tv.server.BackEnd;

/** Session's calls against the running back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    Context context;
    Session session;

    @Before
    public void setUp() {
        BackEnd.start();
        context = RuntimeEnvironment.getApplication();
        // The ids are committed before the Session is built; the login test expects them to reach
        // /api/svs as ClientID and MeterID.
        context.getSharedPreferences("Fit_HI_WAY", 0).edit().putString("clientid", "01").putString("MeterId", "c8").commit();
        session = new Session(context);
    }

    /** Runs the main looper until the call's callback has the answer. */
    static JSONObject await(AtomicReference<JSONObject> answer) throws InterruptedException {
        // Polls up to 1000 rounds of 10 ms, about ten seconds, and returns null if nothing came,
        // so a caller's getBoolean then throws.
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return answer.get();
    }

    static Session.ResponseCallback into(final AtomicReference<JSONObject> answer) {
        return new Session.ResponseCallback() {
            public void call(Session session, JSONObject response) {
                // A null response is turned into an empty object, so await can tell a call that
                // was answered from one still waiting.
                answer.set(response == null ? new JSONObject() : response);
            }
        };
    }

    JSONObject login(String email, String password) throws Exception {
        // trySilenceLogin takes no credentials of its own; it logs in with the ones
        // isReadyForlogin accepted here.
        assertTrue(session.isReadyForlogin(email, password));
        AtomicReference<JSONObject> answer = new AtomicReference<JSONObject>();
        session.trySilenceLogin(into(answer));
        return await(answer);
    }

    @Test
    public void loginFetchesTheProfileAndLogoutEndsTheKey() throws Exception {
        JSONObject user = BackEnd.store.addUser("ann@test.example", "secret", "Ann");
        // The weight is set on the stored user after it is added, so the profile fetched after
        // login must carry 61.
        user.put("weight", "61");

        assertTrue(login("ann@test.example", "secret").getBoolean("success"));
        // The password must be absent from every value in that preferences file after a successful
        // login.
        assertFalse(context.getSharedPreferences("2131165364comappdeviceadapipreference", 0).getAll().containsValue("secret"));
        assertEquals(SessionState.OPENED, session.getSessionState());
        assertEquals(user.getString("id"), session.getPreference().getUserId());
        assertEquals(user.getString("loginKey"), session.getSessionKey());
        // The profile arrives after the login answer, so this loop waits up to 500 rounds of 10 ms
        // for Weight.
        for (int i = 0; i < 500 && !context.getSharedPreferences("ProfileData", 0).contains("Weight"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("61", context.getSharedPreferences("ProfileData", 0).getString("Weight", ""));
        assertEquals("1990", context.getSharedPreferences("ProfileData", 0).getString("BirthdayYear", ""));

        AtomicReference<JSONObject> answer = new AtomicReference<JSONObject>();
        session.logout(into(answer));
        assertTrue(await(answer).getBoolean("success"));
        assertEquals(SessionState.CLOSED, session.getSessionState());
        assertEquals("", session.getPreference().getEmail());
        // Logging out clears the email in the preferences and also empties the login key stored on
        // the user.
        assertEquals("", user.getString("loginKey"));
    }

    @Test
    public void loginSendsTheDeviceAndAWrongPasswordFails() throws Exception {
        BackEnd.store.addUser("bob@test.example", "right", "Bob");
        JSONObject answer = login("bob@test.example", "wrong");
        assertFalse(answer.getBoolean("success"));
        assertEquals("mail/password error!", answer.getString("message"));
        assertEquals(SessionState.CLOSED_LOGIN_FAILED, session.getSessionState());
        BackEnd.Request sent = BackEnd.received.get("/api/svs");
        assertEquals("c8", sent.get("MeterID"));
        assertEquals("01", sent.get("ClientID"));
    }

    @Test
    public void aStoredKeyNeedsNoServer() throws Exception {
        session.getPreference().setUserId("9");
        // With a user id and a login key already saved, a new Session answers at once, without the
        // server.
        session.getPreference().setLoginKey("k");
        Session stored = new Session(context);
        AtomicReference<JSONObject> answer = new AtomicReference<JSONObject>();
        stored.trySilenceLogin(into(answer));
        // The answer is read without await, because it was set inside trySilenceLogin; its message
        // is a string resource id.
        assertTrue(answer.get().getBoolean("success"));
        assertEquals(R.string.already_logged_, answer.get().getInt("message"));
    }

    @Test
    public void facebookAndGoogleTokensLogIn() throws Exception {
        AtomicReference<JSONObject> answer = new AtomicReference<JSONObject>();
        session.tryFacebookLogin("4711", "fb-token", into(answer));
        assertEquals("4711@fb.example", await(answer).getJSONObject("result").getString("email"));
        assertEquals(SessionState.OPENED, session.getSessionState());

        // The reference is cleared so that await waits for the second login's own answer.
        answer.set(null);
        session.tryGoogleLogin("", into(answer));
        assertFalse(await(answer).getBoolean("success"));
        assertEquals(SessionState.CLOSED_LOGIN_FAILED, session.getSessionState());
    }

    @Test
    public void updateStoresProfileAndPhotoAndDeleteDropsWorkouts() throws Exception {
        JSONObject user = BackEnd.store.addUser("cy@test.example", "pw", "Cy");
        login("cy@test.example", "pw");
        File photo = new File(context.getCacheDir(), "photo.dat");
        FileOutputStream out = new FileOutputStream(photo);
        // Seven bytes are written, and the stored photo below must have the same length.
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 0, 13, 10});
        out.close();

        AtomicReference<JSONObject> answer = new AtomicReference<JSONObject>();
        session.updateUserData(new JSONObject().put("name", "Cy Lee").put("height", "180"), photo, into(answer));
        assertTrue(await(answer).getBoolean("success"));
        assertEquals("Cy Lee", user.getString("name"));
        assertEquals("180", user.getString("height"));
        assertEquals(7, BackEnd.store.photos.get(user.getString("id")).length);

        JSONObject run = new JSONObject().put("id", "88").put("Email", "cy@test.example");
        // The workout goes straight into the store's rundata list, so deleting id 88 can be
        // checked without posting it first.
        BackEnd.store.list("rundata").add(run);
        answer.set(null);
        session.deleteSportData(new JSONArray().put("88"), into(answer));
        assertTrue(await(answer).getBoolean("success"));
        assertTrue(BackEnd.store.find("rundata", "id", "88").isEmpty());
    }
}
