/*
 * Drives one exercise bike session over one of three transports. It starts a Bluetooth service or
 * a wired adapter, exchanges checksummed 0xF0-prefixed frames with the bike, and turns the replies
 * into sport data, heart-rate alerts and a workout summary for one registered listener. Broadcast
 * receivers feed incoming bytes into a shared buffer, which processReceiveData splits into frames
 * for verificationMessage; that method both validates and interprets each frame. Once the
 * transport reports status 2, a one-second timer sends requests chosen by the handshake state, and
 * a 500 ms timer advances time, calories and distance while a workout runs. Callers connect, wait
 * for the handshake to allow commands, then start, pause, resume or stop; listener callbacks are
 * posted to the main thread through empty AsyncTasks.
 */
package com.api;

import com.api.constants.ADSpinningBikeConnectionStatus;
import com.api.constants.ADSpinningBikeStatus;
import android.app.ActivityManager;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.cynovia.cyapi.ADSportData;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;
import com.issc.Bluebit;
import com.issc.impl.LeService;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Process-wide singleton reached through getInstance. Its state is shared by broadcast receivers,
 * two timer threads and caller methods; only the receive buffer is touched inside a lock.
 */
public class ADSpinningBikeController {

    /**
     * Transport choice. Both Bluetooth values start the same service intent in connectSpinningBike
     * and are shut down the same way, while ComWire routes through ADComWireAdapter.
     */
    public enum ServiceInterface {
        ServiceInterfaceBluetooth, ServiceInterfaceComWire, ServiceInterfaceBluetooth_LE,
    }

    /**
     * Static, so the choice persists between calls and must be set before connectSpinningBike.
     * Changing it with setServiceInterface leaves connection and bike status untouched, unlike
     * setComWireAdapter.
     */
    public static ServiceInterface mServiceInterface = ServiceInterface.ServiceInterfaceBluetooth;

    private static ADSpinningBikeController mInstance = null;

    /**
     * Needed for the wired transport: connectSpinningBike skips that branch while this is null,
     * and sendCommand then drops frames without error.
     */
    private ADComWireAdapter mComWireAdapter;

    public int meterclas = 0;

    /**
     * Compared against named constants, but setConnectionStatusChanged calls also assign raw
     * numbers to it. connectSpinningBike only acts when it is NotOpen, Closed or Error.
     */
    private int mConnectionStatus = ADSpinningBikeConnectionStatus.NotOpen;
    private int mSpinningBikeStatus = ADSpinningBikeStatus.Stop;
    private ADTarget mTarget = null;
    /**
     * Live readings, replaced by a fresh instance on close. Listeners and getSportData always
     * receive clones, so later edits here do not reach them.
     */
    private ADSportData mSportData = new ADSportData();
    /**
     * Filled by updateWorkoutSummary when a workout stops; its start time is stamped by
     * recordStartTime at each start.
     */
    public ADWorkoutSummary mWorkoutSummary = new ADWorkoutSummary();

    private StatusBroadcastReceiver mStatusBroadcastReceiver = new StatusBroadcastReceiver();
    private ReceiveBroadcastReceiver mReceiveBroadcastReceiver = new ReceiveBroadcastReceiver();

    private Context mApplicationContext = null;
    private Timer mCommandTimer = null;
    private Timer mTimeChangeTimer = null;

    /**
     * Collects raw bytes across RECEIVE broadcasts, because one frame may arrive split or several
     * may arrive together. processReceiveData consumes complete frames from it.
     */
    private ByteArrayBuffer mReceiveData = new ByteArrayBuffer(1024);

    /**
     * Becomes true only after a B0 reply carrying the expected meter id. Until then the command
     * timer keeps sending the connect check, and the start, pause, resume and stop calls are
     * ignored.
     */
    private Boolean mCanSendCommand = false;
    private Boolean mIsHandPulseEnable = false;
    private Boolean mIsHeartRateBeltEnable = false;
    private Boolean mIsHeartRateModeEnable = false;
    /**
     * Switches the Open-state timer from connect checks (A0) to sport-data requests (A2). It is
     * true from Start until Stop.
     */
    private Boolean mToSendAskSportData = false;
    /**
     * Heart-rate alert state. Step one marks that the pulse entered the band just under the
     * target; step two holds the moment the pulse first reached the target and drives the
     * 300-second auto stop.
     */
    private Boolean mHrStepOneReminded = false;
    private Date mHrStepTwoRemindedTime = null;
    /**
     * Start of the current running stretch. It is reset on every Start, including a resume, so
     * elapsed time is this stretch plus mBeforePauseRunningSeconds.
     */
    private Date mStartTime = null;
    /**
     * Whole seconds run before the last pause. Each pause truncates, so a 90.9 s stretch adds 90.
     */
    private int mBeforePauseRunningSeconds = 0;
    /**
     * Running totals added by the 500 ms timer; the sport data shows either these totals or the
     * remainder to a target.
     */
    private float mSumCalories;
    private float mSumDistance;

    private ADSpinningBikeActionListener mListener = null;
    private ADSpinningBikeBackgroundDisconnectListener mBackgroundDisconnectListener = null;

    /**
     * Non-null from connect until close for the Bluetooth transports, and isServiceInterfaceInited
     * relies on that.
     */
    private Intent mServiceIntent = null;

    /**
     * Two lowercase hex digits taken from the B0 reply and inserted into every outgoing frame.
     * They are reset to "00" whenever the service reports status 2.
     */
    private String mClientId = "00";
    private String mMeterId = "00";

    /**
     * Set by getLogo; it keeps its old value when no logo is found.
     */
    private int mLogoresourceId = 0;

    /**
     * The value 1 selects the wired heart-rate belt read by ADHeartRateReader; any other value
     * uses the pulse reported by the bike.
     */
    private int mHeartRateSensorType = 0;
    /**
     * Created on Start or on a headset plug while the sensor type is 1, and interrupted and
     * cleared on Stop or on unplug.
     */
    private ADHeartRateReader mHeartRateReader = null;

    public int getLogoResourceId() {
        return mLogoresourceId;
    }

    /**
     * Recomputes the heart-rate mode at once so the listener hears of any change. A reader is only
     * created on the next Start or headset plug.
     */
    public void setHeartRateSensorType(int heartRateSensorType) {
        mHeartRateSensorType = heartRateSensorType;
        updateHeartRateMode();
    }

