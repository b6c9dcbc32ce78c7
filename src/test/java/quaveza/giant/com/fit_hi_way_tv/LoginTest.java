/*
 * Logs in through the login screen by e-mail, Facebook and a Google account, and logs out again
 * through the home's login tile. BackEnd.start runs before each MainActivity is built, so every
 * request reaches it. A successful login finishes the login screen and fills the "Fit_HI_WAY"
 * preferences with loginflag, id, loginKey, acc_str and name. Calling loginTV again while logged
 * in clears that state and opens nothing. Server replies arrive on the looper, so each result is
 * awaited with Idle.until.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.EditText;

import com.facebook.AccessToken;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import quaveza.giant.com.fit_hi_way_tv.server.BackEnd;

/** Logging in with e-mail, Facebook and Google (stand-ins) against the back end's replacement, and out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private MainActivity main;
    private SharedPreferences settings;

    @Before
    public void setUp() {
        BackEnd.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settings = main.getSharedPreferences("Fit_HI_WAY", 0);
    }

    @After
    public void noAccounts() {
        // The Facebook SDK keeps its current token statically, so clearing it stops one test's
        // token from logging in the next test.
        AccessToken.setCurrentAccessToken(null);
    }

    /** The login screen as the home's login tile opens it. */
    private Activity_login openLogin() {
        // While logged out, loginTV starts Activity_login. The screen is built from that same
        // intent so any extras it carries come along.
        main.loginTV();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_login.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(Activity_login.class, started).setup().get();
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void emailLoginWrongPasswordAndLogout() throws Exception {
        // addUser returns the stored user, whose id and loginKey must reappear in the preferences
        // after login.
        JSONObject ann = BackEnd.store.addUser("ann@example.com", "secret", "Ann");
        final Activity_login login = openLogin();
        type(login, R.id.et1, "ann");
        type(login, R.id.et2, "example.com");
        type(login, R.id.et3, "wrong");
        login.findViewById(R.id.button1).performClick();
        // A wrong password shows toast_txt13, and loginflag stays false.
        Idle.until(() -> login.getString(R.string.toast_txt13).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(settings.getBoolean("loginflag", false));

        type(login, R.id.et3, "secret");
        login.findViewById(R.id.button1).performClick();
        Idle.until(login::isFinishing);
        assertTrue(settings.getBoolean("loginflag", false));
        assertEquals(ann.getString("id"), settings.getString("id", ""));
        assertEquals(ann.getString("loginKey"), settings.getString("loginKey", ""));
        assertEquals("ann@example.com", settings.getString("acc_str", ""));
        assertEquals("Ann", settings.getString("name", ""));

        // The same tile now logs out: the flag and acc_str are cleared and no screen is started.
        main.loginTV();
        assertFalse(settings.getBoolean("loginflag", true));
        assertEquals("", settings.getString("acc_str", "x"));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void facebookLoginAndLogout() throws Exception {
        final Activity_login login = openLogin();
        // With no current Facebook token the press does not finish the screen.
        login.facebookLoginBtnPressed(null);
        assertFalse(login.isFinishing());

        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-1", "app", "1001"));
        login.facebookLoginBtnPressed(null);
        Idle.until(login::isFinishing);
        assertTrue(settings.getBoolean("loginflag", false));
        JSONObject user = BackEnd.store.users.get("1001@fb.example");
        assertEquals(user.getString("loginKey"), settings.getString("loginKey", ""));
        assertEquals("1001@fb.example", settings.getString("acc_str", ""));

        main.loginTV();
        // Logging out empties that user's loginKey on the back end. The request completes
        // asynchronously, so the test waits for it.
        Idle.until(() -> user.getString("loginKey").isEmpty());
        assertFalse(settings.getBoolean("loginflag", true));
    }

    /** The account chooser the screen started for its sign-in request (code 1), or null. */
    private ShadowActivity.IntentForResult chooser(Activity a) {
        // Drains every recorded start-for-result and returns the first with request code 1. Starts
        // with other codes are discarded, and null comes back when none is left.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            if (r.requestCode == 1) return r;
        }
        return null;
    }

    @Test
    public void googleLoginThroughTheAccountChooser() throws Exception {
        Activity_login login = openLogin();
        login.googleLoginBtnPressed(null);
        // With a condition that is already true, this just runs the main looper once.
        Idle.until(() -> true);
        assertEquals(null, chooser(login));

        // The account is added to the shadow AccountManager before a new login screen is opened,
        // so the second screen sees it.
        shadowOf(AccountManager.get(main)).addAccount(new Account("bob@mail.example", "com.google"));
        final Activity_login login2 = openLogin();
        Idle.until(() -> true);
        login2.googleLoginBtnPressed(null);
        Idle.until(() -> true);
        // Answers the chooser's request with RESULT_OK and no data, which should log in as the
        // device's only account.
        shadowOf(login2).receiveResult(chooser(login2).intent, Activity.RESULT_OK, null);
        Idle.until(login2::isFinishing);
        assertTrue(settings.getBoolean("loginflag", false));
        assertEquals("bob@mail.example", settings.getString("acc_str", ""));
        assertEquals(BackEnd.store.users.get("bob@mail.example").getString("loginKey"), settings.getString("loginKey", ""));
    }

    @Test
    public void registerAndForgottenPasswordPages() throws Exception {
        final Activity_login login = openLogin();
        // imageButton4 opens the registration page and imageButton3 the forgotten-password page,
        // each in a WebView.
        login.findViewById(R.id.imageButton4).performClick();
        Intent register = shadowOf(login).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(Activity_registered.class, register).setup().get();
        String signUp = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL the WebView loaded is requested directly. With no fields it must contain a form,
        // and with e-mail, password and name it must confirm the new account.
        assertTrue(WebPagesTest.page(signUp, null).contains("<form"));
        assertTrue(WebPagesTest.page(signUp, "email=new%40example.com&pswd=pw1&name=Neo").contains("you can log in now"));
        login.findViewById(R.id.imageButton3).performClick();
        Intent forgot = shadowOf(login).getNextStartedActivity();
        page = Robolectric.buildActivity(Activity_forgetpassword.class, forgot).setup().get();
        String reset = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(WebPagesTest.page(reset, "email=new%40example.com").contains("was sent to new@example.com"));
        assertTrue(WebPagesTest.page(reset, "email=old%40example.com").contains("No account uses old@example.com"));

        // The account made through the sign-up form logs in with its password and brings its
        // registered name.
        type(login, R.id.et1, "new");
        type(login, R.id.et2, "example.com");
        type(login, R.id.et3, "pw1");
        login.findViewById(R.id.button1).performClick();
        Idle.until(login::isFinishing);
        assertEquals("Neo", settings.getString("name", ""));
    }
}
