/*
 * Turns the ComWireLiteWrapper link into a packet channel for the app. Values decoded by the
 * wrapper arrive one at a time in mDisplayHelper, which rebuilds checksummed packets that start
 * with 0xF0 and hands each one to MainHandler, which broadcasts it on the main thread. Outgoing
 * bytes go through write, which posts each send onto that same main-thread handler. connect and
 * disconnect start and stop the wrapper, raise and restore the music volume, watch system settings
 * for volume changes, and run a one-second timer that disconnects after about sixteen seconds
 * without a packet. The handler, wrapper, buffers, state and counters are static, so every
 * instance shares them.
 */
package com.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import tortenia.com.GPLib.ComWireLiteWrapper;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.ByteArrayBuffer;

public class ADComWireAdapter {
    /**
     * Broadcast action sent by SettingsContentObserver when the music volume goes up.
     */
    public static final String MusicVolumeReachsMax = "__Music_Volume_Reachs_Max__";
    /**
     * Broadcast action sent from write when bShowLostRate is set; its extra "ratio" is received
     * packets divided by sent commands.
     */
    public static final String SentReceivedRatio = "__Sent_Received_Ratio__";
    public static final String ComwireConnectionTimeout = "__Comwire__Connection__Timeout__";

    private static final int MsgID_RevEnd = 1000;
    private static final int MsgID_RevCmd = 1001;
    /**
     * One wrapper for all instances; each constructor call sets it up again.
     */
    private static ComWireLiteWrapper mComWireLite = new ComWireLiteWrapper();

    private static MainHandler mMainHandler = null;
    /**
     * Status 4 is also broadcast when the timer times out, but it is never stored here.
     */
    private static int mState = 0; // 0 : disconnect, 1 : connecting, 2 :
                                   // connected, 5 : stopped
    private static int mOriginVolume = 0;
    private static ADSpinningBikeController mFunction = null;
    /**
     * Reassembly buffer that holds bytes from the first unused 0xF0 onward until they form a whole
     * packet.
     */
    private static ByteArrayBuffer mByteArrayBuffer = new ByteArrayBuffer(64);
    /**
     * Raw decoded bytes since the last 0xF0, logged as one hex line when the next 0xF0 arrives.
     */
    private static ByteArrayBuffer mLogArrayBuffer = new ByteArrayBuffer(30);

    static String mVersionName = "";

