/*
 * Launches the program once as a single test that asserts nothing and prints what appears on
 * screen. It waits only until the home list has rows, then walks the window's view tree with
 * print. The fixed order is back end first, then the activity with the USE_FAKE extra, then the
 * started services. The list fills only after those services have run.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quaveza.giant.com.fit_hi_way_tv.server.BackEnd;

/**
 * The program's start on its host, Robolectric (README: "Start"): starts the back end's stand-in,
 * points the address settings at it, launches MainActivity with the fake Bluetooth LE machine
 * switched on and prints what the screen shows: the home with its tiles and the news.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // BackEnd.start returns the back end's address, which is printed first.
        System.out.println("== back end at " + BackEnd.start());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("USE_FAKE", true);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Services the activity started during setup are run here. The home list waited for below
        // fills only after this.
        Platform.runStartedServices();
        // Idle.until keeps waiting until home_list reports at least one row.
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) activity.findViewById(R.id.home_list)).getCount() > 0;
            }
        });
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    /** Prints each shown view with its id and, for text views, its text. */
    static void print(View v, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        // Only positive ids are looked up; getResourceEntryName throws NotFoundException for an id
        // with no resource name, and then the id part stays blank.
        if (v.getId() > 0) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException e) {
                id = "";
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // A view with neither id nor text is not printed, but its children are still visited one
        // indent level deeper.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + v.getClass().getSimpleName() + id + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }
}