    /**
     * Starts a connection only from NotOpen, Closed or Error. Any other state, a null context, or
     * a missing device or adapter for the chosen transport makes the call do nothing. It keeps the
     * application context, registers the status and receive receivers, and starts the transport.
     * Progress then arrives as STATUS broadcasts, which StatusBroadcastReceiver handles.
     */
    public void connectSpinningBike(Context applicationcontext, BluetoothDevice bluetoothDevice) {

        Log.e("SDS", "connectSpinningBike" + mConnectionStatus + "  " + mConnectionStatus + "  "
                + mConnectionStatus);

        if (mConnectionStatus == ADSpinningBikeConnectionStatus.NotOpen
                || mConnectionStatus == ADSpinningBikeConnectionStatus.Closed
                || mConnectionStatus == ADSpinningBikeConnectionStatus.Error) {
            Log.e("SDS", "connectSpinningBike");

            if (applicationcontext != null && bluetoothDevice != null
                    && mServiceInterface == ServiceInterface.ServiceInterfaceBluetooth) {
                Log.e("SDS", "ServiceInterfaceBluetooth()");
                mApplicationContext = applicationcontext.getApplicationContext();

                // A wired headset present at connect time counts as the heart-rate belt being
                // plugged in; later changes come from mHeadsetPlugReceiver.
                AudioManager am = (AudioManager) mApplicationContext
                        .getSystemService(Context.AUDIO_SERVICE);
                mIsHeartRateBeltEnable = am.isWiredHeadsetOn();

                // Must run after the belt flag is set, so the listener learns the initial mode.
                updateHeartRateMode();

                IntentFilter statusfilter = new IntentFilter(
                        "com.cynovia.BluetoothService.STATUS");
                registerInternalReceiver(mStatusBroadcastReceiver, statusfilter);

                IntentFilter receiverfilter = new IntentFilter(
                        "com.cynovia.BluetoothService.RECEIVE");
                registerInternalReceiver(mReceiveBroadcastReceiver, receiverfilter);

                IntentFilter headsetPlug = new IntentFilter();
                headsetPlug.addAction(AudioManager.ACTION_HEADSET_PLUG);
                mApplicationContext.registerReceiver(mHeadsetPlugReceiver, headsetPlug);

                // The package name limits the intent to this app's service. The device travels as
                // a parcelable extra in the bundle.
                mServiceIntent = new Intent("com.api.ADBluetoothService");
                mServiceIntent.setPackage(applicationcontext.getPackageName());
                Bundle bundle = new Bundle();
                bundle.putParcelable("BluetoothDevice", bluetoothDevice);
                mServiceIntent.putExtras(bundle);

                mApplicationContext.startService(mServiceIntent);
            } else if (applicationcontext != null && mComWireAdapter != null
                    && mServiceInterface == ServiceInterface.ServiceInterfaceComWire) {
                // The wired path registers the same two receivers but no headset receiver, so belt
                // state is not tracked here.
                mApplicationContext = applicationcontext.getApplicationContext();

                updateHeartRateMode();

                IntentFilter statusfilter = new IntentFilter(
                        "com.cynovia.BluetoothService.STATUS");
                registerInternalReceiver(mStatusBroadcastReceiver, statusfilter);

                IntentFilter receiverfilter = new IntentFilter(
                        "com.cynovia.BluetoothService.RECEIVE");
                registerInternalReceiver(mReceiveBroadcastReceiver, receiverfilter);

                // The adapter received this controller through setFunction in setComWireAdapter,
                // which lets it report back.
                mComWireAdapter.connect();
            } else if (applicationcontext != null && bluetoothDevice != null
                    && mServiceInterface == ServiceInterface.ServiceInterfaceBluetooth_LE) {
                // Same steps as the Classic branch, including the same service action.
                Log.e("SDS", "connectSpinningBikeBLE()");
                mApplicationContext = applicationcontext.getApplicationContext();

                AudioManager am = (AudioManager) mApplicationContext
                        .getSystemService(Context.AUDIO_SERVICE);
                mIsHeartRateBeltEnable = am.isWiredHeadsetOn();

                updateHeartRateMode();

                IntentFilter statusfilter = new IntentFilter(
                        "com.cynovia.BluetoothService.STATUS");
                registerInternalReceiver(mStatusBroadcastReceiver, statusfilter);

                IntentFilter receiverfilter = new IntentFilter(
                        "com.cynovia.BluetoothService.RECEIVE");
                registerInternalReceiver(mReceiveBroadcastReceiver, receiverfilter);

                IntentFilter headsetPlug = new IntentFilter();
                headsetPlug.addAction(AudioManager.ACTION_HEADSET_PLUG);
                mApplicationContext.registerReceiver(mHeadsetPlugReceiver, headsetPlug);

                mServiceIntent = new Intent("com.api.ADBluetoothService");
                mServiceIntent.setPackage(applicationcontext.getPackageName());
                Bundle bundle = new Bundle();
                bundle.putParcelable("BluetoothDevice", bluetoothDevice);
                mServiceIntent.putExtras(bundle);

                mApplicationContext.startService(mServiceIntent);

            }
        }
    }

