/*
 * Starts a link to the bike named in each start intent and relays bytes between app broadcasts and
 * that link. The SEND receiver is registered for the whole life of the service and hands each byte
 * array to the current ADBluetoothLink. The link calls back onLinkState and onLinkRead, which
 * become STATUS and RECEIVE broadcasts limited to this app's package. A start with a device closes
 * the old link before opening the next, so at most one link is held.
 */
package com.api;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.cynovia.cyapi.ADBluetoothLink;
import com.cynovia.cyapi.ADFunction;

/**
 * The bikes' link (action com.api.ADBluetoothService, extra "BluetoothDevice"). It carries the
 * broadcasts of ADSpinningBikeController and GCAIRBIKEgBikeController: the byte arrays of
 * com.cynovia.BluetoothService.SEND go to the bike, what the bike sends comes back as
 * com.cynovia.BluetoothService.RECEIVE, and com.cynovia.BluetoothService.STATUS tells 1 and then
 * 2 once the link is up, 4 when it is lost.
 */
public class ADBluetoothService extends Service implements ADBluetoothLink.Owner {
    public static final String SEND = "com.cynovia.BluetoothService.SEND";
    public static final String RECEIVE = "com.cynovia.BluetoothService.RECEIVE";
    public static final String STATUS = "com.cynovia.BluetoothService.STATUS";

    /** The bike chosen in the device list. */
    public static BluetoothDevice mDevice;
    /** True while a bike link is up; callers clear it when they disconnect. */
    public static boolean ogflag = false;
    public static Context myContext;

    private ADBluetoothLink mLink;
    /**
     * Set on StateConnected and cleared on loss or close, so a StateNone report sends 4 only if
     * the link had come up; a close before connecting reports nothing.
     */
    private boolean mUp = false;

    private final BroadcastReceiver mSendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            byte[] data = intent.getByteArrayExtra(SEND);
            if (mLink != null) {
                // Both writes are called, and each returns at once when its own transport is not
                // set up (no LE characteristic, no serial stream), so the bytes go out over the
                // transport the link settled on.
                mLink.writeLe(data);
                mLink.writeClassic(data);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // RECEIVER_NOT_EXPORTED only exists from API 33; with it, only broadcasts from this app
        // reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mSendReceiver, new IntentFilter(SEND), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mSendReceiver, new IntentFilter(SEND));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without the device extra, leaves the current link untouched.
        BluetoothDevice device = intent == null ? null : (BluetoothDevice) intent.getParcelableExtra("BluetoothDevice");
        if (device != null) {
            mDevice = device;
            close();
            mLink = new ADBluetoothLink(this, device, this);
            mLink.open();
        }
        // START_NOT_STICKY: a killed process does not bring the service back until it is started
        // again.
        return START_NOT_STICKY;
    }

    private void close() {
        if (mLink != null) {
            mLink.close();
            mLink = null;
        }
        mUp = false;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mSendReceiver);
        close();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onLinkState(ADFunction.ServiceState state) {
        if (state == ADFunction.ServiceState.StateConnected) {
            mUp = true;
            ogflag = true;
            status(1);
            status(2);
        } else if (mUp && state == ADFunction.ServiceState.StateNone) {
            mUp = false;
            status(4);
        } else if (state == ADFunction.ServiceState.StateConnectFail) {
            status(4);
        }
    }

    public void onLinkRead(byte[] data) {
        Intent i = new Intent(RECEIVE);
        // setPackage keeps the data broadcast inside this app, as status() does for states.
        i.setPackage(getPackageName());
        i.putExtra(RECEIVE, data);
        sendBroadcast(i);
    }

    private void status(int s) {
        Intent i = new Intent(STATUS);
        i.setPackage(getPackageName());
        i.putExtra(STATUS, s);
        sendBroadcast(i);
    }
}
