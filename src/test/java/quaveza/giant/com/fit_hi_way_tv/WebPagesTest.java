package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The workout charts and history page, and a news item's page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    @Test
    public void workoutChartsThenHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSharedPreferences("Fit_HI_WAY", 0).edit().putString("acc_str", "eve@example.com").putInt("view_km", 1).commit();
        main.goTVWorkout();
        Intent started = shadowOf(main).getNextStartedActivity();
        Activity_workout page = Robolectric.buildActivity(Activity_workout.class, started).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(main.getString(R.string.membership_home_txt4), ((TextView) page.findViewById(R.id.bar_txt1)).getText().toString());
        String charts = shadowOf(web).getLastLoadedUrl();
        assertTrue(charts, charts.startsWith(MainActivity.fithiwayUrl + "/app/mobile/ChartView.asp?"));
        assertTrue(charts, charts.contains("&Email=eve@example.com&mpUnit=1&mpUnit2=&"));

        page.findViewById(R.id.bar_img2).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/app/mobile/history_new.asp?"));
        assertEquals(main.getString(R.string.menu_txt6), ((TextView) page.findViewById(R.id.bar_txt1)).getText().toString());
    }

    @Test
    public void newsItemPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsContent.class)
                .putExtra("urlstr", "http://127.0.0.1/news/1.asp").putExtra("Subject", "Spring ride");
        NewsContent page = Robolectric.buildActivity(NewsContent.class, intent).setup().get();
        assertEquals("Spring ride", ((TextView) page.findViewById(R.id.textView1)).getText().toString());
        assertEquals("http://127.0.0.1/news/1.asp", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        page.findViewById(R.id.buttonbksw1).performClick();
        assertTrue(page.isFinishing());
    }
}
