/*
 * Turns an incoming Firebase data message into a system notification that opens
 * MotionPlanningActivity on the message's ContentData URL. onMessageReceived copies the text keys
 * into instance fields. sendNotification then starts a thread that reads those fields, downloads
 * the optional picture and posts the notification. The receiving call and the worker thread share
 * these fields, so a later message can overwrite them while an earlier thread is still running.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Filled from the message data in onMessageReceived and read by the notification thread.
     */
    String imageurl;
    String bigContentTitle;
    String summaryText;
    String contentTitle;
    String contentText;
    String type;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("FCM","onMessageReceived:"+remoteMessage.getFrom());
        Log.e("FCM","onMessageReceived:"+remoteMessage.getMessageType());

        // get returns null for a missing key, and toString then throws. The catch swallows this,
        // so keys after the missing one keep the previous message's values, or stay null for the
        // first message.
        try {
            imageurl = remoteMessage.getData().get("imageurl").toString();
            bigContentTitle = remoteMessage.getData().get("BigContentTitle").toString();
            summaryText  = remoteMessage.getData().get("SummaryText").toString();
            contentTitle = remoteMessage.getData().get("ContentTitle").toString();
            contentText = remoteMessage.getData().get("ContentText").toString();
            type = remoteMessage.getData().get("type").toString();
        } catch (Exception e) {

        }
        sendNotification(remoteMessage);

    }

    private void sendNotification(final RemoteMessage remoteMessage) {
        Log.e("FCM","onMessageReceived:"+remoteMessage.getData().toString());
        // Runs off the calling thread because getBitmapFromURL performs blocking network I/O.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(MyFirebaseMessagingService.this, MotionPlanningActivity.class);
                    if (type.equals("0")){
                    }
                    if (type.equals("２")){
                    }

                    // ContentData becomes the page URL and ContentTitle the title bar text. No
                    // subject extra is set, so the activity's button closes it. A missing key
                    // throws here, and the catch then posts no notification.
                    intent.putExtra("url", remoteMessage.getData().get("ContentData").toString());
                    intent.putExtra("title", remoteMessage.getData().get("ContentTitle").toString());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // With FLAG_ONE_SHOT the PendingIntent can be sent only once.
                    PendingIntent pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent,
                            PendingIntent.FLAG_ONE_SHOT);

                    Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    // An empty imageurl gives a plain text notification. A non-empty one prepares
                    // the big-picture style with its own title, summary and downloaded image.
                    if (!imageurl.equals("")) {

                        bigPictureStyle.setBigContentTitle(bigContentTitle);
                        bigPictureStyle.setSummaryText(summaryText);

                        BitmapFactory.decodeResource(MyFirebaseMessagingService.this.getResources(), R.drawable.logo_fcm);
                        bigPictureStyle.bigPicture(getBitmapFromURL(imageurl));
                    }

                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this)
                            .setSmallIcon(R.mipmap.logo_03)
                            .setContentTitle(contentTitle)    // 改變標題
                            .setContentText(contentText)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);
                    if (!imageurl.equals("")) {
                        //設置圖片
                        notificationBuilder.setStyle(bigPictureStyle);
                    }
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    // Uses the fixed id 0, so each new notification replaces the one already
                    // shown.
                    notificationManager.notify(0, notificationBuilder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Downloads and decodes an image from the given URL. It returns null when the connection
     * throws an IOException or when the data cannot be decoded, and the big-picture style then
     * shows no picture.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap mBitmap = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            mBitmap = BitmapFactory.decodeStream(input);
            return mBitmap;
        } catch (IOException e) {
            return mBitmap;
        }
    }


}
