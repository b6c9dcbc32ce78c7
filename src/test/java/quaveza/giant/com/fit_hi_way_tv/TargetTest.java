/*
 * Tests the exercise target dashboard that MainActivity.goTVFitness opens inside
 * Activity_membership. Before the dashboard opens, a run dated today is added for the logged-in
 * account. The dashboard first shows the first target in the store. Picking from the list of three
 * official targets changes the choice and opens its summary page. After a pause and resume, the
 * dashboard shows the chosen target and today's progress. Idle.until waits for each screen update,
 * and WebPagesTest.page fetches the pages' HTML to check their text.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import quaveza.giant.com.fit_hi_way_tv.server.BackEnd;

/** The exercise target dashboard, its list of official targets and its web pages. */
@RunWith(RobolectricTestRunner.class)
public class TargetTest {
    private String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardTargetsAndPages() throws Exception {
        BackEnd.start();
        // The dashboard is expected to show the first entry of the store's "targets" array before
        // any target is picked.
        JSONObject target = BackEnd.store.data.getJSONArray("targets").getJSONObject(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSharedPreferences("Fit_HI_WAY", 0).edit().putString("acc_str", "dan@example.com").commit();
        // Today's date is formatted in GMT and followed by " AM10:00"; the test expects this run
        // to count as today.
        java.text.SimpleDateFormat gmt = new java.text.SimpleDateFormat("yyyy-MM-dd");
        gmt.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        BackEnd.store.list("rundata").add(new JSONObject().put("Email", "dan@example.com").put("startTime", gmt.format(new java.util.Date()) + " AM10:00")
                .put("distance", "0").put("durationSecond", "1200").put("calories", "150"));
        main.goTVFitness();
        Intent started = shadowOf(main).getNextStartedActivity();
        ActivityController<Activity_membership> controller = Robolectric.buildActivity(Activity_membership.class, started).setup();
        final Activity_membership page = controller.get();
        final Fragment dashboard = page.getSupportFragmentManager().findFragmentById(R.id.membership_container);
        assertTrue(dashboard instanceof Fragment_membership_exercisetarget);
        Idle.until(() -> text(dashboard, R.id.textView362).equals(target.getString("fnName")));
        Idle.until(() -> text(dashboard, R.id.textView357).equals(target.getString("fnValue")));
        // The first target shows 0% even with today's run stored.
        assertEquals("0%", text(dashboard, R.id.textView354));

        // button15 opens the list panel with the official targets.
        dashboard.getView().findViewById(R.id.button15).performClick();
        assertEquals(View.VISIBLE, dashboard.getView().findViewById(R.id.favorite).getVisibility());
        final ListView list = (ListView) dashboard.getView().findViewById(R.id.list);
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Position 1 starts Activity_sportsummary with fnid=2 in its URL, and that page's WebView
        // loads exactly this URL.
        shadowOf(list).performItemClick(1);
        Intent summary = shadowOf(page).getNextStartedActivity();
        assertEquals(Activity_sportsummary.class.getName(), summary.getComponent().getClassName());
        assertTrue(summary.getStringExtra("url").contains("&fnid=2&"));
        Activity_sportsummary web = Robolectric.buildActivity(Activity_sportsummary.class, summary).setup().get();
        assertEquals(summary.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(WebPagesTest.page(summary.getStringExtra("url"), null).contains("Target: Time 30, reached today 20 (67%)"));
        // Pausing and resuming makes the dashboard reload, now showing the picked Time target at
        // 66% with the list panel hidden.
        controller.pause().resume();
        Idle.until(() -> text(dashboard, R.id.textView362).equals("Time") && text(dashboard, R.id.textView354).equals("66%"));
        assertEquals(View.GONE, dashboard.getView().findViewById(R.id.favorite).getVisibility());

        // button19 opens the records page, whose URL carries the logged-in email; the page shows
        // 20 of 30 minutes.
        dashboard.getView().findViewById(R.id.button19).performClick();
        Intent records = shadowOf(page).getNextStartedActivity();
        assertEquals(Activity_workout_exercisetarget.class.getName(), records.getComponent().getClassName());
        assertTrue(records.getStringExtra("url").contains("Email=dan@example.com"));
        assertTrue(WebPagesTest.page(records.getStringExtra("url"), null).contains(": Time 20 / 30"));
    }
}
