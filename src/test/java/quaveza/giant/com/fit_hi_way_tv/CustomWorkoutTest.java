/*
 * Tests the custom workout screens against BackEnd's in-memory store. setUp starts BackEnd, makes
 * AsyncTasks run inline, logs the user in through shared preferences and seeds two of their
 * definework records. The tests cover listing, deleting and editing those records; the official
 * workout list with its six tabs; and building, saving and starting a new workout through the
 * local database, the store and the preferences. MainActivity.metertype is changed in one test and
 * reset afterwards.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import quaveza.giant.com.fit_hi_way_tv.quickstart.Activity_custom_quickstart;
import quaveza.giant.com.fit_hi_way_tv.server.BackEnd;

/** Custom workouts: the lists of Activity_custom and the builder Activity_custommode. */
@RunWith(RobolectricTestRunner.class)
public class CustomWorkoutTest {
    private static final String EMAIL = "rider@mail.example";
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BackEnd.start();
        // AsyncTasks run at once on the calling thread, so loads and deletes have finished before
        // the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The email is stored under acc_str. The seeded records carry the same Email, so the
        // screens find exactly these two.
        app.getSharedPreferences("Fit_HI_WAY", 0).edit().putString("acc_str", EMAIL).commit();
        // The list is cleared before seeding so records from earlier tests do not change the
        // counts.
        BackEnd.store.list("definework").clear();
        for (String[] w : new String[][] {{"Morning", "Easy legs"}, {"Evening", "Hard climb"}}) {
            BackEnd.store.list("definework").add(new JSONObject().put("dfwid", BackEnd.store.newId()).put("Email", EMAIL)
                    .put("dfwSubject", w[0]).put("dfwSubTitle", w[1]).put("dfwMIN", "25").put("dfwCal", "200").put("dfwHR", "")
                    .put("dfwWT", "").put("dfwKM", "8").put("dfwDG", "").put("dfwLV", "99"));
        }
    }

    @After
    public void tearDown() {
        MainActivity.metertype = 0;
    }

    /** The user's list loads, one is deleted, and a chosen one opens in the builder with its own name. */
    @Test
    public void customListLoadsEditsAndDeletes() {
        Activity_custom screen = Robolectric.buildActivity(Activity_custom.class, new Intent(app, Activity_custom.class).putExtra("mode", "custom")).setup().get();
        // Runs the posted UI work, so the grid holds its adapter contents before they are counted.
        ShadowLooper.idleMainLooper();
        GridView grid = (GridView) screen.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());

        // A long click on position 1 (Evening), confirmed with the positive button, deletes it
        // from the store and from the grid.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Morning is the one left in the store, showing the deletion hit the intended record.
        List<JSONObject> left = BackEnd.store.find("definework", "Email", EMAIL);
        assertEquals(1, left.size());
        assertEquals("Morning", left.get(0).optString("dfwSubject"));
        assertEquals(1, ((GridView) screen.findViewById(R.id.grid)).getAdapter().getCount());

        // Selecting Morning first is what makes the same button open it in the builder.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        screen.findViewById(R.id.imageButton47).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        // The extras carry the record's subject and subtitle into Activity_custommode.
        assertEquals(Activity_custommode.class.getName(), edit.getComponent().getClassName());
        assertEquals("Morning", edit.getStringExtra("dfwSubject"));
        assertEquals("Easy legs", edit.getStringExtra("dfwSubTitle"));
        Activity_custommode builder = Robolectric.buildActivity(Activity_custommode.class, edit).setup().get();
        assertEquals("Morning", ((EditText) builder.findViewById(R.id.et1)).getText().toString());
        assertEquals("2", ((TextView) builder.findViewById(R.id.textView90)).getText().toString());
        assertEquals("5", ((TextView) builder.findViewById(R.id.textView91)).getText().toString());
    }

    /** The official list fills its six tabs, shows the first and closes its loading dialog; a tab shows that workout's targets. */
    @Test
    public void sportListShowsOfficialWorkouts() throws Exception {
        Activity_custom screen = Robolectric.buildActivity(Activity_custom.class, new Intent(app, Activity_custom.class).putExtra("mode", "sport")).setup().get();
        ShadowLooper.idleMainLooper();
        int[] tabs = {R.id.textView136, R.id.textView137, R.id.textView138, R.id.textView139, R.id.textView140, R.id.textView141};
        String[] names = {"Easy spin", "Hill climb", "Fat burn", "Sprint mix", "Endurance", "Cool down"};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(names[i], ((TextView) screen.findViewById(tabs[i])).getText().toString());
        }
        assertEquals("Easy spin", ((TextView) screen.findViewById(R.id.textView159)).getText().toString());
        // The loading dialog is closed once the list is filled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        screen.findViewById(R.id.textView137).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Hill climb", ((TextView) screen.findViewById(R.id.textView159)).getText().toString());
        // The second tab shows Hill climb's values, including 320 in textView161.
        assertEquals("320", ((TextView) screen.findViewById(R.id.textView161)).getText().toString());

        // three workouts: the first one's details, and a tab without a workout does nothing
        JSONArray all = BackEnd.store.data.getJSONArray("workouts");
        JSONArray three = new JSONArray();
        for (int i = 0; i < 3; i++) three.put(all.get(i));
        BackEnd.store.data.put("workouts", three);
        try {
            screen = Robolectric.buildActivity(Activity_custom.class, new Intent(app, Activity_custom.class).putExtra("mode", "sport")).setup().get();
            ShadowLooper.idleMainLooper();
            assertEquals("Easy spin", ((TextView) screen.findViewById(R.id.textView159)).getText().toString());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The fifth tab has no workout behind it, so the first workout stays shown.
            screen.findViewById(R.id.textView140).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("Easy spin", ((TextView) screen.findViewById(R.id.textView159)).getText().toString());
        } finally {
            BackEnd.store.data.put("workouts", all);
        }
    }

    /** A new workout is saved locally and on the server, and starting it hands its targets to the console's workout. */
    @Test
    public void builtWorkoutIsSavedAndStarted() {
        // Metertype 1 sends the start to the console's workout.
        MainActivity.metertype = 1;
        Activity_custommode builder = Robolectric.buildActivity(Activity_custommode.class, new Intent(app, Activity_custommode.class)).setup().get();
        ((TextView) builder.findViewById(R.id.textView91)).setText("5");
        ((TextView) builder.findViewById(R.id.textView97)).setText("120");
        // The save is started, the name is typed into its field and confirmed with tv2. The looper
        // is then idled so the local and server saves finish.
        builder.findViewById(R.id.imageButton48).performClick();
        ((EditText) builder.findViewById(R.id.Edit)).setText("Lunch ride");
        builder.findViewById(R.id.tv2).performClick();
        ShadowLooper.idleMainLooper();

        // The local copy is read back from the database custommode, version 1, table CustomMode.
        SQLiteDatabase db = new MyDBHelper(app, "custommode", null, 1).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT title, time, calories FROM CustomMode", null);
        assertTrue(c.moveToFirst());
        assertEquals("Lunch ride", c.getString(0));
        assertEquals("5", c.getString(1));
        assertEquals("120", c.getString(2));
        c.close();
        List<JSONObject> saved = BackEnd.store.find("definework", "dfwSubject", "Lunch ride");
        assertEquals(1, saved.size());
        assertEquals("120", saved.get(0).optString("dfwCal"));

        // In the builder this button starts the workout, whereas on the list screen the same id
        // opens the builder.
        builder.findViewById(R.id.imageButton47).performClick();
        Intent run = shadowOf(builder).getNextStartedActivity();
        assertEquals(Activity_custom_quickstart.class.getName(), run.getComponent().getClassName());
        // Time and calories reach Activity_custom_quickstart through the Fit_HI_WAY preferences
        // and not as intent extras.
        assertEquals("5", app.getSharedPreferences("Fit_HI_WAY", 0).getString("customset_time", ""));
        assertEquals("120", app.getSharedPreferences("Fit_HI_WAY", 0).getString("customset_cal", ""));
    }
}