    static boolean bShowLostRate = false;
    /**
     * Commands sent and valid packets received since the last disconnect; write divides received
     * by sent to get the ratio.
     */
    static long iSentData = 0;
    static long iReceivedData = 0;
    /**
     * Called by the wrapper for each decoded value. Only the DecodeCommand status is acted on, and
     * each call adds one byte to both buffers before trying to cut packets from the reassembly
     * buffer.
     */
    static ComWireLiteWrapper.DisplayCommandValueHelper mDisplayHelper = new ComWireLiteWrapper.DisplayCommandValueHelper() {

        private int i32Cmd;
        private int i32Status;

        public void getCommand(int cmd, int status) {
            i32Cmd = cmd;
            i32Status = status;
            if (i32Status == ComWireLiteWrapper.eComWireLiteStatus.eComWireLiteStatus_DecodeCommand
                    .getVal()) {
                // received command
                Log.e("GPTAG", "New Decode Command = 0x"
                        + Integer.toHexString(cmd));

                if (cmd == 0xF0) {
                    // a new packet starts, dump the bytes of the previous one
                    if (mLogArrayBuffer.length() > 0) {
                        byte[] arBT = mLogArrayBuffer.toByteArray();
                        String hexString = BytesToHexString(arBT);
                        Log.v("ADComWireAdapter",
                                String.format("comwire-i: %s", hexString));
                        mLogArrayBuffer.clear();
                        mLogArrayBuffer.setLength(0);
                    }
                }

                mLogArrayBuffer.append(cmd);
                mByteArrayBuffer.append(cmd);

                // Each pass reads the whole buffer again, tries to take one packet from its start,
                // then drops everything before the next 0xF0 that lies past that packet.
                while (mByteArrayBuffer.length() > 0) {
                    byte[] arBT = mByteArrayBuffer.toByteArray();
                    // checkSize and compareChecksum come from ADSpinningBikeController; this loop
                    // uses only the size they give and whether the checksum matches.
                    int packet_size = ADSpinningBikeController.checkSize(arBT);
                    boolean check_ok = (arBT[0] == (byte) 0xF0)
                            && ADSpinningBikeController.compareChecksum(arBT);
                    if (check_ok) {

                        // The main-thread handler takes the same lock while it hands a packet on.
                        synchronized (ADComWireAdapter.class) {
                            // The packet is copied so the message owns its own bytes. Zeroing the
                            // copied bytes in the local array clears the leading 0xF0, so the
                            // packet_size == 0 check below does not act on it.
                            byte[] token = new byte[packet_size];

                            for (int i = 0; i < packet_size; ++i) {
                                token[i] = arBT[i];
                                arBT[i] = (byte) 0;
                            }
                            Log.v("ADComWireAdapter", String.format(
                                    "comwire-p: %s",
                                    BytesToHexString(token)));
                            // Each packet travels with its own message, so a second packet
                            // arriving before the handler runs does not replace the first.
                            Message msg = mMainHandler
                                    .obtainMessage(MsgID_RevEnd, token);
                            mMainHandler.sendMessage(msg);

                            ++iReceivedData;
                        }
                    }
                    // When checkSize gives 0 for two or more bytes starting with 0xF0, that start
                    // byte is cleared. The rescan below, which then begins at index 0, moves on to
                    // the next 0xF0 instead of finding the same one again.
                    if (arBT[0] == (byte) 0xF0 && arBT.length >= 2 && packet_size == 0) {
                        arBT[0] = 0;
                    }

                    // The buffer is rebuilt from the first 0xF0 at or after packet_size, or left
                    // empty if there is none. Example: F0 a b F0 c with packet_size 3 keeps F0 c,
                    // whether or not the checksum matched.
                    if (arBT.length >= packet_size) {
                        // find next
                        mByteArrayBuffer.clear();
                        mByteArrayBuffer.setLength(0);
                        for (int i = packet_size; i < arBT.length; ++i) {
                            if (arBT[i] == (byte) 0xF0 && i >= packet_size) {

                                mByteArrayBuffer.append(arBT, i,
                                        arBT.length - i);
                                break;
                            }
                        }
                    }

                    // The loop runs again only after a rebuild from at least two bytes. Example: a
                    // lone F0 with packet_size 0 is appended back and kept until more bytes
                    // arrive.
                    if (arBT.length >= packet_size && arBT.length >= 2) {
                        continue;
                    } else {
                        // Not a complete packet.
                        break;
                    }
                }
            }
        }
    };

    static int iConnectCounter = 0;
    static long lReceiverCounter = 0;

    private Context mContext = null;
    private SettingsContentObserver mSettingsContentObserver = null;
    Timer mConnectTimer = null;

