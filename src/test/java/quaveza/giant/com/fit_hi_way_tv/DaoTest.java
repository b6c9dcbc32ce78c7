/*
 * Checks the data-access classes end to end against a local HTTP back end started before each
 * test. Each DAO's getJsonContent posts a request built from the shared preferences and returns
 * the raw reply; its getNewsListFromJson then turns that reply into the lists the screens use.
 * setUp seeds the preferences the DAOs read: account, client id, meter id and unit. The tests then
 * read BackEnd.received to check the form fields each DAO sent for its path. Writes go through
 * post, which encodes forms the way the app does, so a test can create data on the server and then
 * see it through a DAO.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import quaveza.giant.com.fit_hi_way_tv.server.BackEnd;

/** The DAOs against the running back-end stand-in: the request they send and what they make of the answer. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    Context context;
    SharedPreferences settings;
    String base;

    @Before
    public void setUp() {
        // The returned base URL is put in front of every path the tests post to. It also appears
        // in the URLs the server sends back, as the news and picture assertions show.
        base = BackEnd.start();
        context = RuntimeEnvironment.getApplication();
        // Mode 0 is MODE_PRIVATE; the DAOs read their account and device values from this file, as
        // the asserts on the sent fields confirm.
        settings = context.getSharedPreferences("Fit_HI_WAY", 0);
        // commit writes synchronously, so the values are in place before any DAO reads them.
        // view_km 1 is what later reaches the server as mpUnit.
        settings.edit().putString("acc_str", "dao@test.example").putString("clientid", "05")
                .putString("MeterId", "c8").putInt("view_km", 1).commit();
    }

    /** Posts a form as the app's screens do and returns the answer. */
    String post(String path, String... pairs) throws Exception {
        HttpPost request = new HttpPost(base + path);
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        // The varargs alternate name and value; an odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < pairs.length; i += 2) form.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        request.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
        // The body is returned whatever the status code. Each call uses a new DefaultHttpClient,
        // so no cookies carry from one post to the next.
        return EntityUtils.toString(new DefaultHttpClient().execute(request).getEntity());
    }

    @Test
    public void newsListCarriesTheDeviceAndOpensOnTheServer() throws Exception {
        GetNewsDAO dao = new GetNewsDAO();
        // getJsonContent both sends the request and returns the raw reply, so it must run before
        // the parser has anything to read.
        ArrayList<NewsElements> news = dao.getNewsListFromJson(dao.getJsonContent(context));

        // This is the request the server recorded for the path. The field arrives as lower-case
        // meterid, although the preference key is MeterId.
        BackEnd.Request sent = BackEnd.received.get("/app/NewsList.asp");
        assertEquals("dao@test.example", sent.get("Email"));
        assertEquals("05", sent.get("clientid"));
        assertEquals("c8", sent.get("meterid"));
        assertEquals(3, news.size());
        assertEquals("Winter riding season", news.get(0).getSubject());
        // The news links come back under the same base, so a link opens on the server this test
        // started.
        assertEquals(base + "/news/31", news.get(0).getNewsURL());
    }

    @Test
    public void failuresGiveEmptyForAnErrorStatusAndXForNoConnection() {
        // fithiwayUrl is the static the DAOs build their URLs from. An unknown path gives an error
        // status, which getJsonContent reports as an empty string.
        MainActivity.fithiwayUrl = base + "/gone";
        assertEquals("", new GetNewsDAO().getJsonContent(context));
        assertEquals("", new GetTargetDAO().getJsonContent(context));
        // Nothing listens on port 1 of the loopback address, so the connection fails and the DAOs
        // return "x" instead of throwing.
        MainActivity.fithiwayUrl = "http://127.0.0.1:1";
        assertEquals("x", new GetNewsDAO().getJsonContent(context));
        assertEquals("x", new GetCustomCustomDAO().getJsonContent(context));
        assertEquals("x", new GetgetDefaultmapsDAO01().getJsonContent(context, "0"));
        // Both failure markers, "x" and the empty string, parse to empty lists, so callers need no
        // separate check before parsing.
        assertTrue(new GetNewsDAO().getNewsListFromJson("x").isEmpty());
        assertTrue(new GetgetDefaultmapsDAO().getNewsListFromJson("").isEmpty());
    }

    @Test
    public void officialTargetsAndWorkouts() {
        GetTargetDAO targets = new GetTargetDAO();
        ArrayList<ArrayList<String>> rows = targets.getNewsListFromJson(targets.getJsonContent(context));
        // The view_km value of 1 set in setUp is sent as mpUnit.
        assertEquals("1", BackEnd.received.get("/app/getfitnessoffical.asp").get("mpUnit"));
        assertEquals(3, rows.size());
        assertEquals("[1, Distance, 10, 1]", rows.get(0).toString());

        GetCustomSportDAO workouts = new GetCustomSportDAO();
        ArrayList<String> flat = workouts.getNewsListFromJson(workouts.getJsonContent(context));
        // This parser flattens its reply instead of nesting rows. 18 entries are six workouts of
        // three fields each, and subList(3, 6) is the second workout.
        assertEquals(18, flat.size());
        assertEquals("[1, 502, Hill climb]", flat.subList(3, 6).toString());
    }

    @Test
    public void ownWorkoutsAreListedUntilDeleted() throws Exception {
        // Creates an own workout through the same form the app posts; the DAO then lists it under
        // the id the server assigned.
        post("/app/defineworkuser.asp", "Email", "dao@test.example", "dfwSubject", "Mine", "dfwSubTitle", "short",
                "dfwMIN", "15", "dfwCal", "90", "dfwKM", "5", "dfwHR", "120", "dfwWT", "100", "dfwDG", "2", "dfwLV", "3");
        GetCustomCustomDAO dao = new GetCustomCustomDAO();
        ArrayList<ArrayList<String>> rows = dao.getNewsListFromJson(dao.getJsonContent(context));
        assertEquals(1, rows.size());
        String id = rows.get(0).get(0);
        // The row order differs from the posted order. After id, subject and subtitle come minutes
        // 15 and calories 90, then HR 120 and WT 100 ahead of KM 5, then DG and LV.
        assertEquals("[" + id + ", Mine, short, 15, 90, 120, 100, 5, 2, 3]", rows.get(0).toString());

        post("/app/deldefineworkuser.asp", "Email", "dao@test.example", "dfwid", id);
        // After the delete, the same DAO call yields an empty list.
        assertTrue(dao.getNewsListFromJson(dao.getJsonContent(context)).isEmpty());
    }

    @Test
    public void routesOfEachKindAndTheUsersOwn() throws Exception {
        GetgetDefaultmapsDAO maps = new GetgetDefaultmapsDAO();
        ArrayList<ArrayList<String>> rows = maps.getNewsListFromJson(maps.getJsonContent(context, "1"));
        // The string argument of getJsonContent is sent as mapkind.
        assertEquals("1", BackEnd.received.get("/app/getmaps.asp").get("mapkind"));
        assertEquals(2, rows.size());
        assertEquals("711", rows.get(0).get(0));
        assertEquals("1", rows.get(0).get(5));
        // Column 6 is the picture's full URL under the server's base.
        assertEquals(base + "/pic/map711.png", rows.get(0).get(6));

        GetgetIRowerDefaultmapsDAO rower = new GetgetIRowerDefaultmapsDAO();
        rows = rower.getNewsListFromJson(rower.getJsonContent(context, "0"));
        assertEquals(1, rows.size());
        assertEquals("River row", rows.get(0).get(1));

        // mpsKM is blank, yet the route is later listed at 1.11 km. That length comes from the
        // points: 25.0 to 25.01 is 0.01 degree of latitude, about 1.11 km.
        post("/app/savefavorpath.asp", "Email", "dao@test.example", "mpsSubject", "Home loop", "mapkind", "0",
                "lnglat", "25.0,121.5;25.01,121.5", "mpsKM", "");
        GetgetDefaultmapsDAO01 own = new GetgetDefaultmapsDAO01();
        rows = own.getNewsListFromJson(own.getJsonContent(context, "0"));
        assertEquals(1, rows.size());
        assertEquals("Home loop", rows.get(0).get(1));
        assertEquals("1.11", rows.get(0).get(3));
        // Own routes are separated by map kind, so the route saved with mapkind 0 does not appear
        // for kind 1.
        assertTrue(own.getNewsListFromJson(own.getJsonContent(context, "1")).isEmpty());
    }

    @Test
    public void routePictureIsDownloadedOnceAndThenReadFromStorage() throws Exception {
        String url = base + "/pic/map712.png";
        // AsyncTasks now run inline, so the picture download finishes before getURLSImage returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The first call returns null while it stores the picture in external storage under the
        // given name. The second call finds that file and decodes it into a 64-pixel-wide bitmap.
        assertEquals(null, new CacheImage().getURLSImage("map712.png", url));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "map712.png").length() > 0);
        Bitmap picture = new CacheImage().getURLSImage("map712.png", url);
        assertEquals(64, picture.getWidth());
    }
}
