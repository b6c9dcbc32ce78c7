// Stand-in for Firebase's FirebaseInstanceIdService (not on Maven Central): a service that calls
// onTokenRefresh each time it is started (action com.google.firebase.INSTANCE_ID_EVENT), as the
// SDK does when the app's push token is new or changed.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
