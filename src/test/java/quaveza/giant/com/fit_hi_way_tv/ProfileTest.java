/*
 * Edits the member profile of a logged-in user and saves it to the back end. Before the test, a
 * user and session are created on the back end and the matching login values are committed to the
 * preferences. The profile is opened from MainActivity, and the test waits for its fields to load.
 * Then it changes the name, gender, birth date through wheel dialogs, and height and weight
 * through a picker screen whose result is handed back by hand. Saving must update the server's
 * user without any uncaught exception on any thread.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import quaveza.giant.com.fit_hi_way_tv.server.BackEnd;
import widget.WheelView;

/** The member profile: loaded from and saved to the back end's replacement. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private MainActivity main;
    private JSONObject user;

    @Before
    public void loggedIn() throws Exception {
        BackEnd.start();
        user = BackEnd.store.addUser("cat@example.com", "pw", "Cat");
        BackEnd.store.openSession(user);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commit writes synchronously, so the login values are in place before the profile screen
        // reads them.
        main.getSharedPreferences("Fit_HI_WAY", 0).edit().putBoolean("loginflag", true).putString("acc_str", "cat@example.com")
                .putString("id", user.getString("id")).putString("loginKey", user.getString("loginKey")).commit();
    }

    private String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void profileIsShownEditedAndSaved() throws Exception {
        main.goTVprofile();
        Intent started = shadowOf(main).getNextStartedActivity();
        final Activity_membership page = Robolectric.buildActivity(Activity_membership.class, started).setup().get();
        final Fragment profile = page.getSupportFragmentManager().findFragmentById(R.id.membership_container);
        assertTrue(profile instanceof Fragment_membership_profile);
        // The profile loads asynchronously, so the name must be shown before the other fields are
        // checked.
        Idle.until(() -> text(profile, R.id.textView283).equals("Cat"));
        assertEquals("170", text(profile, R.id.textView289));
        assertEquals("1990-01-01", text(profile, R.id.textView284));

        profile.getView().findViewById(R.id.Button).performClick();
        ((EditText) profile.getView().findViewById(R.id.textView283)).setText("Cat Lee");
        // a male account: one tap shows the other gender
        profile.getView().findViewById(R.id.international).performClick();
        assertEquals("Female", text(profile, R.id.textView279));

        profile.getView().findViewById(R.id.textView284).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.wheelView1)).setCurrentItem(1992 - 1900);
        ((WheelView) wheels.findViewById(R.id.wheelView2)).setCurrentItem(1);
        ((WheelView) wheels.findViewById(R.id.wheelView3)).setCurrentItem(28);
        wheels.findViewById(R.id.buttonOk).performClick();
        assertEquals("1992-02-29", text(profile, R.id.textView284));

        profile.getView().findViewById(R.id.textView289).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Activity_height_weight.class.getName(), picker.intent.getComponent().getClassName());
        Activity_height_weight hw = Robolectric.buildActivity(Activity_height_weight.class, picker.intent).setup().get();
        // button001 confirms the picker's default values. Its result code and intent are passed to
        // the page by hand, and the page then shows 160 and 60.
        hw.findViewById(R.id.button001).performClick();
        shadowOf(page).receiveResult(picker.intent, shadowOf(hw).getResultCode(), shadowOf(hw).getResultIntent());
        assertEquals("160", text(profile, R.id.textView289));
        assertEquals("60", text(profile, R.id.textView291));

        // an uncaught exception on any thread ends the app
        final Throwable[] crash = new Throwable[1];
        // The default handler only records the exception, so a failure on a background thread
        // during saving appears in crash[0].
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        profile.getView().findViewById(R.id.button21).performClick();
        // Waiting for the server's name to change shows that the save arrived. The sleep and one
        // more looper run let the remaining callbacks finish before crash[0] is checked.
        Idle.until(() -> user.getString("name").equals("Cat Lee"));
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNull(crash[0]);
        // The gender toggle from the male account stores "0".
        assertEquals("0", user.getString("gender"));
        assertEquals("1992-02-29", user.getString("birth"));
        assertEquals("160", user.getString("height"));
        assertEquals("60", user.getString("weight"));
    }
}
