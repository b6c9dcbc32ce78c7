/*
 * Starts each workout result screen with the extras from workout() and checks the summary and
 * grade it shows and the run it uploads to BackEnd.store. setUp makes AsyncTasks run inline, so
 * the upload has finished by the time start() returns. The static metertype picks the machine,
 * which sets the grade table and the stored mID; tearDown resets it. The console test also walks
 * each share button through its dialog and checks the intent handed to the share target. It also
 * fetches the shared link's page. grade() tests the grading rules alone by metertype, gender, time
 * and average speed.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.share.widget.ShareDialog;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import quaveza.giant.com.fit_hi_way_tv.AIRBIKE.Activity_sportresult_airbike;
import quaveza.giant.com.fit_hi_way_tv.iRower.Activity_sportresult_IRower;
import quaveza.giant.com.fit_hi_way_tv.iRower.Activity_sportresult_irower_mapmode;
import quaveza.giant.com.fit_hi_way_tv.server.BackEnd;

/** The result screens, started with the extras their callers send. */
@RunWith(RobolectricTestRunner.class)
public class SportresultTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BackEnd.start();
        // Runnable::run executes each AsyncTask on the calling thread, so the screens' background
        // work and its result toast are done when start idles the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Every test sets the static metertype, so it is put back to 0 to keep a leftover value
        // out of later tests.
        MainActivity.metertype = 0;
    }

    /** The extras the workout screens (ADProgramPage, ABHRCTrainingMainActivity ...) send. */
    private Intent workout(Class<?> screen, String time, String avgSpeed) {
        // All values are string extras, numbers included. Only the time and average speed vary,
        // because the grade depends on them. Route and rower extras are added by the callers
        // afterwards.
        Intent i = new Intent(app, screen);
        i.putExtra("mapType", "0");
        i.putExtra("TopDefauut", "0");
        i.putExtra("TimeTimeRange", "AM10:00~AM10:30");
        i.putExtra("startTime", "2026/12/14 10:00:00");
        i.putExtra("TimeNumber", time);
        i.putExtra("DistanceNumber", "1.50");
        i.putExtra("CaloriesNumber", "120");
        i.putExtra("avgSpeedNumber", avgSpeed);
        i.putExtra("avgPulse", "110");
        i.putExtra("avgWATT", "95");
        i.putExtra("maxSpeed", "35.20");
        i.putExtra("maxPulse", "150");
        i.putExtra("maxRpm", "90");
        i.putExtra("avgRpm", "70");
        i.putExtra("maxWatt", "180");
        i.putExtra("maxLevel", "8");
        i.putExtra("avgLevel", "5");
        return i;
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // setup() runs create, start and resume; idling afterwards delivers posted callbacks such
        // as the upload toast.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String grade(int metertype, String gender, String time, String speed) {
        // Sets the static metertype and the saved gender, which pick the grade table. Each call
        // builds a new screen, so each call also uploads a run.
        MainActivity.metertype = metertype;
        app.getSharedPreferences("Fit_HI_WAY", 0).edit().putString("gender", gender).commit();
        return text(start(Activity_sportresult.class, workout(Activity_sportresult.class, time, speed)), R.id.textView106);
    }

    /** The first EditText in a view tree. */
    private static EditText editText(View v) {
        // Depth-first, in child order: returns the first EditText found, or null when the tree has
        // none.
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Taps a share button, types a message in the dialog and sends it; returns what was started. */
    private Intent share(Activity a, View button, String message) {
        // Each share reads the latest dialog, so it must be shown by the click.
        // getNextStartedActivity consumes one recorded intent per call, so consecutive shares each
        // get their own.
        button.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(message);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(a).getNextStartedActivity();
    }

    /** The shared text: the message, then the result page with the route, its kind and the grade. */
    private static void assertLink(String message, String text) {
        // The text must start with the message followed directly by the back end's base and the
        // result page path. It must also carry the message as UserText, the route from
        // "routePathString", map kind 1 and grade A just before the id.
        assertTrue(text, text.startsWith(message + BackEnd.base() + "/mobile/fithiway.asp?Lang="));
        for (String part : new String[] {"&UserText=ride&", "&lnglat=121.5,25.0&", "&mapKind=1&", "&levelStr=A&id="}) {
            assertTrue(text, text.contains(part));
        }
    }

    @Test
    public void consoleResultShowsTheSummaryAndGradeAndEachShareHandsTheLinkOn() throws Exception {
        // Meter type 1 with gender "1" and 29.50 km/h over "00:25" gives grade A. acc_str is the
        // account the run is stored under. The GIYU preferences supply the map kind and route that
        // appear in the link.
        MainActivity.metertype = 1;
        app.getSharedPreferences("Fit_HI_WAY", 0).edit().putString("gender", "1").putString("acc_str", "console@example.com").commit();
        app.getSharedPreferences("GIYU", 0).edit().putString("mapkind", "1").putString("routePathString", "121.5,25.0").commit();
        Activity_sportresult a = start(Activity_sportresult.class, workout(Activity_sportresult.class, "00:25", "29.50"));

        // the workout is uploaded and kept by the back end
        assertEquals(a.getString(R.string.workout_Success), ShadowToast.getTextOfLatestToast());
        List<JSONObject> runs = BackEnd.store.find("rundata", "Email", "console@example.com");
        assertEquals(1, runs.size());
        JSONObject run = runs.get(0);
        // mID is "8" for meter type 1, while the air bike stores 20 and the rower 19. "00:25" is
        // stored as 25 seconds.
        assertEquals("8", run.optString("mID"));
        assertEquals("25", run.optString("durationSecond"));
        assertEquals("1.50", run.optString("distance"));
        assertEquals("95", run.optString("avgWATT"));
        // The link's id is the stored run id with "AAA" in front, Base64-encoded with NO_WRAP so
        // no line break ends up in the URL.
        String id = Base64.encodeToString(("AAA" + run.optString("id")).getBytes(), Base64.NO_WRAP);

        assertEquals("00:25", text(a, R.id.textView459));
        assertEquals("1.50", text(a, R.id.textView461));
        assertEquals("95", text(a, R.id.textView261));
        assertEquals("180", text(a, R.id.textView274));
        assertEquals("AM10:00~AM10:30", text(a, R.id.textView457));
        assertEquals("A", text(a, R.id.textView106));
        // button18 saves a route as a favourite, and it stays hidden on the plain result screen.
        assertEquals(View.GONE, a.findViewById(R.id.button18).getVisibility());

        // without a login each share button only says so
        a.findViewById(R.id.bar_img2).performClick();
        assertEquals(a.getString(R.string.toast_txt3), ShadowToast.getTextOfLatestToast());
        // No share intent is started while not logged in.
        assertNull(shadowOf(a).getNextStartedActivity());

        // loginflag true counts as logged in and unlocks the share buttons.
        app.getSharedPreferences("Fit_HI_WAY", 0).edit().putBoolean("loginflag", true).commit();
        // Facebook gets the bare link with no message, which is why assertLink is given an empty
        // prefix.
        Intent facebook = share(a, a.findViewById(R.id.bar_img2), "ride");
        assertEquals(ShareDialog.FACEBOOK_PACKAGE, facebook.getPackage());
        String link = facebook.getStringExtra(Intent.EXTRA_TEXT);
        assertLink("", link);
        assertTrue(link, link.endsWith("&id=" + id));
        String shared = WebPagesTest.page(link, null);
        // The fetched page shows the message and then one summary line. That line has the start
        // time, the machine as "iC", 1.50 km, 0 min for the 25-second workout and 120 cal.
        assertTrue(shared, shared.contains("<p>ride</p><p>2026/12/14 10:00:00 iC: 1.50 km, 0 min, 120 cal</p>"));

        Intent twitter = share(a, a.findViewById(R.id.bar_img3), "ride");
        assertEquals(TweetComposer.TWITTER_PACKAGE, twitter.getPackage());
        // Twitter gets the message, a space and the same link.
        assertEquals("ride " + link, twitter.getStringExtra(Intent.EXTRA_TEXT));

        Intent wechat = share(a, a.findViewById(R.id.bar_img4), "ride");
        assertEquals(WXAPIFactory.WECHAT_PACKAGE, wechat.getPackage());
        // WeChat gets the link alone, scene 1 and thumbnail bytes.
        assertEquals(link, wechat.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, wechat.getIntExtra("scene", -1));
        assertNotNull(wechat.getByteArrayExtra("thumbData"));

        Intent weibo = share(a, a.findViewById(R.id.bar_img5), "ride");
        assertEquals(WeiboShareSDK.WEIBO_PACKAGE, weibo.getPackage());
        // Weibo gets the message joined to the link with no separator, plus image bytes.
        assertLink("ride", weibo.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(weibo.getByteArrayExtra("imageData"));

        Intent chooser = share(a, a.findViewById(R.id.more), "ride");
        // The "more" button wraps the send intent in a chooser, so the text is read from its
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertLink("ride", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void gradeRules() {
        // bands are (lower, upper]: a speed on a limit gets the lower grade
        assertEquals("C", grade(0, "1", "25:00", "25"));
        assertEquals("B", grade(0, "1", "25:00", "25.1"));
        assertEquals("S", grade(0, "1", "45:00", "34"));
        assertEquals("SS", grade(0, "1", "45:00", "35.5"));
        // Meter type 2 has its own table: 16 km/h over 90 minutes gives A.
        assertEquals("A", grade(2, "1", "90:00", "16"));
        // any other gender, including none, takes the second tables
        assertEquals("B", grade(0, "", "30:00", "27"));
        assertEquals("A", grade(0, "2", "90:00", "25"));
        // three minute digits: "125:30" is 7530 seconds, the last band
        assertEquals("SS", grade(1, "", "125:30", "41"));
        // the rower has no table here
        assertEquals("", grade(3, "1", "25:00", "20"));
    }

    @Test
    public void routeResultShowsTheBaiduRouteImageUploadsAndSavesTheRoute() {
        // routemode01flag marks a route workout. mapType "1" and mapmode true make the screen show
        // the route view. The "image" extra carries a 40×30 PNG, and the screen shows it unscaled.
        MainActivity.metertype = 1;
        app.getSharedPreferences("Fit_HI_WAY", 0).edit().putString("acc_str", "route@example.com").commit();
        app.getSharedPreferences("GIYU", 0).edit().putBoolean("routemode01flag", true).putString("mapkind", "1")
                .putString("routePathString", "25.03,121.56;25.04,121.57").commit();
        Intent i = workout(Activity_sportresult_mapmode.class, "12:05", "20.00");
        i.putExtra("mpsid", "");
        i.putExtra("mpsSubject", "Lake");
        i.putExtra("mpsKM", "5.0");
        i.putExtra("mapType", "1");
        i.putExtra("mapmode", true);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        i.putExtra("image", png.toByteArray());
        Activity_sportresult_mapmode a = start(Activity_sportresult_mapmode.class, i);

        // mpsSubject and mpsKM are joined with no separator: "Lake" and "5.0" give "Lake5.0".
        assertEquals("Lake5.0", text(a, R.id.textView204));
        assertEquals(View.VISIBLE, a.findViewById(R.id.mapmodeview).getVisibility());
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageViewmap)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        // The uploaded run carries the route string from "routePathString" as its lnglat.
        assertEquals("25.03,121.56;25.04,121.57", BackEnd.store.find("rundata", "Email", "route@example.com").get(0).optString("lnglat"));

        // the route is saved as a favourite under the name given, once
        assertEquals(false, app.getSharedPreferences("GIYU", 0).getBoolean("routemode01flag", true));
        a.findViewById(R.id.button18).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The name field is found by walking the dialog's decor view with editText.
        editText(dialog.getWindow().getDecorView()).setText("Lake loop");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.workoutMessage01), ShadowToast.getTextOfLatestToast());
        // The favourite keeps the typed name, the map kind from the GIYU preferences and the
        // route.
        JSONObject favourite = BackEnd.store.find("favorpath", "Email", "route@example.com").get(0);
        assertEquals("Lake loop", favourite.optString("mpsSubject"));
        assertEquals("1", favourite.optString("mapkind"));
        assertEquals("25.03,121.56;25.04,121.57", favourite.optString("lnglat"));
    }

    @Test
    public void uploadWithoutTheServerSaysSo() {
        // With fithiwayUrl pointing where no connection can be made, the upload fails and the
        // screen shows toast_txt6 instead of the success toast.
        MainActivity.fithiwayUrl = "http://127.0.0.1:1";
        MainActivity.metertype = 0;
        Activity_sportresult a = start(Activity_sportresult.class, workout(Activity_sportresult.class, "00:25", "20"));
        assertEquals(a.getString(R.string.toast_txt6), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void airBikeResultGradesTheAirBike() {
        // Meter type 4 uses the air bike table: gender "1" at 26 km/h over "00:40" gives B, and
        // the run is stored with mID 20 and no map view.
        MainActivity.metertype = 4;
        app.getSharedPreferences("Fit_HI_WAY", 0).edit().putString("gender", "1").putString("acc_str", "airbike@example.com").commit();
        Activity_sportresult_airbike a = start(Activity_sportresult_airbike.class, workout(Activity_sportresult_airbike.class, "00:40", "26"));
        assertEquals("00:40", text(a, R.id.textView459));
        assertEquals("95", text(a, R.id.textView261));
        assertEquals("B", text(a, R.id.textView106));
        assertEquals(View.GONE, a.findViewById(R.id.mapmodeview).getVisibility());
        assertEquals("20", BackEnd.store.find("rundata", "Email", "airbike@example.com").get(0).optString("mID"));
    }

    @Test
    public void rowerResultShowsStrokesAndPaces() {
        MainActivity.metertype = 3;
        app.getSharedPreferences("Fit_HI_WAY", 0).edit().putString("acc_str", "rower@example.com").commit();
        Intent i = workout(Activity_sportresult_IRower.class, "05:00", "0");
        // avgTime500 "125" seconds must show as "02:05" and maxTime500 "110" as "01:50"; the plain
        // rower screen reads the stroke count from lowercase "stroke".
        i.putExtra("avgTime500", "125");
        i.putExtra("maxTime500", "110");
        i.putExtra("stroke", "321");
        Activity_sportresult_IRower a = start(Activity_sportresult_IRower.class, i);
        assertEquals("321", text(a, R.id.textView290));
        assertEquals("02:05", text(a, R.id.textView332));
        assertEquals("01:50", text(a, R.id.textView199));
        // The distance extra "1.50" shows as "1500", in metres rather than kilometres.
        assertEquals("1500", text(a, R.id.textView461));
        JSONObject run = BackEnd.store.find("rundata", "Email", "rower@example.com").get(0);
        assertEquals("19", run.optString("mID"));
        assertEquals("321", run.optString("stroke"));
    }

    @Test
    public void rowerRouteResultShowsTheSavedRouteImage() throws Exception {
        MainActivity.metertype = 3;
        // The rower route screen gets its image as a file path in "pathofBmp", not as bytes. The
        // width of 24 shows that this file was loaded.
        File file = new File(app.getCacheDir(), "FitHiWayMap.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent i = workout(Activity_sportresult_irower_mapmode.class, "05:00", "0");
        i.putExtra("mapType", "1");
        i.putExtra("avgTime500", "125");
        i.putExtra("maxTime500", "110");
        // This screen reads the stroke count from "Stroke" with a capital S, unlike the plain
        // rower screen.
        i.putExtra("Stroke", "222");
        i.putExtra("mapmode", true);
        i.putExtra("pathofBmp", file.getPath());
        Activity_sportresult_irower_mapmode a = start(Activity_sportresult_irower_mapmode.class, i);
        assertEquals("222", text(a, R.id.textView290));
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageViewmap)).getDrawable()).getBitmap();
        assertEquals(24, shown.getWidth());
    }
}
