/*
 * Connects the app to a ComWireLite audio link and moves framed bytes both ways. Decoded bytes
 * reach mDisplayHelper on the wrapper's callback, are cut into frames that start with 0xf0, and
 * each checked frame is posted to MainHandler. MainHandler passes the frame to the ADFunction,
 * broadcasts "READ", resets the timeout counter and marks the link connected. Outgoing bytes from
 * write are sent from the main looper. connect raises the music volume, watches settings so the
 * volume stays up, and starts a one-second timer that disconnects after about 16 seconds with no
 * frame. setFunction must be called before the first frame arrives, because the handler calls
 * mFunction directly.
 */
package com.cynovia.cyapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import tortenia.com.GPLib.ComWireLiteWrapper;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.ByteArrayBuffer;

public class ADComWireAdapter {
	
	/**
	 * MsgID_RevEnd carries a whole frame as a byte[] in obj, and MsgID_RevCmd carries one byte in
	 * arg1.
	 */
	private static final int MsgID_RevEnd = 1000;
	private static final int MsgID_RevCmd = 1001;
	/**
	 * Static and shared by every instance, so each constructor call reconfigures the same wrapper.
	 */
	private static ComWireLiteWrapper mComWireLite = new ComWireLiteWrapper();
	private static MainHandler mMainHandler = null;
	
	private Context mContext = null;
	public static final String MusicVolumeReachsMax = "__Music_Volume_Reachs_Max__";
	public static final String SentReceivedRatio = "__Sent_Received_Ratio__";
	private SettingsContentObserver mSettingsContentObserver = null;
	/**
	 * Holds the music volume read by initAudio, and disconnect and stopComwireComm restore it; it
	 * stays 0 unless initAudio ran.
	 */
	private static int mOriginVolume = 0;  
	private static ADFunction.ServiceState mState; 
	private static ADFunction mFunction = null;
	/**
	 * mByteArrayBuffer holds decoded bytes until a frame is complete, and mLogArrayBuffer collects
	 * the bytes of the current frame for hex formatting.
	 */
	private static ByteArrayBuffer mByteArrayBuffer = new ByteArrayBuffer(64);
	private static ByteArrayBuffer mLogArrayBuffer = new ByteArrayBuffer(30);
	
	static String mVersionName = "";				
	static boolean bShowLostRate = false;            
	static long iSentData = 0;
	static long iReceivedData = 0;
	
	public static final String ComwireConnectionTimeout = "__Comwire__Connection__Timeout__";
	Timer mConnectTimer = null;
	/**
	 * Acts only when the status is DecodeCommand, and the wrapper delivers one decoded value per
	 * call.
	 */
	static ComWireLiteWrapper.DisplayCommandValueHelper mDisplayHelper = new ComWireLiteWrapper.DisplayCommandValueHelper() {
		private int i32Cmd;
		private int i32Status;
		
		@Override
		public void getCommand(int cmdValue, int ComWireLiteStatus){
			i32Cmd=cmdValue;
			i32Status=ComWireLiteStatus;
						
			if(i32Status==ComWireLiteWrapper.eComWireLiteStatus.eComWireLiteStatus_DecodeCommand.getVal())
			{
				// A 0xf0 starts a new frame, so the bytes gathered for the previous one are
				// formatted and the log buffer is emptied.
				if (cmdValue == 0xf0 && mLogArrayBuffer.length() > 0) {
					byte [] buf = mLogArrayBuffer.toByteArray();
					ADFunction.BytesToHexString(buf);
					mLogArrayBuffer.clear();
					mLogArrayBuffer.setLength(0);
				}
				
				mLogArrayBuffer.append(cmdValue);
				
				mByteArrayBuffer.append(cmdValue);
				// For example, with [f0 a b c f0 d], when checkSize gives 4 and the data checks
				// out, [f0 a b c] is posted and the buffer is rebuilt as [f0 d].
				while (mByteArrayBuffer.length() > 0) {
					byte [] buf = mByteArrayBuffer.toByteArray();
					int iLength = ADFunction.checkSize(buf);
					if (buf[0] == (byte)0xf0 && ADFunction.CheckDataIsRight(buf) )
					{
						// Each frame travels with its own message, so a second frame decoded before
						// the main handler runs does not replace the first.
						synchronized (ADComWireAdapter.class) {
							byte [] msgtoken = new byte[iLength];
							for (int i = 0; i < iLength; i++) {
								msgtoken[i] = buf[i];
								buf[i] = 0;
							}
							
							Message msg = mMainHandler.obtainMessage(MsgID_RevEnd, msgtoken);
							mMainHandler.sendMessage(msg);
							
							// Counts accepted frames for the sent/received ratio.
							iReceivedData ++;
						}
					}
					
					// When checkSize gives 0 for two or more bytes starting with 0xf0, clearing
					// the start byte makes the rescan below move on to the next 0xf0 instead of
					// keeping the same prefix.
					if (buf[0]==(byte)0xf0 && buf.length >= 2 && iLength == 0) {
						buf[0] = 0;
					}
					
					// The buffer is rebuilt from the first 0xf0 at or after iLength, so the first
					// iLength bytes are dropped whether or not they passed the check, and it ends
					// empty if no later 0xf0 exists.
					if (buf.length >= iLength) {
						mByteArrayBuffer.clear();
						mByteArrayBuffer.setLength(0);
						for (int i = iLength; i < buf.length; i++) {
							if (buf[i] == (byte)0xf0 && i >= iLength) {
								mByteArrayBuffer.append(buf, i, buf.length - i);
								break;
							}
						}
					}
					// Stops when fewer bytes than the reported length are held, which leaves the
					// buffer intact to wait for more, or when under two bytes remain.
					if (buf.length < iLength || buf.length < 2) {
						break;
					}
				}
			}
		}
	};
	
