/*
 * Robolectric tests that drive the app's screens on a 360 by 740 dp phone with made-up finger taps
 * and check each control the walk needs. Both tests start the back end and then build activities.
 * open taps through touch, takes the intent the tap started and builds that screen from it. touch
 * taps the point that reached returns. reached uses onScreen to scroll the control into view and
 * hit to find which view the finger lands on. The main looper is idled after every step, so posted
 * work has run before the next assertion.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import quaveza.giant.com.fit_hi_way_tv.baidu.ADGymCenterBaiduMapActivity;
import quaveza.giant.com.fit_hi_way_tv.baidu.ADGymCenterBaiduMapActivityFiRower;
import quaveza.giant.com.fit_hi_way_tv.server.BackEnd;

/**
 * The screens on a phone of 360 by 740 dp, walked by touch from the start: each control that the
 * walk touches has a size, lies on the screen (once scrolled to) and is the one the finger reaches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB-w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreenTest {
    @Test
    public void walkFromTheStartByTouch() throws Exception {
        // The back end is started first because the next lines read and write BackEnd.store.
        BackEnd.start();
        JSONObject user = BackEnd.store.addUser("dan@example.com", "pw", "Dan");
        BackEnd.store.openSession(user);
        // The stored account values come from the user just added, so they match the session
        // opened on the line above.
        RuntimeEnvironment.getApplication().getSharedPreferences("Fit_HI_WAY", 0).edit().putBoolean("loginflag", true)
                .putString("acc_str", "dan@example.com").putString("id", user.getString("id"))
                .putString("loginKey", user.getString("loginKey")).putInt("view_race", 1).commit();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("USE_FAKE", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();

        // the official workouts, each of the six tabs
        Activity custom = open(main, R.id.imageButton8);
        final Activity official = open(custom, R.id.textView88);
        // The tap waits for the label to get text, since an empty label may have no size and would
        // fail onScreen's size check.
        Idle.until(() -> ((TextView) official.findViewById(R.id.textView141)).length() > 0);
        touch(official, R.id.textView141);
        // The label reading "Cool down" is how the test knows the tap on textView141 took effect.
        Idle.until(() -> "Cool down".equals(((TextView) official.findViewById(R.id.textView159)).getText().toString()));

        // a target's number picker: the calorie wheels and their OK
        Activity picker = open(custom, R.id.rel7);
        // The wheels are only checked to be shown, sized and inside the window after scrolling.
        // They are never turned, so OK returns their starting value.
        for (int wheel : new int[] {R.id.nb1, R.id.nb2, R.id.nb3}) {
            onScreen(picker.getWindow().getDecorView(), picker.findViewById(wheel));
        }
        touch(picker, R.id.bt1);
        assertEquals("0", shadowOf(picker).getResultIntent().getStringExtra("data_cal"));

        // the profile's height and weight wheels
        final Activity profile = open(main, R.id.imageButton12);
        Idle.until(() -> ((TextView) profile.findViewById(R.id.textView283)).length() > 0);
        touch(profile, R.id.Button);
        Activity sizes = open(profile, R.id.textView289);
        for (int wheel : new int[] {R.id.nb7, R.id.nb8, R.id.nb9, R.id.nb10}) {
            onScreen(sizes.getWindow().getDecorView(), sizes.findViewById(wheel));
        }
        touch(sizes, R.id.button001);
        assertEquals("160", shadowOf(sizes).getResultIntent().getStringExtra("height"));

        // the workout records: the machine arrows
        Activity records = open(main, R.id.imageButton14);
        touch(records, R.id.imageView96);
        assertEquals(records.getString(R.string.ib_manual_tension), ((TextView) records.findViewById(R.id.textView19)).getText().toString());

        // the race home over the home: its top list
        touch(main, R.id.imageButton11);
        // Earlier taps and opens may have left intents in the queue, so it is cleared to make the
        // next read return only what imageButton31 started.
        shadowOf(main).clearNextStartedActivities();
        touch(main, R.id.imageButton31);
        assertEquals(Activity_racemode_top.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The route screens on a Baidu map: the map under the panes takes a finger, and so does each tab and button. */
    @Test
    public void baiduRouteScreensByTouch() throws Exception {
        BackEnd.start();
        MainActivity.metertype = 1;
        Activity console = Robolectric.buildActivity(ADGymCenterBaiduMapActivity.class).setup().get();
        for (int control : new int[] {R.id.bar_txt1, R.id.bar_txt2, R.id.bar_txt3, R.id.bar_txtq1, R.id.bar_et1,
                R.id.buttonlocate, R.id.bar_imgq1, R.id.textView111, R.id.textView112, R.id.textView113, R.id.map}) {
            // Each control is checked for reach but not tapped; R.id.map must take the finger at
            // its own centre even with the panes laid over it.
            reached(console, control);
        }
        MainActivity.metertype = 3;
        Activity rower = Robolectric.buildActivity(ADGymCenterBaiduMapActivityFiRower.class).setup().get();
        for (int control : new int[] {R.id.bar_txt1, R.id.bar_txt2, R.id.bar_txt3, R.id.bars_txt1, R.id.bars_txt2,
                R.id.buttonlocate, R.id.bar_imgq1, R.id.map}) {
            reached(rower, control);
        }
    }

    /** Touches a control and opens the screen that it starts. */
    private static Activity open(Activity from, int control) throws Exception {
        touch(from, control);
        // Reading the next started intent also takes it off the queue. A null here means the tap
        // started nothing.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        // The screen is built from the same intent, so its extras reach the new activity; setup
        // takes it through create, start and resume.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** A finger's tap on the middle of a control, once it is scrolled into view. */
    private static void touch(Activity screen, int control) {
        View root = screen.getWindow().getDecorView();
        float[] at = reached(screen, control);
        long t = SystemClock.uptimeMillis();
        // Both events are sent to the decor view, so they travel down the whole view tree. They
        // use the same point 50 ms apart, which the views take as a tap rather than a drag.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        ShadowLooper.idleMainLooper();
    }

    /** The middle of a control that is on the screen and takes a finger put there. */
    private static float[] reached(Activity screen, int control) {
        View root = screen.getWindow().getDecorView();
        View v = screen.findViewById(control);
        onScreen(root, v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // For example, a view at (20, 100) of 40 by 30 gives the point (40, 115).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View reached = hit(root, x, y);
        // hit may return a clickable child of v, so the walk climbs its parents. It ends at v only
        // if v holds that child. A different view on top makes the walk run out to null, and the
        // assertion fails.
        while (reached != null && reached != v) {
            reached = reached.getParent() instanceof View ? (View) reached.getParent() : null;
        }
        assertTrue("the touch reaches " + name(v), reached == v);
        return new float[] {x, y};
    }

    /** The view is shown with a size, and lies on the screen once its scrolling parents bring it in. */
    private static void onScreen(View root, View v) {
        assertTrue(name(v) + " is shown", v.isShown());
        assertTrue(name(v) + " has a size", v.getWidth() > 0 && v.getHeight() > 0);
        // Passing true asks every scrolling parent to bring the whole view into sight at once
        // rather than with animation. The idle then lets the new layout settle before positions
        // are read.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The window's bounds are the decor view's width and height, and the view must lie wholly
        // inside them.
        assertTrue(name(v) + " is on the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight());
    }

    /** The view that takes a touch at a point: the topmost clickable or scrolling one under it. */
    private static View hit(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The right and bottom edges are excluded, so a view at x 20 with width 40 takes x from 20
        // up to, but not including, 60.
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are tried from last to first because later children are drawn over earlier
            // ones, and the first hit wins.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View h = hit(g.getChildAt(i), x, y);
                if (h != null) return h;
            }
        }
        // Scroll views and lists count even when not clickable, since they take a finger to
        // scroll. Otherwise null lets the search fall back to the parent.
        return v.isClickable() || v instanceof ScrollView || v instanceof AbsListView ? v : null;
    }

    private static String name(View v) {
        // The id's resource entry name labels the assertion messages.
        return v.getResources().getResourceEntryName(v.getId());
    }
}
