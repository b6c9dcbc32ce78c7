/*
 * Drives the workout page and a news item's page in Robolectric and checks what the pages would
 * show by fetching the web view's last loaded address from the in-process back end with page. The
 * workout test puts runs into BackEnd.store and writes the account preferences before any page is
 * built, because the asserted chart address and totals are worked out from them. It then steps
 * through the machine list, the arrows and the history tab, reading each new address the web view
 * was given. The news test needs no back end: it checks only the title text and the address handed
 * to the web view.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quaveza.giant.com.fit_hi_way_tv.server.BackEnd;

/** The workout charts and history page, and a news item's page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /** The page a web view shows for an address, as the back end answers it; with a form, the page the form's sending answers. */
    static String page(String url, String form) throws Exception {
        // Only spaces are escaped, as %20, before opening; every other character reaches the
        // server as written.
        HttpURLConnection c = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
        // With a form, doOutput plus writing the UTF-8 bytes makes this a POST carrying the form
        // as its body; without one the request stays a GET.
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream sends the request and throws IOException on an error status, so
        // a page the back end rejects fails the test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void workoutChartsThenHistory() throws Exception {
        BackEnd.start();
        // Two runs for the same account, 600 s and 50 cal each: the asserted figures are the km
        // shown in miles, 2.00 as 1.24 mi, 3.00 as 1.86 mi and 5.00 in all as 3.10 mi, with 1200 s
        // as 20 min and 100 cal.
        for (String[] run : new String[][] {{"1", "iC", "2.00"}, {"3", "iRower", "3.00"}}) {
            BackEnd.store.list("rundata").add(new JSONObject().put("Email", "eve@example.com").put("mtype", run[0]).put("mName", run[1])
                    .put("startTime", "2026-12-01 AM10:00").put("distance", run[2]).put("durationSecond", "600").put("calories", "50"));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // view_km 1 shows up in the chart address as mpUnit=1 and makes the pages give miles; it
        // has to be committed before goTVWorkout builds the address.
        main.getSharedPreferences("Fit_HI_WAY", 0).edit().putString("acc_str", "eve@example.com").putInt("view_km", 1).commit();
        main.goTVWorkout();
        // Robolectric only records the intent; the test builds Activity_workout from it itself.
        Intent started = shadowOf(main).getNextStartedActivity();
        Activity_workout page = Robolectric.buildActivity(Activity_workout.class, started).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(main.getString(R.string.membership_home_txt4), ((TextView) page.findViewById(R.id.bar_txt1)).getText().toString());
        String charts = shadowOf(web).getLastLoadedUrl();
        assertTrue(charts, charts.startsWith(MainActivity.fithiwayUrl + "/app/mobile/ChartView.asp?"));
        assertTrue(charts, charts.contains("&Email=eve@example.com&mpUnit=1&mpUnit2=&"));
        assertTrue(page(charts, null).contains("Total: 3.10 mi, 20 min, 100 cal"));

        // a machine of the list, then the arrows step on to the rower
        assertTrue(page.findViewById(R.id.button28).isShown());
        // button28 opens the machine list, and txt7 is the console entry; picking it narrows the
        // chart to the iC run alone, 1.24 mi.
        page.findViewById(R.id.button28).performClick();
        TextView console = (TextView) page.findViewById(R.id.txt7);
        assertTrue(console.isShown());
        assertEquals(main.getString(R.string.ic_automatic), console.getText().toString());
        console.performClick();
        assertTrue(page(shadowOf(web).getLastLoadedUrl(), null).contains("Total: 1.24 mi"));
        // Two arrow presses from the console reach the rower, whose chart shows only the 3.00 km
        // run.
        page.findViewById(R.id.imageView96).performClick();
        page.findViewById(R.id.imageView96).performClick();
        assertEquals(main.getString(R.string.irower), ((TextView) page.findViewById(R.id.textView19)).getText().toString());
        assertTrue(page(shadowOf(web).getLastLoadedUrl(), null).contains("Total: 1.86 mi"));
        // the spinning bike of the list, then the arrow steps on to the console
        page.findViewById(R.id.button28).performClick();
        // After choosing the spinning bike, txt6, one press lands on the console, so the arrow's
        // order puts the console straight after it.
        page.findViewById(R.id.txt6).performClick();
        page.findViewById(R.id.imageView96).performClick();
        assertEquals(main.getString(R.string.ic_automatic), ((TextView) page.findViewById(R.id.textView19)).getText().toString());

        page.findViewById(R.id.bar_img2).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/app/mobile/history_new.asp?"));
        String history = page(shadowOf(web).getLastLoadedUrl(), null);
        // Each history line gives start time, machine name, miles, minutes and calories of one
        // run.
        assertTrue(history, history.contains("2026-12-01 AM10:00 iC: 1.24 mi, 10 min, 50 cal"));
        assertTrue(history, history.contains("2026-12-01 AM10:00 iRower: 1.86 mi"));
        assertEquals(main.getString(R.string.menu_txt6), ((TextView) page.findViewById(R.id.bar_txt1)).getText().toString());

        // left and opened again from the tile, the page shows all machines and the arrow steps on to the first
        page.findViewById(R.id.bar_img1).performClick();
        // bar_img1 finishes the workout activity.
        assertTrue(page.isFinishing());
        // A second account, whose address has a plus sign, gets one 4.00 km run on a later day, so
        // its history can be told apart from the first account's.
        BackEnd.store.list("rundata").add(new JSONObject().put("Email", "eve+1@example.com").put("mtype", "1").put("mName", "iC")
                .put("startTime", "2026-12-02 AM10:00").put("distance", "4.00").put("durationSecond", "600").put("calories", "50"));
        main.getSharedPreferences("Fit_HI_WAY", 0).edit().putString("acc_str", "eve+1@example.com").commit();
        HeartRateControlTest.press(main.findViewById(R.id.imageButton14));
        page = Robolectric.buildActivity(Activity_workout.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A page opened fresh from the tile lists all machines; one arrow press shows
        // ib_manual_tension.
        page.findViewById(R.id.imageView96).performClick();
        assertEquals(main.getString(R.string.ib_manual_tension), ((TextView) page.findViewById(R.id.textView19)).getText().toString());
        // an address with a plus sign gets its own history
        page.findViewById(R.id.bar_img2).performClick();
        history = page(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl(), null);
        // The history must hold the second account's run and none of the first account's, so the
        // plus sign must not merge the two addresses.
        assertTrue(history, history.contains("2026-12-02 AM10:00 iC") && !history.contains("2026-12-01"));
    }

    @Test
    public void newsItemPage() {
        // urlstr and Subject are the two extras NewsContent reads; the address must reach the web
        // view unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsContent.class)
                .putExtra("urlstr", "http://127.0.0.1/news/1.asp").putExtra("Subject", "Spring ride");
        NewsContent page = Robolectric.buildActivity(NewsContent.class, intent).setup().get();
        assertEquals("Spring ride", ((TextView) page.findViewById(R.id.textView1)).getText().toString());
        assertEquals("http://127.0.0.1/news/1.asp", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // buttonbksw1 closes the page.
        page.findViewById(R.id.buttonbksw1).performClick();
        assertTrue(page.isFinishing());
    }
}