	/**
	 * Uses the music volume at construction as its first baseline.
	 */
	private class SettingsContentObserver extends ContentObserver {
		Context context;
		int previousVolume;
		
		public SettingsContentObserver(Context c, Handler handler) {
			super(handler);

			context = c;
			AudioManager audio = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);	
			previousVolume = audio
					.getStreamVolume(AudioManager.STREAM_MUSIC);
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

			// Compares against the music volume seen at the previous change. A lower volume
			// is pushed back to maximum, and a higher one only sends a broadcast.
			int delta = previousVolume - currentVolume;
			previousVolume = currentVolume;

			if (delta > 0) {
                // Example: the volume goes from 15 to 10, so delta is 5, and the code leaves
                // Bluetooth SCO and raises music back to its maximum.
                audio.setMode(AudioManager.MODE_NORMAL);
                audio.setBluetoothScoOn(false);  
                audio.stopBluetoothSco();   
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio 
                        .getStreamMaxVolume(AudioManager.STREAM_MUSIC),  
                        AudioManager.FLAG_PLAY_SOUND);  
			} 
			else {
				if (delta < 0) {
					Intent intent = new Intent();
					intent.setAction(MusicVolumeReachsMax);
					mContext.sendBroadcast(intent); 
					
				}
			}

		}
	}
	
	/**
	 * The first construction creates the main-looper handler. The observer's plain Handler() needs
	 * the calling thread to have a Looper.
	 */
	public ADComWireAdapter(Context context, boolean b_init_audio_manager) {
		synchronized (ADComWireAdapter.class) {
			if (mMainHandler == null) 
				mMainHandler = new MainHandler(Looper.getMainLooper());
			
			//Initialize ComWireLite 
	        mComWireLite.SetDisplayCommandValueHelper(mDisplayHelper);
			mComWireLite.SetSampleRate(48000);
			mComWireLite.SetStreamType(AudioManager.STREAM_MUSIC);
			mComWireLite.SetEnableParityMode(true);
		}
        
		mContext = context;
		
		mSettingsContentObserver = new SettingsContentObserver(mContext, new Handler());
		
		if (b_init_audio_manager) {
			initAudio();
		}
		
		try {
			// On NameNotFoundException, mVersionName keeps its previous value, which starts as "",
			// so lost-rate reporting stays off.
			mVersionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		// bShowLostRate is static and nothing here sets it back to false.
		if (mVersionName.startsWith("2.0beta")) {
			bShowLostRate = true;
		}

	}
	
	private void initAudio() {
		AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audio.setMode(AudioManager.MODE_NORMAL);
        // Records the volume before connect raises it, so disconnect can restore it.
        mOriginVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	public void setFunction(ADFunction func) {
		mFunction = func;
	}
	
	public synchronized void connect() {
		mContext.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI,true, mSettingsContentObserver);
		mComWireLite.StartComWireLite();
        mComWireLite.StartComWireLiteTx();
        mComWireLite.StartComWireLiteRx();
        mState = ADFunction.ServiceState.StateConnecting;
		AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_PLAY_SOUND);
        // Example: each tick raises the counter from 0 to 15, and the 16th tick, about 16 s after
        // the last reset, broadcasts the timeout and calls disconnect.
        iConnectCounter = 0;
        lReceiverCounter = 0;
    	// A timer is created only when none exists, so calling connect again does not add a second
    	// timer.
    	if (mConnectTimer == null) {
    		mConnectTimer = new Timer("ComWire timeout check");
    		mConnectTimer.schedule(new TimerTask() {
    			
    			@Override
				public void run() {
    				if (iConnectCounter >= 15) {
    					Intent intent = new Intent();
						intent.setAction(ComwireConnectionTimeout);
						mContext.sendBroadcast(intent); 

    					disconnect();
    				} else {
    					iConnectCounter++;
    				}
				}
			}, 1000, 1000);
        } 
	}
	
	public synchronized void disconnect() {
		mComWireLite.StopComWireLiteTx();
        mComWireLite.StopComWireLiteRx();
        mComWireLite.StopComWireLite();
        mState = ADFunction.ServiceState.StateNone;
        
		AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC,  mOriginVolume, AudioManager.FLAG_PLAY_SOUND);  
        // Resetting the counters and, below, the sent and received totals makes the next connect
        // start a fresh ratio.
        iConnectCounter = 0;
        lReceiverCounter = 0;
        if (mConnectTimer != null) {
        	mConnectTimer.cancel();
        }
        mConnectTimer = null;
        
		mContext.getContentResolver().unregisterContentObserver(mSettingsContentObserver);
		iSentData = 0;
		iReceivedData = 0;
	}

	/**
	 * Restarts only Tx and Rx and leaves the engine, observer and timer alone, so it resumes after
	 * stopComwireComm.
	 */
	public synchronized void startComwireComm() {
		AudioManager audio = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
				AudioManager.FLAG_PLAY_SOUND);

		mComWireLite.StartComWireLiteTx();
		mComWireLite.StartComWireLiteRx();

		mState = ADFunction.ServiceState.StateConnecting;
	}
	
	public synchronized void stopComwireComm() {
        mComWireLite.StopComWireLiteTx();
        mComWireLite.StopComWireLiteRx();
        
		AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		// Example: with an original volume of 7 and a baseline of 15, setting the baseline to 7
		// first means the observer sees a delta of 0 and does not push the volume back to its
		// maximum.
		mSettingsContentObserver.previousVolume = mOriginVolume;
        audio.setStreamVolume(AudioManager.STREAM_MUSIC,  mOriginVolume, AudioManager.FLAG_PLAY_SOUND);  
        
        mState = ADFunction.ServiceState.StatePending;
	}
	
	public ADFunction.ServiceState getState() {
		return mState;
	}
	
	public void write(final byte[] out_) 
	{
		// A null or empty array gives null, so nothing is sent or counted.
		final int[] out = toIntArray(out_);
		if(out != null)
		{					
			// Running on the main looper puts sends and counter updates on the same thread as
			// handleMessage.
			mMainHandler.post(new Runnable() {

				@Override
				public void run() {
					iSentData ++;
					if (bShowLostRate && iSentData > 0) {
						Intent intent = new Intent();
						intent.setAction(SentReceivedRatio);
						// Example: 3 frames received after 4 sends gives a ratio of 0.75.
						intent.putExtra("ratio", (double)iReceivedData/iSentData);
						mContext.sendBroadcast(intent); 
					}
					mComWireLite.SendCommand(out, out.length);
				}
			});
		}		
	}	
	
	private int[] toIntArray(byte[] arr) 
	{
		int[] int_arr = null ;
		if (arr!=null && arr.length!=0) {
			int_arr = new int[arr.length];
			for(int i =0; i< arr.length; i++){
				// For example, the byte 0xF0, which is -16 as a byte, becomes 240.
				int_arr[i] = arr[i] &0xFF; // unsigned byte value
			}
		}
		return int_arr;
	}	
	
	/**
	 * Seconds since the last checked frame, raised by the timer and reset by connect, disconnect
	 * and each received frame.
	 */
	static int iConnectCounter = 0;
	static long lReceiverCounter = 0;
	class MainHandler extends Handler
	{
		public MainHandler(Looper looper)
		{
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) 
			{
				case MsgID_RevEnd:
				{
					// The frame is handed on under the class lock that the decoder also takes.
					if (msg.obj != null) {
						synchronized (ADComWireAdapter.class) {
							mFunction.GetrReadData((byte[]) msg.obj);
							
							Intent intent = new Intent();
		        			intent.setAction("READ");
		        			intent.putExtra("read", mFunction.getConnectionStatus());
		        			mContext.sendBroadcast(intent); 
		
		        			iConnectCounter = 0;
		
		        			// The first checked frame moves the state from Connecting to
		        			// Connected.
		        			if (mState != ADFunction.ServiceState.StateConnected) {
		        				mState = ADFunction.ServiceState.StateConnected;
		        			}
						}
					}
					break;
				}
				
				case MsgID_RevCmd:
				{
					byte[] cmdV = new byte[1];
					// Only the low byte of arg1 is kept and handed on as a one-byte array.
					cmdV[0] = (byte) (msg.arg1 & 0x000000ff); 
					mFunction.GetrReadData(cmdV);
					break;
				}
				default:
					
					break;
			}
		}
	}
	
	
}
