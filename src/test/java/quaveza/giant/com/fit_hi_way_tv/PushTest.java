/*
 * Checks that push messages from both delivery paths end as exactly one notification whose tap
 * opens MotionPlanningActivity with the message's title and page. It also checks that a refreshed
 * push token is kept in settings and registered with the signed-in account on the fake back end.
 * Each test drives a service directly through Robolectric and then reads the shadow
 * NotificationManager. The open helper replays the notification's saved tap intent as a real
 * activity launch, so the extras checked are the ones a user's tap would deliver.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.iid.FirebaseInstanceId;

import quaveza.giant.com.fit_hi_way_tv.server.BackEnd;

/** Push messages (Firebase and GCM) become a notification that opens MotionPlanningActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private Notification waitForNotification() throws InterruptedException {
        // Polls up to 100 times with a 50 ms sleep, which gives the service about 5 s to post. The
        // loop stops as soon as any notification exists.
        for (int i = 0; i < 100 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Exactly one notification is required, so a duplicate post fails here instead of the test
        // silently checking only the first one.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        return shadowOf(nm).getAllNotifications().get(0);
    }

    /** Opens the notification's screen as a tap would and returns the page it loads. */
    private MotionPlanningActivity open(Notification n) {
        // getSavedIntent reads the Intent wrapped inside the PendingIntent, so the activity built
        // below gets the same component and extras that a tap would send.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MotionPlanningActivity.class.getName(), tap.getComponent().getClassName());
        return Robolectric.buildActivity(MotionPlanningActivity.class, tap).setup().get();
    }

    @Test
    public void firebaseMessageOpensItsPage() throws Exception {
        // The extras mirror the keys the messaging service reads from a data message. The image
        // and big-style fields are empty, so only the plain title, text and ContentData page
        // should show.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender")
                .putExtra("type", "1").putExtra("imageurl", "").putExtra("BigContentTitle", "")
                .putExtra("SummaryText", "").putExtra("ContentTitle", "New route")
                .putExtra("ContentText", "Ride it today").putExtra("ContentData", "http://127.0.0.1/route.asp");
        // startCommand hands the intent to the service as if the messaging library had delivered
        // it. The notification may be posted later, which is why waitForNotification polls.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);

        Notification n = waitForNotification();
        assertEquals("New route", shadowOf(n).getContentTitle().toString());
        assertEquals("Ride it today", shadowOf(n).getContentText().toString());
        MotionPlanningActivity page = open(n);
        assertEquals("New route", ((TextView) page.findViewById(R.id.textView1)).getText().toString());
        // ContentData must reach the page's WebView as the last loaded URL, not only the
        // notification.
        assertEquals("http://127.0.0.1/route.asp", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void gcmMessageOpensItsPageUnlessTurnedOff() throws Exception {
        // The GCM payload is one JSON string under "message". Per the assertion below, Subject
        // rather than Title becomes the notification title.
        Intent push = new Intent().putExtra("message", "{\"Type\":\"0\",\"Title\":\"News\",\"Url\":\"http://127.0.0.1/n.asp\","
                + "\"BigImage\":\"\",\"Content\":\"Read it\",\"Subject\":\"Weekly news\"}");
        // With view_notifi set to 1 the same message must post nothing. commit is used instead of
        // apply so the value is written before the service reads it.
        app.getSharedPreferences("Fit_HI_WAY", 0).edit().putInt("view_notifi", 1).commit();
        // onHandleIntent is called directly on the test thread instead of through the
        // IntentService worker, so the suppressed case can be checked right after it returns.
        Robolectric.buildIntentService(GcmIntentService.class, push).get().onHandleIntent(push);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        app.getSharedPreferences("Fit_HI_WAY", 0).edit().putInt("view_notifi", 0).commit();
        Robolectric.buildIntentService(GcmIntentService.class, push).get().onHandleIntent(push);
        Notification n = waitForNotification();
        assertEquals("Weekly news", shadowOf(n).getContentTitle().toString());
        MotionPlanningActivity page = open(n);
        assertNotNull(page);
        assertEquals("http://127.0.0.1/n.asp", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void newPushTokenIsKeptAndSentWithTheAccount() throws Exception {
        // The back end must run before the token service starts, because the service sends the
        // token together with the stored account.
        BackEnd.start();
        app.getSharedPreferences("Fit_HI_WAY", 0).edit().putString("acc_str", "ann@example.com").commit();
        Robolectric.buildService(MyInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        // The token is read from the same FirebaseInstanceId instance the service used, so both
        // sides see one value.
        final String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, app.getSharedPreferences("Fit_HI_WAY", 0).getString("token_DeviceID", ""));
        // Registration reaches the store asynchronously, so the test waits until exactly one
        // device row carries the token before reading its Email.
        Idle.until(() -> BackEnd.store.find("device", "mpDeviceID", token).size() == 1);
        assertEquals("ann@example.com", BackEnd.store.find("device", "mpDeviceID", token).get(0).getString("Email"));
    }
}
