/*
 * Launches MainActivity with the USE_FAKE extra and the BackEnd running, and checks the home
 * screen a new, logged-out user sees. It checks the toolbar and its title, the ContentFragment in
 * the container, which menu tiles are shown or gone, the label and disabled button of the machine
 * area, and that the news list fills with three rows.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quaveza.giant.com.fit_hi_way_tv.server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void theAppStartsOnTheHomeWithItsTilesAndNews() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ADApplication);
        assertNotNull(ADApplication.getAppContext());
        // BackEnd is started before the activity is built, so the home screen's requests made
        // during setup have something to answer them.
        BackEnd.start();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("USE_FAKE", true);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        TextView title = (TextView) toolbar.findViewById(R.id.maintitle);
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        assertNotNull(toolbar.findViewById(R.id.bar_img1));

        // Only the first activity lifecycle pass has run, so the fragment must already be attached
        // by setup().
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ContentFragment);
        // a new user: logged out, no machine yet (the spinning bike's tiles); this locale has no map or race
        for (int tile : new int[] {R.id.menu01, R.id.menu02, R.id.menu03, R.id.menuHrc, R.id.menu06, R.id.menu07,
                R.id.menu08, R.id.menu09, R.id.menu010, R.id.menu011}) {
            assertEquals(View.VISIBLE, activity.findViewById(tile).getVisibility());
        }
        for (int tile : new int[] {R.id.menu04, R.id.menu05, R.id.menuPgmode, R.id.menuWatt}) {
            assertEquals(View.GONE, activity.findViewById(tile).getVisibility());
        }
        assertEquals(activity.getString(R.string.menu_txt1), ((TextView) activity.findViewById(R.id.textView395)).getText().toString());
        // With no machine connected this button is disabled.
        assertFalse(activity.findViewById(R.id.imageButton26).isEnabled());

        final ListView news = (ListView) activity.findViewById(R.id.home_list);
        // The news arrives asynchronously. The wait polls until the adapter holds exactly three
        // rows.
        Idle.until(() -> news.getCount() == 3);
        // Passing null as the recycled view makes the adapter build a new row, which is then read
        // for its title.
        View first = news.getAdapter().getView(0, null, news);
        assertEquals("Winter riding season", ((TextView) first.findViewById(R.id.txt2)).getText().toString());
    }
}
