/*
 * Turns an incoming push message into a single status-bar notification. onHandleIntent copies the
 * intent's extras into a JSON object and passes its "message" string to sendNotification.
 * sendNotification parses that string as a second JSON object holding Type, Title, Url, BigImage,
 * Content and Subject. Unless the "view_notifi" preference is 1, it builds a notification that
 * opens MotionPlanningActivity with the URL, title and content; for Type "1" it also downloads
 * BigImage through getBitmapFromURL. Every notification uses the same id, so a new message
 * replaces the one already shown.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GcmIntentService extends IntentService {

    /**
     * Reusing this one id makes each notify call overwrite the previous notification instead of
     * stacking a new one.
     */
    public static final int NOTIFICATION_ID = 1;

    public GcmIntentService() {
        // IntentService uses this string as the name of its worker thread. onHandleIntent and the
        // image download it triggers run on that thread, not the main thread.
        super("55059547491");
    }

    @Override
    protected void onHandleIntent(Intent intent) {


        Bundle extras = intent.getExtras();
        // An intent with empty extras is ignored and nothing is shown.
        if (!extras.isEmpty()) {
            try {
                // Each extra is copied by key into a JSON object.
                JSONObject jo = new JSONObject();
                for (String key : extras.keySet()) {
                    jo.put(key, extras.get(key));
                }
                // getString throws JSONException when "message" is absent, so such a push is only
                // logged and produces no notification.
                String message=jo.getString("message");

                sendNotification(message);


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void sendNotification(String msg) {


        SharedPreferences settings= getSharedPreferences("Fit_HI_WAY", 0);
        int view_notifi=settings.getInt("view_notifi", 0) ;
        // Only the exact value 1 turns notifications off; the default 0 and any other value let
        // them through.
        if(view_notifi!=1){
            String title="";
            String url="";
            String content="";
            String Subject="";
            String BigImage="";
            try {


                // All six keys are required. If any is missing, getString throws, the catch below
                // logs it, and no notification is posted.
                JSONObject jo1 = new JSONObject(msg);
                String type=jo1.getString("Type");
                title=jo1.getString("Title");
                url=jo1.getString("Url");
                BigImage=jo1.getString("BigImage");
                content=jo1.getString("Content");
                Subject=jo1.getString("Subject");


                    Intent intent1 = new Intent(this, MotionPlanningActivity.class);
                    intent1.putExtra("url", url);
                    intent1.putExtra("title", title);
                    intent1.putExtra("Content", content);

                    // With request code 0 and FLAG_UPDATE_CURRENT, one pending intent is reused
                    // and its extras are replaced by the newest message's values.
                    final PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                            intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(this);

                    mBuilder.setTicker("Fit Hi Way-" + title);
                    mBuilder.setContentTitle(Subject);
                    mBuilder.setContentText(content);

                    mBuilder.setSmallIcon(R.mipmap.logo_03);


                    // Type "1" shows the BigImage as an expanded picture
                    if(!type.equals("0")){
                        // Type "0", and any value other than "1", keeps the default style and
                        // skips the network fetch.
                        if(type.equals("1")) {
                            NotificationCompat.BigPictureStyle bpstyle = new NotificationCompat.BigPictureStyle();
                            Bitmap big = getBitmapFromURL(BigImage);
                            bpstyle.bigPicture(big);
                            mBuilder.setStyle(bpstyle);
                        }
                    }

                    mBuilder.setAutoCancel(true);
                    mBuilder.setContentIntent(contentIntent);
                    NotificationManager mNotificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());



            } catch (JSONException e1) {
                e1.printStackTrace();
            }



        }


    }




    /**
     * Connects to src, decodes the response stream into a Bitmap and returns it. Any IOException,
     * including a malformed URL, yields null, and BitmapFactory also returns null for bytes it
     * cannot decode.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            return null;
        }
    }







}