    /**
     * On API 33 and later a dynamically registered receiver must declare whether it is exported.
     * RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
     */
    private void registerInternalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mApplicationContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mApplicationContext.registerReceiver(receiver, filter);
        }
    }

    /**
     * Notifies the listener only on a real change, so repeated calls with the same inputs stay
     * silent.
     */
    private void updateHeartRateMode() {
        boolean isHeartRateModeEnable = getIsHeartRateModeEnable();
        if (mIsHeartRateModeEnable != isHeartRateModeEnable) {
            mIsHeartRateModeEnable = isHeartRateModeEnable;
            if (mListener != null) {
                mListener.onSpinningBikeHeartRateModeEnableChange(mIsHeartRateModeEnable);
            }
        }
    }

    public void setActionListener(ADSpinningBikeActionListener listener) {
        mListener = listener;
    }

    public void setBackgroundDisconnectListener(ADSpinningBikeBackgroundDisconnectListener listener) {
        mBackgroundDisconnectListener = listener;
    }

    /**
     * Calls a no-argument listener method by name through reflection. The empty background step
     * exists only so that onPostExecute delivers the call on the main thread. If the name is
     * misspelled or the listener throws, the error is caught and its text is passed to
     * Bluebit.writeToFile.
     */
    private void invokeListenerVoidMethod(final String name) {

        final AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                super.onPostExecute(null);

                if (mListener != null) {
                    try {
                        Method method = ADSpinningBikeActionListener.class.getMethod(name);
                        method.invoke(mListener);
                    } catch (Exception e) {
                        Bluebit.writeToFile(e.toString(), null);
                    }
                }
            }

        };

        task.execute((Void) null, (Void) null, (Void) null);
    }

    /**
     * Double-checked lazy creation. The outer check skips locking once the instance exists; the
     * inner check stops two racing threads from each creating one.
     */
    public static ADSpinningBikeController getInstance() {
        if (mInstance == null) {
            synchronized (ADSpinningBikeController.class) {
                if (mInstance == null) {
                    mInstance = new ADSpinningBikeController();
                }
            }
        }
        return mInstance;
    }

    private ADSpinningBikeController() {

    }

    public int getSpinningBikeConnectionStatus() {
        return mConnectionStatus;
    }

    public int getSpinningBikeStatus() {
        return mSpinningBikeStatus;
    }

    /**
     * Example: with sensor type 1 and a headset plugged in, this is true even if the bike reports
     * hand pulse as off.
     */
    public boolean getIsHeartRateModeEnable() {
        return (mHeartRateSensorType == 1) ? (mIsHeartRateBeltEnable)
                : (mIsHandPulseEnable);
    }

    // this method is to check size of special command
    public static int checkSize(byte[] data) {
        // Scans for the 0xF0 header followed by a command byte from B0 to B9, and returns the
        // length that command's frame should have. When several headers appear, the last one wins;
        // B6 to B9, or no header at all, give 0. The signed comparison works because 0xB0 to 0xB9
        // all cast to negatives, from -80 to -71.
        Log.e("READ", "READ");
        int expectedLength = 0;
        // The data is copied into a buffer only to use byteAt; the input array is not changed.
        ByteArrayBuffer bab = new ByteArrayBuffer(1024);
        bab.append(data, 0, data.length);

        if (bab.length() >= 2) {
            for (int i = 0; i < (bab.length() - 1); i++) {
                if ((bab.byteAt(i)) == (byte) (0xf0) && bab.byteAt(i + 1) >= (byte) (0xb0)
                        && bab.byteAt(i + 1) <= (byte) (0xb9)) {
                    if (bab.byteAt(i + 1) == (byte) (0xb0)) {
                        expectedLength = 5;
                    } else if (bab.byteAt(i + 1) == (byte) (0xb1)) {
                        expectedLength = 7;
                    } else if (bab.byteAt(i + 1) == (byte) (0xb2)) {
                        expectedLength = 19;
                    } else if (bab.byteAt(i + 1) == (byte) (0xb3)) {
                        expectedLength = 13;
                    } else if (bab.byteAt(i + 1) == (byte) (0xb4)) {

                        expectedLength = 6;
                    } else if (bab.byteAt(i + 1) == (byte) (0xb5)) {
                        expectedLength = 6;
                    }
                }
            }
        }
        return expectedLength;
    }

    /**
     * Repeatedly finds the first header whose frame is complete, then verifies and applies it and
     * trims the buffer, until no complete frame remains. On success everything up to and including
     * the frame is dropped, so stray bytes before a header are discarded. On a failed checksum,
     * everything up to and including the header pair is dropped, so a later header inside the
     * rejected bytes can still be found.
     */
    private void processReceiveData() {
        boolean ifContinue;
        do {
            ifContinue = false;

            if (mReceiveData.length() >= 2) {
                int iLongth = 0;
                for (int i = 0; i < (mReceiveData.length() - 1); i++) {
                    if ((mReceiveData.byteAt(i)) == (byte) (0xf0)
                            && mReceiveData.byteAt(i + 1) >= (byte) (0xb0)
                            && mReceiveData.byteAt(i + 1) <= (byte) (0xb9)) {

                        int j = i;

                        if (mReceiveData.byteAt(i + 1) == (byte) (0xb0)) {
                            iLongth = 5;
                        } else if (mReceiveData.byteAt(i + 1) == (byte) (0xb1)) {
                            iLongth = 7;
                        } else if (mReceiveData.byteAt(i + 1) == (byte) (0xb2)) {
                            iLongth = 19;
                        } else if (mReceiveData.byteAt(i + 1) == (byte) (0xb3)) {
                            iLongth = 13;
                        } else if (mReceiveData.byteAt(i + 1) == (byte) (0xb4)) {

                            iLongth = 6;
                        } else if (mReceiveData.byteAt(i + 1) == (byte) (0xb5)) {
                            iLongth = 6;
                        }

                        // A header whose frame has not fully arrived is passed over, and its bytes
                        // wait for the next broadcast. Example: a buffer holding F0 B2 plus 10
                        // more bytes has 12 of the 19 needed, so nothing is consumed.
                        if (iLongth != 0 && ((j + iLongth - 1) < mReceiveData.length())) {
                            byte[] commandData = new byte[iLongth];
                            System.arraycopy(mReceiveData.toByteArray(), j, commandData, 0, iLongth);
                            if (verificationMessage(commandData)) {
                                int lastDataLength = mReceiveData.length() - (j + iLongth);
                                if (lastDataLength > 0) {
                                    // keep the bytes that follow the handled command
                                    byte[] lastData = new byte[lastDataLength];
                                    System.arraycopy(mReceiveData.toByteArray(), j + iLongth,
                                            lastData, 0,
                                            mReceiveData.length() - (j + iLongth));
                                    mReceiveData.clear();
                                    mReceiveData.append(lastData, 0, lastData.length);
                                } else {
                                    mReceiveData.clear();
                                }
                            } else {
                                // Always true here, because a frame of at least 5 bytes fits. The
                                // two header bytes are dropped and the search restarts after them.
                                if ((j + 2) < mReceiveData.length())

                                {
                                    byte[] lastData = new byte[mReceiveData.length() - (j + 2)];
                                    System.arraycopy(mReceiveData.toByteArray(), j + 2, lastData, 0,
                                            mReceiveData.length() - (j + 2));
                                    mReceiveData.clear();
                                    mReceiveData.append(lastData, 0, lastData.length);
                                }
                            }
                            // The scan restarts from the new front of the buffer because all
                            // indices have shifted.
                            ifContinue = true;
                            break;
                        }

                    }
                }
            }
        } while (ifContinue);
    }

    /**
     * Masking with 0xFF avoids sign-extended hex for negative bytes. Example: bytes 0x0A and 0xF0
     * give "0AF0".
     */
    public static String bytes2HexString(ByteArrayBuffer b) {
        String ret = "";
        for (int i = 0; i < b.length(); i++) {
            String hex = Integer.toHexString(b.byteAt(i) & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex.toUpperCase();
        }
        return ret;
    }

    /**
     * Stores the new status at once but reads mConnectionStatus again inside onPostExecute, so the
     * listener gets the value current when the callback runs on the main thread. Only Error
     * triggers the background-disconnect listener, and only when the app is not in the foreground.
     */
    private void setConnectionStatusChanged(int connectionStatus) {
        mConnectionStatus = connectionStatus;

        final AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(null);

                if (mListener != null) {
                    mListener.onSpinningBikeConnectionStatusChanged(mConnectionStatus);
                }

                if (mConnectionStatus == ADSpinningBikeConnectionStatus.Error) {
                    if (isApplicationActive() == false
                            && mBackgroundDisconnectListener != null) {
                        mBackgroundDisconnectListener.onSpinningBikeBackgroundDisconnect();
                    }
                }
            }
        };

        task.execute((Void) null, (Void) null, (Void) null);
    }

    /**
     * Side effects run before the status is stored, so on Stop the summary is computed while the
     * old status is still set. Start, which is also used to resume, stamps a new start time and
     * enables sport-data requests. Pause banks the elapsed seconds and zeroes the speeds. Stop
     * ends the heart-rate reader and resets the session.
     */
    private void setSpinningBikeStatus(int status) {
        if (status == ADSpinningBikeStatus.Start) {
            mToSendAskSportData = true;
            mStartTime = new Date();

            // The belt reader is created here only for sensor type 1; the headset receiver may
            // also create it.
            if ((mHeartRateSensorType == 1)
                    && (mHeartRateReader == null)) {
                mHeartRateReader = new ADHeartRateReader();
                mHeartRateReader.setActionListener(mHeartRateReaderListener);
            }
        } else if (status == ADSpinningBikeStatus.Pause) {
            // Reachable only from Start through pause, so mStartTime is already set.
            long diff = new Date().getTime() - mStartTime.getTime();
            long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(diff);
            mBeforePauseRunningSeconds += diffSeconds;

            mSportData.mSpeed = 0;
            mSportData.mSpeedRpm = 0;
            mSportData.mCrankRpm = 0;
        } else if (status == ADSpinningBikeStatus.Stop) {
            if (mHeartRateReader != null) {
                mHeartRateReader.interrupt();
                mHeartRateReader = null;
            }
            onSpinningBikeStatusStop();
        }
        mSpinningBikeStatus = status;

        final AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(null);

                if (mListener != null) {
                    mListener.onSpinningBikeStatusChanged(mSpinningBikeStatus);
                }
            }
        };

        task.execute((Void) null, (Void) null, (Void) null);
    }

    /**
     * If a step-two heart-rate alert is still open, the listener gets the matching "lower than
     * target" call so its alert state clears. The sums and paused seconds are zeroed before the
     * summary, which reads only mSportData and the target.
     */
    private void onSpinningBikeStatusStop() {
        mSportData.mSpeed = 0;
        mSportData.mSpeedRpm = 0;
        mSportData.mCrankRpm = 0;
        mToSendAskSportData = false;

        mHrStepOneReminded = false;
        if (mHrStepTwoRemindedTime != null) {
            mHrStepTwoRemindedTime = null;
            invokeListenerVoidMethod("onSpinningBikePlusLowerThanTarget");
        }

        mSumCalories = 0;
        mSumDistance = 0;
        mBeforePauseRunningSeconds = 0;

        updateWorkoutSummary();
    }

    /**
     * Does nothing before the first start, while mTarget is null. Where a target is set,
     * mSportData holds what is left, so target minus remainder gives what was done. Example: a
     * 30-minute target with 12:30 left gives 1800 - 750 = 1050 s, reported as 17 min 30 s. Average
     * speed is distance over that time in hours: 5 over 0.2917 h is about 17.1, and a zero time
     * gives 0.
     */
    private void updateWorkoutSummary() {
        if (mTarget != null) {
            if (mTarget.mMinute == 0) {
                mWorkoutSummary.mMinute = mSportData.mMinute;
                mWorkoutSummary.mSecond = mSportData.mSecond;
            } else {
                int totalSec = mTarget.mMinute * 60;
                int currentSec = mSportData.mMinute * 60 + mSportData.mSecond;
                int minusSec = totalSec - currentSec;
                mWorkoutSummary.mMinute = minusSec / 60;
                mWorkoutSummary.mSecond = minusSec - (mWorkoutSummary.mMinute * 60);
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mWorkoutSummary.mStartTime);
            // The end time is the start time plus the elapsed time just derived.
            calendar.add(Calendar.SECOND, mWorkoutSummary.mMinute * 60 + mWorkoutSummary.mSecond);
            mWorkoutSummary.mEndTime = calendar.getTime();

            if (mTarget.mCalories == 0) {
                mWorkoutSummary.mCalories = mSportData.mCalories;
            } else {
                mWorkoutSummary.mCalories = mTarget.mCalories - mSportData.mCalories;
            }

            if (mTarget.mDistance == 0) {
                mWorkoutSummary.mDistance = mSportData.mDistance;
            } else {
                mWorkoutSummary.mDistance = mTarget.mDistance - mSportData.mDistance;
            }
            mWorkoutSummary.mDistanceUnit = mTarget.mDistanceUnit;

            float averageSpeedSecond = mWorkoutSummary.mMinute * 1.00f * 60
                    + mWorkoutSummary.mSecond;
            float hour = averageSpeedSecond / 60 / 60;
            if (hour == 0) {
                mWorkoutSummary.mAverageSpeed = 0;
            } else {
                mWorkoutSummary.mAverageSpeed = mWorkoutSummary.mDistance / hour;
            }
        }
    }

   /**
    * Static check on a frame that must start at index 0. The checksum is the low byte of the sum
    * of all bytes before the last. Summing into a byte wraps modulo 256, and comparing the hex
    * strings of two bytes is the same as comparing the bytes. Returns false when no length is
    * known or the data is shorter than the expected length.
    */
   public static boolean compareChecksum(byte[] data) {

        int datalength = checkSize(data);
        boolean msartreturn = false;
        byte mChecksumbyte = 0;

        if (data.length >= datalength)
        {
            if (datalength > 0) {
                byte[] RightData = new byte[datalength];
                System.arraycopy(data, 0, RightData, 0, datalength);
                for (int i = 0; i < datalength - 1; i++) {
                    mChecksumbyte += RightData[i];

                }
                if (ByteToHexString(mChecksumbyte).equals(
                        ByteToHexString(RightData[datalength - 1])) == true) {
                    msartreturn = true;
                }
            }
        }
        return msartreturn;
    }

    private static String ByteToHexString(byte b)

    {
        String ret = "";
        String hex = Integer.toHexString(b & 0xFF);
        if (hex.length() == 1) {
            hex = '0' + hex;
        }
        ret += hex.toUpperCase();
        return ret;
    }

    /**
     * Masks each byte to 0–255 so that checksum sums and field reads are unsigned; for example,
     * (byte) 0xF0 becomes 240.
     */
    public static int[] byteArrayToIntArray(byte[] byteArray) {
        int[] intArray = new int[byteArray.length];

        for (int i = 0; i < intArray.length; i++) {
            intArray[i] = byteArray[i] & 0xff;
        }

        return intArray;

    }

    /**
     * Validates one frame and, if it is valid, applies it to controller state. A valid frame has
     * at least 5 bytes, a 0xF0 header, a command from B0 to B9, and a last byte equal to the low
     * byte of the sum of the others. Returns true for any valid frame, even when its command is
     * not handled here, and false for null or invalid input.
     */
    public boolean verificationMessage(byte[] data) {

        if (data != null) {

            int[] intArray = byteArrayToIntArray(data);

            int length = intArray.length;

            if (length < 5)
                return false;
            else if (intArray[0] != 0xF0)
                return false;
            else if (intArray[1] < 0xB0 || intArray[1] > 0xB9)
                return false;

            int sum = 0;

            sum = sum + intArray[0];

            sum = sum + intArray[1];

            for (int i = 2; i < length - 1; i++) {
                sum = sum + intArray[i];
            }

            int SumValue = sum & 0xFF;

            if (SumValue != intArray[length - 1])
                return false;

            // The handshake reply counts only while Opening, and it supplies the ids used in later
            // frames. A meter id other than c8 reports connection status 5 and leaves commands
            // blocked.
            if (intArray[1] == 0xb0) {
                if (mConnectionStatus == ADSpinningBikeConnectionStatus.Opening) {
                    Log.e("AQQ", "QQ" + mClientId);
                    Log.e("AQQ", "QQ" + mMeterId);

                    mClientId = String.format("%02x", intArray[2]);
                    mMeterId = String.format("%02x", intArray[3]);

                    if (mMeterId.equals("c8") == true)
                    {
                        getLogo();
                        mCanSendCommand = true;
                    } else {
                        setConnectionStatusChanged(5);
                    }
                }
            }

            else if (intArray[1] == 0xb1) {
                // The value is stored in base 100 across two bytes. Example: F0 B1 00 00 02 06 A9
                // passes the checksum (425 & 0xFF = 0xA9) and gives (2 * 100 + 6) / 10 = 20.6. A
                // nonzero wheel value moves the command timer on to the pulse query.
                mSportData.mWheel = (intArray[4] * 100 + intArray[5]) / 10.0f;
            }

            else if (intArray[1] == 0xb5) {
                // Hand-pulse availability comes from byte 4. After this reply the connection is
                // reported as status 2, which completes the handshake.
                mIsHandPulseEnable = (intArray[4] == 1);
                updateHeartRateMode();

                setConnectionStatusChanged(2);

            } else if (intArray[1] == 0xb2) {
                // With the belt selected, the pulse comes from ADHeartRateReader instead and the
                // bike's value is ignored.
                if (mHeartRateSensorType != 1) {
                    mSportData.mPulse = intArray[16] * 100 + intArray[17];
                }

                // Sport-data frames update time, speed and alerts only during a running workout,
                // yet the listener is notified for every B2 frame.
                if (mSpinningBikeStatus == ADSpinningBikeStatus.Start) {

                    // There are three bands around target T; take T = 150. A pulse of 141 to 149
                    // fires "exceed target minus 10" once. A pulse of 150 or more fires "exceed
                    // target" once and stamps the time. A pulse of 140 or less fires "lower than
                    // target minus 10" only if the band alert was given. Leaving the top band in
                    // either direction closes an open step-two alert with "lower than target".
                    if (mTarget.mPulse > 0) {
                        final int stepOnePulse = mTarget.mPulse - 10;
                        if (mSportData.mPulse <= stepOnePulse
                                || mSportData.mPulse >= mTarget.mPulse) {
                            if (mSportData.mPulse >= mTarget.mPulse) {
                                // 大于 阀值 心率

                                if (mHrStepTwoRemindedTime == null) {
                                    mHrStepTwoRemindedTime = new Date();
                                    invokeListenerVoidMethod("onSpinningBikePlusExceedTarget");
                                }
                            } else {
                                // 小于 阀值 心率 - 10

                                if (mSportData.mPulse <= stepOnePulse && mHrStepOneReminded) {
                                    // 之前有值提醒
                                    mHrStepOneReminded = false;
                                    invokeListenerVoidMethod("onSpinningBikePlusLowerThanTargetMinus10");
                                }
                                if (mHrStepTwoRemindedTime != null) {
                                    mHrStepTwoRemindedTime = null;
                                    invokeListenerVoidMethod("onSpinningBikePlusLowerThanTarget");
                                }
                            }
                        } else {

                            if (mHrStepOneReminded == false) {
                                mHrStepOneReminded = true;
                                invokeListenerVoidMethod("onSpinningBikePlusExceedTargetMinus10");
                            }

                            if (mHrStepTwoRemindedTime != null) {
                                mHrStepTwoRemindedTime = null;
                                invokeListenerVoidMethod("onSpinningBikePlusLowerThanTarget");
                            }
                        }

                    }

                    // 运行时间 & 剩余时间
                    // 总时间
                    long diff = new Date().getTime() - mStartTime.getTime();

                    long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                    diffSeconds += mBeforePauseRunningSeconds;

                    // With a time target the display counts down, and reaching zero stops the
                    // workout; without one it counts up. Example: a 10-minute target after 125 s
                    // leaves 475 s, shown as 7:55.
                    if (mTarget.mMinute > 0) {
                        int left = (mTarget.mMinute * 60) - (int) diffSeconds;
                        if (left <= 0) {
                            // 时间运行完毕
                            mSportData.mMinute = 0;
                            mSportData.mSecond = 0;
                            setSpinningBikeStatus(ADSpinningBikeStatus.Stop);
                        } else {
                            mSportData.mMinute = (left / 60);
                            mSportData.mSecond = (left % 60);
                        }
                    } else {
                        mSportData.mMinute = (int) (diffSeconds / 60);
                        mSportData.mSecond = (int) (diffSeconds % 60);
                    }

                    // speed
                    float speed = intArray[8] * 100 + intArray[9];

                    speed = speed / ADSportData.mGearRatio;
                    mSportData.mSpeedRpm = Math.round(speed);
                    mSportData.mCrankRpm = intArray[10] * 100 + intArray[11];

                    // Wheel value times 2.54 and pi gives a circumference. Multiplying by rpm and
                    // 60, then dividing by 100000, scales it per hour. The result is further
                    // divided by 1.609 when the distance unit is nonzero. Example: 20.6 at 100 rpm
                    // gives about 9.86, or about 6.13 with the other unit.
                    mSportData.mSpeed = mSportData.mWheel * 2.54f * 3.14159f * speed * 60.0f
                            / 100000.0f
                            / (mTarget.mDistanceUnit == 0 ? 1.0f : 1.609f);

                    // Staying at or above the target pulse for 300 seconds stops the workout;
                    // dropping below the target clears the stamp and with it the countdown.
                    if (mTarget.mPulse > 0 && mHrStepTwoRemindedTime != null) {
                        long diff2 = new Date().getTime() - mHrStepTwoRemindedTime.getTime();
                        long diffSeconds2 = TimeUnit.MILLISECONDS.toSeconds(diff2);

                        if (diffSeconds2 >= 300) {
                            setSpinningBikeStatus(ADSpinningBikeStatus.Stop);
                        }
                    }
                }

                // A clone is posted so the listener's copy is not changed by later updates.
                final AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(null);

                        if (mListener != null) {

                            try {
                                mListener.onSpinningBikeDidReceiveSportData((ADSportData) mSportData
                                        .clone());

                            } catch (CloneNotSupportedException e) {
                                Bluebit.writeToFile(e.toString(), null);
                            }
                        }
                    }
                };

                task.execute((Void) null, (Void) null, (Void) null);

            }

            return true;
        }
        return false;
    }

    /**
     * Each request is F0, a command byte, the two ids and a checksum, built by
     * generateCompleteCommand.
     */
    private void sendConnectCheck() {
        byte[] data = generateCompleteCommand("A0", null);
        sendCommand(data);
    }

    private void sendAskWheel() {
        byte[] data = generateCompleteCommand("A1", null);
        sendCommand(data);
    }

    private void sendAskPulseOnOrOff() {
        byte[] data = generateCompleteCommand("A5", null);
        sendCommand(data);
    }

    private void sendAskSportData() {
        byte[] data = generateCompleteCommand("A2", null);
        sendCommand(data);
    }

    /**
     * The wired transport writes directly to the adapter. Both Bluetooth modes broadcast the frame
     * instead, which needs the mApplicationContext stored by connectSpinningBike.
     */
    private void sendCommand(byte[] data) {
        if (mServiceInterface == ServiceInterface.ServiceInterfaceComWire) {
            if (mComWireAdapter != null) {
                mComWireAdapter.write(data);
            }
        } else {
            Intent intent = new Intent("com.cynovia.BluetoothService.SEND");
            intent.putExtra("com.cynovia.BluetoothService.SEND", data);
            mApplicationContext.sendBroadcast(intent);
        }
    }

    /**
     * Gives the adapter a reference back to this controller and resets connection and bike status
     * to NotOpen and Stop. This must come before connectSpinningBike for the wired transport, and
     * a null adapter throws here.
     */
    public void setComWireAdapter(ADComWireAdapter adapter) {
        mComWireAdapter = adapter;
        mComWireAdapter.setFunction(this);
        afterSettingServiceInterface();
    }

    /**
     * Only the wired transport is affected. Dropping the reference makes connectSpinningBike do
     * nothing until a new adapter is set.
     */
    public void disconnectComWireAdapter() {
        if (mServiceInterface == ServiceInterface.ServiceInterfaceComWire
                && mComWireAdapter != null) {
            mComWireAdapter.disconnect();
            mComWireAdapter = null;
        }
    }

    private void afterSettingServiceInterface() {
        mConnectionStatus = ADSpinningBikeConnectionStatus.NotOpen;
        mSpinningBikeStatus = ADSpinningBikeStatus.Stop;
    }

    public void setServiceInterface(ServiceInterface si) {
        mServiceInterface = si;
    }

    public ServiceInterface getServiceInterface() {
        return mServiceInterface;
    }

    public boolean isComWire() {
        return (mServiceInterface == ServiceInterface.ServiceInterfaceComWire);
    }

    /**
     * Starts adapter communication only when the adapter reports state 5.
     */
    public void startComwireComm() {
        if (mServiceInterface == ServiceInterface.ServiceInterfaceComWire
                && mComWireAdapter != null) {
            if (getServiceState() != 5) {
                return;
            }
            mComWireAdapter.startComwireComm();
        }
    }

    /**
     * Stops adapter communication only from adapter state 1 or 2.
     */
    public void stopComwireComm() {
        if (mServiceInterface == ServiceInterface.ServiceInterfaceComWire
                && mComWireAdapter != null) {
            if (getServiceState() != 2
                    && getServiceState() != 1) {
                return;
            }
            mComWireAdapter.stopComwireComm();
        }

    }

    /**
     * Bluetooth counts as initialised once connectSpinningBike has built the service intent;
     * closing clears it again.
     */
    public boolean isServiceInterfaceInited() {
        return mServiceInterface == ServiceInterface.ServiceInterfaceComWire ? (mComWireAdapter != null)
                : mServiceIntent != null;
    }

    /**
     * Returns 0 for the Bluetooth transports or when no adapter is set; otherwise it returns the
     * adapter's own state.
     */
    public int getServiceState() {
        return mServiceInterface == ServiceInterface.ServiceInterfaceComWire
                && mComWireAdapter != null ? mComWireAdapter.getState()
                : 0;
    }

    /**
     * Builds F0, the command, client id, meter id and optional payload as hex text, converts it to
     * bytes, and appends a checksum byte. Summing signed bytes and then masking with 0xFF gives
     * the same low byte as an unsigned sum. Example: "A0" with ids 00 00 gives F0 A0 00 00, whose
     * sum is -112, masked to 0x90, so the frame is F0 A0 00 00 90. A null message returns null.
     */
    private byte[] generateCompleteCommand(String message, String otherData) {
        byte[] newBytes = null;
        if (message != null) {
            String firstPartCommand = null;
            if (otherData != null) {
                firstPartCommand = "F0" + message + mClientId + mMeterId + otherData;
            } else {
                firstPartCommand = "F0" + message + mClientId + mMeterId;
            }

            byte[] bytes = hexToBytes(firstPartCommand);

            if (bytes != null && bytes.length > 0) {
                int checkSum = 0;
                for (int i = 0; i < bytes.length; i++) {
                    checkSum += bytes[i];
                }
                checkSum &= 0xFF;

                newBytes = new byte[bytes.length + 1];
                System.arraycopy(bytes, 0, newBytes, 0, bytes.length);

                byte[] lastBytes = new byte[1];
                lastBytes[0] = (byte) checkSum;
                System.arraycopy(lastBytes, 0, newBytes, bytes.length, 1);
            }
        }
        return newBytes;
    }

    /**
     * Reads two hex digits per byte, in upper or lower case, and ignores an odd trailing digit.
     * Subtracting 256 above 127 keeps the value in byte range; for example, F0 is 240 and is
     * stored as -16.
     */
    private static byte[] hexToBytes(String hexString) {
        char[] hex = hexString.toCharArray();
        int length = hex.length / 2;
        byte[] rawData = new byte[length];
        for (int i = 0; i < length; i++) {
            int high = Character.digit(hex[i * 2], 16);
            int low = Character.digit(hex[i * 2 + 1], 16);
            int value = (high << 4) | low;
            if (value > 127)
                value -= 256;
            rawData[i] = (byte) value;
        }
        return rawData;
    }

    /**
     * Tears everything down without a connection-status callback. Both timers are cancelled and
     * set to null so a later status-2 broadcast can recreate them. The Bluetooth services are
     * stopped or the wired adapter is disconnected. Any workout is ended, and the handshake flag
     * is cleared so the next connect starts a fresh handshake.
     */
    public void closeConnectionWithoutNotification() {
        if (mCommandTimer != null) {
            mCommandTimer.cancel();
            mCommandTimer = null;
        }

        if (mTimeChangeTimer != null) {
            mTimeChangeTimer.cancel();
            mTimeChangeTimer = null;
        }

        mConnectionStatus = ADSpinningBikeConnectionStatus.Closed;
        // Both Bluetooth service variants are stopped for the Classic and LE settings.
        if (mServiceInterface == ServiceInterface.ServiceInterfaceBluetooth
                || mServiceInterface == ServiceInterface.ServiceInterfaceBluetooth_LE) {
            if (mServiceIntent != null) {
                mApplicationContext.stopService(mServiceIntent);
            }
            // Stopping LeService by class does no harm when it is not running; stopService then
            // simply returns false.
            Intent intent = new Intent(mApplicationContext, LeService.class);
            mApplicationContext.stopService(intent);
            mServiceIntent = null;

        } else if (mServiceInterface == ServiceInterface.ServiceInterfaceComWire) {
            disconnectComWireAdapter();
        }

        onSpinningBikeStatusStop();
        mSpinningBikeStatus = ADSpinningBikeStatus.Stop;
        mSportData = new ADSportData();
        mCanSendCommand = false;
        mToSendAskSportData = false;
    }

    /**
     * Reports status 3 only when a connection was in progress or open; otherwise nothing happens.
     */
    public void closeConnection() {
        if (mConnectionStatus == ADSpinningBikeConnectionStatus.Opening
                || mConnectionStatus == ADSpinningBikeConnectionStatus.Open) {
            closeConnectionWithoutNotification();
            setConnectionStatusChanged(3);
        }
    }

    /**
     * Stores a clamped copy of the target as mTarget, so caller changes after the call do not
     * affect the workout; nothing is sent to the bike. Minutes are clamped to 0–99, distance to
     * 0–99 and calories to 0–999, so 120 minutes becomes 99. Pulse is not clamped.
     */
    private void sendSportSetData(ADTarget target) {

        try {
            if (target != null) {
                mTarget = (ADTarget) target.clone();
                if (mTarget.mMinute < 0) {
                    mTarget.mMinute = 0;
                } else if (mTarget.mMinute > 99) {
                    mTarget.mMinute = 99;
                }

                if (mTarget.mDistance < 0) {
                    mTarget.mDistance = 0;
                } else if (mTarget.mDistance > 99) {
                    mTarget.mDistance = 99;
                }

                if (mTarget.mCalories < 0) {
                    mTarget.mCalories = 0;
                } else if (mTarget.mCalories > 999) {
                    mTarget.mCalories = 999;
                }
            }
        } catch (CloneNotSupportedException e) {
            Bluebit.writeToFile(e.toString(), null);

        }

    }

    private void recordStartTime() {
        mWorkoutSummary.mStartTime = new Date();
    }

    /**
     * Open-ended workout: all targets are zero, so time, calories and distance count up, and only
     * the distance unit and gear ratio are set. The call is ignored until the handshake allows
     * commands, and while a workout is running or paused.
     */
    public void quickStartWithDistanceUnit(int distanceUnit, float GearRatio) {
        Log.e("ib", "ib1");
        Log.e("ib", "ib1:" + mCanSendCommand);
        Log.e("ib", "ib1:" + mSpinningBikeStatus);

        if (mCanSendCommand && mSpinningBikeStatus == ADSpinningBikeStatus.Stop) {
            Log.e("ib", "ib2");
            mSportData.mGearRatio = GearRatio;
            ADTarget target = new ADTarget();

            target.mDistanceUnit = distanceUnit;

            sendSportSetData(target);
            recordStartTime();
            setSpinningBikeStatus(ADSpinningBikeStatus.Start);
        }
    }

    /**
     * A target of zero means counting up for that quantity. A nonzero target counts down and stops
     * the workout when it is reached.
     */
    public void start(int minute, float distance, int distanceUnit, int calories, float GearRatio) {
        if (mCanSendCommand && mSpinningBikeStatus == ADSpinningBikeStatus.Stop) {
            mSportData.mGearRatio = GearRatio;
            ADTarget target = new ADTarget();
            target.mMinute = minute;
            target.mDistance = distance;
            target.mDistanceUnit = distanceUnit;
            target.mCalories = calories;

            sendSportSetData(target);
            recordStartTime();
            setSpinningBikeStatus(ADSpinningBikeStatus.Start);
        }
    }

    /**
     * Pulse-target workout: the alerts and the 300-second auto stop apply only when pulse is above
     * zero.
     */
    public void start(int minute, int pulse, int distanceUnit, float GearRatio) {
        if (mCanSendCommand && mSpinningBikeStatus == ADSpinningBikeStatus.Stop) {
            mSportData.mGearRatio = GearRatio;
            ADTarget target = new ADTarget();
            target.mMinute = minute;
            target.mPulse = pulse;
            target.mDistanceUnit = distanceUnit;

            sendSportSetData(target);
            recordStartTime();
            setSpinningBikeStatus(ADSpinningBikeStatus.Start);
        }
    }

    /**
     * Only a running workout can be paused, and resumeStart only continues a paused one.
     */
    public void pause() {
        if (mCanSendCommand && mSpinningBikeStatus == ADSpinningBikeStatus.Start) {
            setSpinningBikeStatus(ADSpinningBikeStatus.Pause);
        }

    }

    public void resumeStart() {
        if (mCanSendCommand && mSpinningBikeStatus == ADSpinningBikeStatus.Pause) {
            setSpinningBikeStatus(ADSpinningBikeStatus.Start);
        }
    }

    /**
     * Stops from either Start or Pause, but requires the handshake to have allowed commands.
     */
    public void stop() {
        if (mCanSendCommand && mSpinningBikeStatus != ADSpinningBikeStatus.Stop) {
            setSpinningBikeStatus(ADSpinningBikeStatus.Stop);
        }
    }

    /**
     * Returns null before any workout has set mTarget, because the failed clone is caught.
     */
    public ADTarget getTarget() {
        ADTarget clone = null;
        try {
            clone = (ADTarget) mTarget.clone();
        } catch (Exception e) {
            Bluebit.writeToFile(e.toString(), null);
        }
        return clone;
    }

    public ADSportData getSportData() {
        ADSportData clone = null;
        try {
            clone = (ADSportData) mSportData.clone();
        } catch (CloneNotSupportedException e) {
            Bluebit.writeToFile(e.toString(), null);
        }
        return clone;
    }

    /**
     * Runs every second on the timer thread after the STATUS broadcast with value 2. While Opening
     * it walks the handshake: it sends the connect check until the B0 reply allows commands, then
     * the wheel query until a wheel value arrives, then the pulse query. While Open it polls sport
     * data during a workout and otherwise keeps sending connect checks.
     */
    private class CommandTimerTask extends TimerTask {

        @Override
        public void run() {
            if (mConnectionStatus == ADSpinningBikeConnectionStatus.Opening) {
                if (mCanSendCommand) {
                    if (mSportData.mWheel == 0) {
                        sendAskWheel();
                    } else {
                        sendAskPulseOnOrOff();
                    }
                } else {
                    sendConnectCheck();
                }
            } else if (mConnectionStatus == ADSpinningBikeConnectionStatus.Open) {
                if (mToSendAskSportData) {
                    sendAskSportData();
                } else {
                    sendConnectCheck();
                }
            }
        }

    }

    /**
     * Every 500 ms during a running workout, recomputes the clock from wall time and adds calories
     * and distance from the current speed. The workout stops when a nonzero target is used up. The
     * listener is notified only when the shown minute or second changed, so about once per second.
     */
    private class TimeChangeTimerTask extends TimerTask {

        @Override
        public void run() {

            if (mSpinningBikeStatus == ADSpinningBikeStatus.Start) {
                long diff = new Date().getTime() - mStartTime.getTime();
                int diffSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(diff);
                diffSeconds += mBeforePauseRunningSeconds;

                int oldMinute = mSportData.mMinute;
                int oldSecond = mSportData.mSecond;

                // Uses the same countdown logic as the B2 handler, so both paths agree on the
                // shown time.
                if (mTarget.mMinute > 0) {

                    int left = (mTarget.mMinute * 60) - diffSeconds;
                    if (left <= 0) {

                        mSportData.mMinute = 0;
                        mSportData.mSecond = 0;
                        setSpinningBikeStatus(ADSpinningBikeStatus.Stop);
                    } else {
                        mSportData.mMinute = (left / 60);
                        mSportData.mSecond = (left % 60);

                    }
                } else {

                    mSportData.mMinute = (diffSeconds / 60);
                    mSportData.mSecond = (diffSeconds % 60);

                }

                // Each half-second tick adds speed times 0.38 times 0.5 over 60; at speed 12 the
                // sum grows by 0.038 per tick.
                mSumCalories += mSportData.mSpeed * 0.38f * 0.5f / 60;

                // A calorie target counts the remainder down and stops the workout at zero;
                // without one, the whole sum is shown, truncated to an int.
                if (mTarget.mCalories > 0) {
                    float left = mTarget.mCalories - mSumCalories;
                    if (left <= 0) {

                        mSportData.mCalories = 0;
                        setSpinningBikeStatus(ADSpinningBikeStatus.Stop);
                    } else {
                        mSportData.mCalories = (int) left;
                    }
                } else {

                    mSportData.mCalories = (int) mSumCalories;

                }

                // Adds the hourly speed times half a second expressed in hours; at 12 this adds
                // about 0.00167 per tick, or 0.0033 per second.
                mSumDistance += mSportData.mSpeed / 3600.0f * 0.5f;

                if (mTarget.mDistance > 0) {

                    float left = mTarget.mDistance - mSumDistance;
                    if (left <= 0) {

                        mSportData.mDistance = 0;
                        setSpinningBikeStatus(ADSpinningBikeStatus.Stop);
                    } else {
                        mSportData.mDistance = left;
                    }
                } else {
                    mSportData.mDistance = mSumDistance;

                }

                // An unchanged time means no callback, even if calories or distance moved.
                if (oldMinute == mSportData.mMinute && oldSecond == mSportData.mSecond) {
                    return;
                }

                final AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(null);

                        if (mListener != null) {

                            try {
                                mListener.onSpinningBikeDidReceiveSportData((ADSportData) mSportData
                                        .clone());

                            } catch (CloneNotSupportedException e) {
                                Bluebit.writeToFile(e.toString(), null);
                            }
                        }
                    }
                };

                task.execute((Void) null, (Void) null, (Void) null);

            }

        }
    }

    /**
     * Maps the service STATUS values. Value 1 is forwarded as is. Value 2 resets the ids and
     * starts both timers, but only those not already running. Value 4 tears the connection down
     * and then reports 4. Other values are ignored.
     */
    private class StatusBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent.hasExtra("com.cynovia.BluetoothService.STATUS")) {
                int extra = intent.getIntExtra("com.cynovia.BluetoothService.STATUS",
                        0);

                switch (extra) {
                    case 1:
                        setConnectionStatusChanged(1);
                        break;
                    case 2:

                        // The ids go back to 00 so the handshake's connect check uses the default
                        // ids.
                        mClientId = "00";
                        mMeterId = "00";

                        if (mCommandTimer == null) {
                            mCommandTimer = new Timer();
                            mCommandTimer.schedule(new CommandTimerTask(), 0, 1000);
                        }
                        if (mTimeChangeTimer == null) {

                            mTimeChangeTimer = new Timer();
                            mTimeChangeTimer.schedule(new TimeChangeTimerTask(), 0, 500);

                        }
                        break;

                    case 4:
                        closeConnectionWithoutNotification();
                        setConnectionStatusChanged(4);
                        break;

                    default:
                        break;
                }
            }

        }
    }

    private class ReceiveBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent.hasExtra("com.cynovia.BluetoothService.RECEIVE")) {
                byte[] receiveBytes = intent
                        .getByteArrayExtra("com.cynovia.BluetoothService.RECEIVE");

                if (receiveBytes != null) {
                    // Appending and parsing happen together under the class lock, so each buffer
                    // edit and the parse that follows form one critical section.
                    synchronized (ADSpinningBikeController.class) {
                        mReceiveData.append(receiveBytes, 0, receiveBytes.length);
                        processReceiveData();
                    }
                }
            }
        }
    }

    /**
     * Looks up a drawable name in the logo.plist asset, keyed first by client id and then by meter
     * id, and reports its resource id. A missing client entry, an empty name, or any exception
     * while reading or parsing ends in a report of 0, and mLogoresourceId then keeps its previous
     * value.
     */
    private void getLogo() {
        AssetManager assetManager = mApplicationContext.getAssets();
        try {
            InputStream inputStream = assetManager.open("logo.plist");
            NSDictionary rootDict =
                    (NSDictionary) PropertyListParser.parse(inputStream);
            if (rootDict != null) {
                NSDictionary clientIdDict =
                        (NSDictionary) rootDict.objectForKey(mClientId);
                if (clientIdDict != null) {
                    String imageNameString =
                            clientIdDict.objectForKey(mMeterId).toString();
                    if (imageNameString != null && imageNameString.length() > 0) {
                        // getIdentifier returns 0 when no drawable of that name exists in the
                        // given package.
                        int resID = mApplicationContext
                                .getResources()
                                .getIdentifier(imageNameString, "drawable",
                                        "com.cynovia.spinningbike");
                        mLogoresourceId = resID;

                        if (mListener != null) {
                            mListener.onSpinningBikeDidReceiveLogo(resID);
                        }
                        return;
                    }
                }
            }
        } catch (IOException e) {
            Bluebit.writeToFile(e.toString(), null);
        } catch (Exception e) {

            Bluebit.writeToFile(e.toString(), null);
        }

        if (mListener != null) {
            mListener.onSpinningBikeDidReceiveLogo(0);
        }
    }

    /**
     * On Lollipop and later this checks the foreground importance of this process. Earlier
     * versions compare the package of the top task with this app's package.
     */
    private boolean isApplicationActive() {
        ActivityManager am = (ActivityManager) mApplicationContext
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.RunningAppProcessInfo processInfo =
                    new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(processInfo);
            return processInfo.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }

        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (!taskInfo.isEmpty()) {
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equalsIgnoreCase(
                    mApplicationContext.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public String getmClientId() {
        return mClientId;
    }

    public String getmMeterId() {
        return mMeterId;
    }

    /**
     * Tracks the wired heart-rate belt through headset plug events, where state 1 means plugged.
     * With sensor type 1, plugging in creates the reader, and unplugging ends it and zeroes the
     * pulse. The mode listener is updated in either case.
     */
    private final BroadcastReceiver mHeadsetPlugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (AudioManager.ACTION_HEADSET_PLUG.equals(action)) {
                int state = intent.getIntExtra("state", 0);
                if (state == 1) {
                    mIsHeartRateBeltEnable = true;
                    if ((mHeartRateSensorType == 1)
                            && (mHeartRateReader == null)) {
                        mHeartRateReader = new ADHeartRateReader();
                        mHeartRateReader.setActionListener(mHeartRateReaderListener);
                    }
                } else {
                    mIsHeartRateBeltEnable = false;
                    if ((mHeartRateSensorType == 1)
                            && (mHeartRateReader != null)) {
                        mHeartRateReader.interrupt();
                        mHeartRateReader = null;

                        mSportData.mPulse = 0;
                    }
                }

                updateHeartRateMode();
            }
        }
    };

    /**
     * Belt readings overwrite the pulse directly, and the next B2 frame runs the alert checks
     * against the new value.
     */
    ADHeartRateReaderListener mHeartRateReaderListener = new ADHeartRateReaderListener() {

        @Override
        public void onUpdateHeartRate(int heartrate) {
            mSportData.mPulse = heartrate;
        }

    };
}