    /**
     * Must run on a thread that has a Looper, because new Handler() binds the observer's callbacks
     * to the calling thread's looper.
     */
    public ADComWireAdapter(Context context, boolean b_init_audio_manager) {
        synchronized (ADComWireAdapter.class) {
            // Created only once. Because MainHandler is an inner class, every broadcast it sends
            // uses the Context of the first adapter that was built.
            if (mMainHandler == null) {
                mMainHandler = new MainHandler(Looper.getMainLooper());
            }
            mComWireLite.SetDisplayCommandValueHelper(mDisplayHelper);
            mComWireLite.SetSampleRate(48000);
            mComWireLite.SetStreamType(AudioManager.STREAM_MUSIC);
            mComWireLite.SetEnableParityMode(true);
        }

        mContext = context;
        mSettingsContentObserver = new SettingsContentObserver(mContext,
                new Handler());
        // Without this, mOriginVolume keeps its earlier value (0 at first), and disconnect and
        // stopComwireComm restore the volume to that value.
        if (b_init_audio_manager) {
            initAudio();
        }

        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
            mVersionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the version name stays empty
        }
    }

    /**
     * Saves the music volume before connect raises it, so it can be restored later.
     */
    private void initAudio() {
        AudioManager mAudioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);

        mAudioManager.setMode(AudioManager.MODE_NORMAL);

        mOriginVolume = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * The timer is created only when none exists, so calling connect again does not stack a second
     * timeout task.
     */
    public synchronized void connect() {

        mState = 1; // connecting
        broadcastStatus(mState);

        // Watches all Settings.System entries, including descendants, so volume changes reach
        // SettingsContentObserver.onChange.
        mContext.getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, mSettingsContentObserver);

        mComWireLite.StartComWireLite();
        mComWireLite.StartComWireLiteTx();
        mComWireLite.StartComWireLiteRx();

        mState = 2;
        broadcastStatus(mState);

        AudioManager mAudioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        // 设置当前音量为最大音量
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                AudioManager.FLAG_PLAY_SOUND);

        // Resetting the counters gives the link a full timeout window starting now.
        iConnectCounter = 0;
        lReceiverCounter = 0;
        if (mConnectTimer == null) {
            mConnectTimer = new Timer("ComWire timeout check");
            // Ticks every second after a one-second delay. MainHandler resets iConnectCounter on
            // each packet. With no packets, ticks 1 to 15 raise the count to 15, and tick 16
            // broadcasts status 4 and disconnects, about 16 seconds after connect or the last
            // packet.
            mConnectTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    if (iConnectCounter >= 15) {
                        broadcastStatus(4);
                        // Runs on the timer thread; disconnect cancels this same timer and drops
                        // it.
                        disconnect();
                    } else {
                        ++iConnectCounter;
                    }
                }
            }, 1000, 1000);
        }
    }

    /**
     * Reverses connect: stops transmit, receive and the wrapper, restores the saved volume, stops
     * the timer and the observer, and zeroes the sent and received counts.
     */
    public synchronized void disconnect() {

        mComWireLite.StopComWireLiteTx();
        mComWireLite.StopComWireLiteRx();
        mComWireLite.StopComWireLite();

        mState = 0; // disconnect
        broadcastStatus(mState);

        AudioManager mAudioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mOriginVolume,
                AudioManager.FLAG_PLAY_SOUND);

        iConnectCounter = 0;
        lReceiverCounter = 0;
        if (mConnectTimer != null) {
            mConnectTimer.cancel();
        }
        mConnectTimer = null;

        mContext.getContentResolver().unregisterContentObserver(
                mSettingsContentObserver);

        iSentData = 0;
        iReceivedData = 0;
    }

    /**
     * Resumes transmit and receive without restarting the wrapper. The observer and timer are left
     * as they are, so this pairs with stopComwireComm rather than with disconnect.
     */
    public synchronized void startComwireComm() {

        mState = 1; // connecting
        broadcastStatus(mState);

        AudioManager mAudioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        // 设置当前音量为最大音量
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                AudioManager.FLAG_PLAY_SOUND);

        mComWireLite.StartComWireLiteTx();
        mComWireLite.StartComWireLiteRx();

        mState = 2;
        broadcastStatus(mState);
    }

    /**
     * Pauses transmit and receive but leaves the wrapper started. The observer stays registered
     * and the timer keeps running.
     */
    public synchronized void stopComwireComm() {

        mComWireLite.StopComWireLiteTx();
        mComWireLite.StopComWireLiteRx();

        AudioManager mAudioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        // Setting previousVolume to the restored level makes the observer see a delta of 0 for
        // this change, so it does not push the volume back to maximum. Example: if previousVolume
        // were 15 and the original level 7, the delta 15 - 7 = 8 would raise it again.
        mSettingsContentObserver.previousVolume = mOriginVolume;
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mOriginVolume,
                AudioManager.FLAG_PLAY_SOUND);

        mState = 5; // stopped
        broadcastStatus(mState);
    }

    public int getState() {
        return mState;
    }

    public void setFunction(ADSpinningBikeController function) {
        mFunction = function;
    }

    /**
     * Status values are those of mState, plus 4 for a timeout; the action and the extra key use
     * the same string.
     */
    private void broadcastStatus(int status) {
        Intent intent = new Intent("com.cynovia.BluetoothService.STATUS");
        intent.putExtra("com.cynovia.BluetoothService.STATUS", status);
        mContext.sendBroadcast(intent);
    }

    /**
     * Logs unless disconnected, then queues the send on the main thread, where sends run one at a
     * time in the order they were posted. Null or empty data is neither sent nor counted.
     */
    public void write(byte[] data) {
        if (mState != 0) {
            Log.v("ADComWireAdapter",
                    String.format("comwire-o: %s", BytesToHexString(data)));
        }

        final int[] msg_to_send = this.toIntArray(data);
        if (msg_to_send != null) {
            mMainHandler.post(new Runnable() {
                public void run() {
                    // The count goes up before the ratio is computed, so the division never uses
                    // zero. Example: 8 received over 10 sent broadcasts 0.8.
                    ++iSentData;

                    if (bShowLostRate && iSentData > 0) {
                        Intent intent = new Intent();
                        intent.setAction(ADComWireAdapter.SentReceivedRatio);
                        intent.putExtra("ratio",
                                (double) iReceivedData / iSentData);
                        mContext.sendBroadcast(intent);
                    }

                    mComWireLite.SendCommand(msg_to_send, msg_to_send.length);
                }
            });
        }
    }

    /**
     * Turns each byte into its unsigned value, so (byte) 0xF0, which is -16, becomes 240. Returns
     * null for null or empty input.
     */
    private int[] toIntArray(byte[] data) {
        if (data != null && data.length != 0) {
            final int[] msg_to_send = new int[data.length];
            for (int i = 0; i < data.length; ++i) {
                msg_to_send[i] = data[i] & 0xFF;
            }
            return msg_to_send;
        }

        return null;
    }

    /**
     * Compares the music volume with the last value seen. A drop forces normal mode, turns
     * Bluetooth SCO off and sets maximum volume; a rise broadcasts MusicVolumeReachsMax.
     */
    private class SettingsContentObserver extends ContentObserver {
        int previousVolume;
        Context context;

        public SettingsContentObserver(Context c, Handler handler) {
            super(handler);
            context = c;

            AudioManager audio = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            // Starts from the volume at construction time; stopComwireComm overwrites it.
            previousVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            AudioManager audio = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audio
                    .getStreamVolume(AudioManager.STREAM_MUSIC);

            // previousVolume holds the volume seen at the last change, so each change is
            // compared with that value.
            int delta = previousVolume - currentVolume;
            previousVolume = currentVolume;

            // Example: previous 15 and current 10 give delta 5, so the volume goes back to
            // maximum. Previous 10 and current 12 give -2, so only the broadcast is sent.
            if (delta > 0) {
                // 设置当前音量为最大音量

                audio.setMode(AudioManager.MODE_NORMAL);
                audio.setBluetoothScoOn(false);
                audio.stopBluetoothSco();

                audio.setStreamVolume(AudioManager.STREAM_MUSIC,
                        audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                        AudioManager.FLAG_PLAY_SOUND);

            } else if (delta < 0) {
                Intent intent = new Intent();
                intent.setAction(ADComWireAdapter.MusicVolumeReachsMax);
                mContext.sendBroadcast(intent);
            }
        }
    }

    /**
     * Runs on the main looper, so receive broadcasts and state changes from packets happen on the
     * main thread.
     */
    class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MsgID_RevEnd:
                if (msg.obj != null) {
                    synchronized (ADComWireAdapter.class) {
                        Intent intent = new Intent(
                                "com.cynovia.BluetoothService.RECEIVE");
                        intent.putExtra(
                                "com.cynovia.BluetoothService.RECEIVE",
                                (byte[]) msg.obj);
                        mContext.sendBroadcast(intent);

                        // Any packet shows the link is alive: the timeout count starts over, and a
                        // state other than 2, such as 5 after stopComwireComm, is set back to
                        // connected.
                        iConnectCounter = 0;
                        if (mState != 2) {
                            mState = 2;
                            broadcastStatus(mState);
                        }
                    }
                }

                break;

            case MsgID_RevCmd:
                // Wraps the low byte of arg1 as a one-byte packet on the same receive action.
                byte[] token = { (byte) (msg.arg1 & 0xFF) };
                Intent intent = new Intent(
                        "com.cynovia.BluetoothService.RECEIVE");
                intent.putExtra("com.cynovia.BluetoothService.RECEIVE", token);
                mContext.sendBroadcast(intent);

                break;
            }

        }
    }

    /**
     * Writes two uppercase hex digits per byte with no separators, so {0x0A, (byte) 0xF0} gives
     * "0AF0". A null array throws NullPointerException when its length is read.
     */
    public static String BytesToHexString(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex.toUpperCase();
        }
        return ret;
    }
}
