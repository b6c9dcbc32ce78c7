/*
 * Runs one exercise-bike session over classic Bluetooth, Bluetooth LE or a wired adapter, through
 * a single lazily created shared instance. connectSpinningBike registers receivers and starts the
 * transport. Once the transport reports status 2, a one-second command timer polls the meter with
 * checksummed F0 frames, and a half-second timer advances the workout clock, calories and
 * distance. Reply bytes from RECEIVE broadcasts are framed out of mReceiveData by
 * processReceiveData and decoded by verificationMessage, which moves the handshake along and fills
 * the static ADSportData fields. start, pause, resumeStart and stop drive the workout state, and
 * most events reach the GCAIRBIKEActionListener from an AsyncTask's onPostExecute.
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
import android.content.res.Resources;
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

public class GCAIRBIKEgBikeController {
	/**
	 * Selects the transport: ComWire writes through mComWireAdapter, while the two Bluetooth
	 * values share the service-intent path in connectSpinningBike and the SEND broadcast in
	 * sendCommand.
	 */
	public static enum ServiceInterface {
	    ServiceInterfaceBluetooth,
	    ServiceInterfaceComWire,
	    ServiceInterfaceBluetooth_LE
	}

	private int mConnectionStatus = ADSpinningBikeConnectionStatus.NotOpen; // 0:Closed 1:Opening 2:Opened 3:Closing 4:Unexpected, 5:Existing
	private int mSpinningBikeStatus = ADSpinningBikeStatus.Stop; // 0:Closed, 1:Started, 2:Paused.
	private static GCAIRBIKEgBikeController mInstance = null;
	/**
	 * Wired transport; it must be set before connecting under ServiceInterfaceComWire, and
	 * disconnectComWireAdapter sets it back to null.
	 */
	private ADComWireAdapter mComWireAdapter; 
	/**
	 * Clamped copy of the current workout goals, set by sendSportSetData; null until the first
	 * start, and a zero goal field means that value counts up instead of down.
	 */
	private ADTarget mTarget = null;
	/**
	 * Instance cloned for listeners and getSportData; the readings themselves are read and written
	 * through ADSportData's static fields.
	 */
	private ADSportData mSportData = new ADSportData();
	/**
	 * Filled on each stop by updateWorkoutSummary; its mStartTime is set by recordStartTime when a
	 * workout starts.
	 */
	public ADWorkoutSummary mWorkoutSummary = new ADWorkoutSummary();
	private StatusBroadcastReceiver mStatusBroadcastReceiver = new StatusBroadcastReceiver();
	private ReceiveBroadcastReceiver mReceiveBroadcastReceiver = new ReceiveBroadcastReceiver();
	private Context mApplicationContext = null;
	private Timer mCommandTimer = null;
	private Timer mTimeChangeTimer = null;
	/**
	 * Unframed reply bytes; only ReceiveBroadcastReceiver appends and consumes them, under the
	 * class lock, and a partial frame stays here until more bytes arrive.
	 */
	private ByteArrayBuffer mReceiveData = new ByteArrayBuffer(1024);
	/**
	 * Set once a B0 reply carries meter id eb; it gates start, pause, resume and stop, and moves
	 * the command timer from A0 checks to A1 and A5 queries. Cleared on close.
	 */
	private Boolean mCanSendCommand = false;
	private Boolean mIsHandPulseEnable = false;
	private Boolean mIsHeartRateBeltEnable = false;
	private Boolean mIsHeartRateModeEnable = false;
	/**
	 * True from a start until the next stop, pauses included, so the command timer asks for A2
	 * sport data instead of sending A0 checks.
	 */
	private Boolean mToSendAskSportData = false;
	/**
	 * Set when the pulse enters the band just under the target pulse, so the Minus10 reminder
	 * fires once per entry into that band.
	 */
	private Boolean mHrStepOneReminded = false;
	/**
	 * Time the pulse first reached the target pulse; null while below it, and keeping it for 300
	 * seconds stops the workout.
	 */
	private Date mHrStepTwoRemindedTime = null;
	private Date mStartTime = null; // this for processing timeChangeTimer with pause function
	/**
	 * Holds whole seconds ridden before the latest pause, truncated at each pause, and is added to
	 * the time since mStartTime to give the elapsed time.
	 */
	private int mBeforePauseRunningSeconds = 0; // this for processing timeChangeTimer with pause function
	private GCAIRBIKEActionListener mListener = null;
	private GCAIRBIKEBackgroundDisconnectListener mBackgroundDisconnectListener = null;
	/**
	 * This and mSumDistance are running totals that TimeChangeTimerTask adds to every half second
	 * while started; both are reset on stop.
	 */
	private float mSumCalories;
	private float mSumDistance;
	/**
	 * Non-null once a Bluetooth service has been started; isServiceInterfaceInited uses it for the
	 * Bluetooth interfaces.
	 */
	private Intent mServiceIntent = null;
	/**
	 * Two hex characters placed into every command frame; reset to 00 when the transport reports
	 * status 2, then replaced from the meter's B0 reply.
	 */
	private String mClientId = "00";
	private String mMeterId = "00";
	/**
	 * Drawable id found by getLogo; 0 when no logo was found.
	 */
	private int mLogoresourceId = 0;
	private int mHeartRateSensorType = 0; // 1: heart rate belt read through ADHeartRateReader, otherwise hand pulse from the bike
	/**
	 * Created on start or on a headset plug when the sensor type is 1; interrupted and set to null
	 * on stop or unplug.
	 */
	private ADHeartRateReader mHeartRateReader = null;
	
	public int getLogoResourceId(){
		return mLogoresourceId;
	}
	
	/**
	 * The sensor type decides which flag getIsHeartRateModeEnable returns, so the mode is
	 * re-evaluated and the listener told of any change.
	 */
	public void setHeartRateSensorType(int heartRateSensorType){
		mHeartRateSensorType = heartRateSensorType;
		updateHeartRateMode();
	}
	
	/**
	 * Does nothing unless the connection is NotOpen, Closed or Error, or when an argument the
	 * chosen branch needs is null. The Bluetooth and LE branches are the same: they take the wired
	 * headset state as the belt flag, listen for headset plugs and start the
	 * com.api.ADBluetoothService service with the device as an extra. The wired branch skips the
	 * headset steps and calls connect on the adapter.
	 */
	public void connectSpinningBike(Context applicationcontext, BluetoothDevice bluetoothDevice) {
	    Log.e("SDS","connectSpinningBike"+mConnectionStatus+"  "+mConnectionStatus+"  "+mConnectionStatus);
		if (mConnectionStatus == ADSpinningBikeConnectionStatus.NotOpen || mConnectionStatus == ADSpinningBikeConnectionStatus.Closed || mConnectionStatus == ADSpinningBikeConnectionStatus.Error) { // closed, closing or unexpected
		    Log.e("SDS","connectSpinningBike");
		    if (applicationcontext != null && bluetoothDevice != null && mServiceInterface == ServiceInterface.ServiceInterfaceBluetooth) {
		        Log.e("SDS","ServiceInterfaceBluetooth()");
			mApplicationContext = applicationcontext.getApplicationContext();
			AudioManager audioManager = (AudioManager) mApplicationContext.getSystemService(Context.AUDIO_SERVICE);
			// A plugged wired headset counts as a connected heart-rate belt; mHeadsetPlugReceiver
			// keeps the flag current afterwards.
			mIsHeartRateBeltEnable = audioManager.isWiredHeadsetOn();
			updateHeartRateMode();
			
			// STATUS broadcasts drive the connection state and the timers; RECEIVE broadcasts
			// carry the raw reply bytes.
			IntentFilter filter = new IntentFilter("com.cynovia.BluetoothService.STATUS");
			registerAppReceiver(mStatusBroadcastReceiver, filter);
			
		    IntentFilter receiverfilter = new IntentFilter("com.cynovia.BluetoothService.RECEIVE");
			registerAppReceiver(mReceiveBroadcastReceiver, receiverfilter);
			
			IntentFilter headsetPlug = new IntentFilter();
			headsetPlug.addAction(Intent.ACTION_HEADSET_PLUG);
			mApplicationContext.registerReceiver(mHeadsetPlugReceiver, headsetPlug);

            Log.e("AAA",applicationcontext.getPackageName());
		    mServiceIntent = new Intent("com.api.ADBluetoothService");
		    // Setting the package makes the intent explicit, which startService requires for
		    // service intents from Android 5.0 on.
		    mServiceIntent.setPackage(applicationcontext.getPackageName());
		    Bundle bundle = new Bundle();
		    bundle.putParcelable("BluetoothDevice", bluetoothDevice);
		    mServiceIntent.putExtras(bundle);
			mApplicationContext.startService(mServiceIntent);
		}
		else if (applicationcontext != null && mComWireAdapter != null && mServiceInterface == ServiceInterface.ServiceInterfaceComWire){
			mApplicationContext = applicationcontext.getApplicationContext();
			updateHeartRateMode();
			
			IntentFilter filter = new IntentFilter("com.cynovia.BluetoothService.STATUS");
			registerAppReceiver(mStatusBroadcastReceiver, filter);
			
		    IntentFilter receiverfilter = new IntentFilter("com.cynovia.BluetoothService.RECEIVE");
			registerAppReceiver(mReceiveBroadcastReceiver, receiverfilter);
			
			// Unlike the Bluetooth branches, no headset receiver is registered here, so the belt
			// flag keeps whatever value it had.
			mComWireAdapter.connect();
		}
        else if (applicationcontext != null && bluetoothDevice != null && mServiceInterface == ServiceInterface.ServiceInterfaceBluetooth_LE) {
            Log.e("SDS","connectSpinningBikeBLE()");
            mApplicationContext = applicationcontext.getApplicationContext();
            AudioManager audioManager = (AudioManager)mApplicationContext.getSystemService(Context.AUDIO_SERVICE);
            mIsHeartRateBeltEnable = audioManager.isWiredHeadsetOn();
            updateHeartRateMode();

            IntentFilter filter = new IntentFilter("com.cynovia.BluetoothService.STATUS");
            registerAppReceiver(mStatusBroadcastReceiver, filter);

            IntentFilter receiverfilter = new IntentFilter("com.cynovia.BluetoothService.RECEIVE");
            registerAppReceiver(mReceiveBroadcastReceiver, receiverfilter);

            IntentFilter headsetPlug = new IntentFilter();
            headsetPlug.addAction(Intent.ACTION_HEADSET_PLUG);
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
	 * On Android 13 and later the NOT_EXPORTED flag keeps broadcasts from other apps away from the
	 * receiver; older releases take no flag.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			mApplicationContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			mApplicationContext.registerReceiver(receiver, filter);
	}
	
	/**
	 * The listener hears only real changes of the derived mode, and is called directly on the
	 * current thread rather than through an AsyncTask.
	 */
	private void updateHeartRateMode(){	
		boolean isHeartRateModeEnable = getIsHeartRateModeEnable();
		if (mIsHeartRateModeEnable != isHeartRateModeEnable) {
			mIsHeartRateModeEnable = isHeartRateModeEnable;	
			
			if (mListener != null) 
				mListener.onAIRBIKEHeartRateModeEnableChange(mIsHeartRateModeEnable);
		}
	}
	
	/**
	 * A headset plug state of 1 means plugged. For sensor type 1, plugging creates the belt reader
	 * if none exists and unplugging interrupts it and zeroes the pulse; for other sensor types
	 * only the flag changes.
	 */
	private final BroadcastReceiver mHeadsetPlugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            
            if (Intent.ACTION_HEADSET_PLUG.equals(action)){
                final int state = intent.getIntExtra("state", 0);
                if(state == 1){
                	mIsHeartRateBeltEnable = true;
                	if (mHeartRateSensorType == 1) {
                		if (mHeartRateReader == null) {
                			mHeartRateReader = new ADHeartRateReader();
                			mHeartRateReader.setActionListener(mHeartRateReaderListener);
                		}
                	}
                }
                else{
                	mIsHeartRateBeltEnable = false;
                	if (mHeartRateSensorType == 1) {
                		if (mHeartRateReader != null) {
                			mHeartRateReader.interrupt();
                			mHeartRateReader = null;
                    		ADSportData.mPulse = 0;
                		}
                	}                		
                }
                updateHeartRateMode();
            }
        }
    };
    
	/**
	 * Belt readings overwrite the shared pulse directly; verificationMessage leaves mPulse alone
	 * while the sensor type is 1.
	 */
	ADHeartRateReaderListener mHeartRateReaderListener = new ADHeartRateReaderListener() {

		@Override
		public void onUpdateHeartRate(int heartrate) {
        	ADSportData.mPulse = heartrate;
		}
		
	};
	
	public void setActionListener(GCAIRBIKEActionListener listener) {
        mListener = listener;
	}
	
	public void setBackgroundDisconnectListener(GCAIRBIKEBackgroundDisconnectListener listener) {
		mBackgroundDisconnectListener = listener;
	}
	
	/**
	 * Calls a no-argument GCAIRBIKEActionListener method looked up by name, such as
	 * onAIRBIKEPlusExceedTarget, from onPostExecute, which AsyncTask runs on the UI thread. A
	 * wrong name or a throwing listener is logged through writeToFile, not rethrown. The listener
	 * is read when the task finishes, not when it is queued.
	 */
	private void invokeListenerVoidMethod(final String name) {	
		AsyncTask <Void,Void,Void> task = new AsyncTask <Void,Void,Void>(){
		    @Override
		    protected Void doInBackground(Void... param) {
		       return null;
		    }	   
		    @Override
		    protected void onPostExecute(Void obj) {
		        super.onPostExecute(null);
		        if (mListener != null) {
			    	try {
						Method method = GCAIRBIKEActionListener.class.getMethod(name);
						method.invoke(mListener);
					}
			        catch (Exception e) {
			        	Bluebit.writeToFile(e.toString(), null);
			        	e.printStackTrace();
			        }
		    	}
		    }
		}; 
        task.execute(null, null, null); 
	}
	
	/**
	 * Lazy creation checked outside and again inside the class lock, so first calls racing each
	 * other still build only one instance.
	 */
	public static GCAIRBIKEgBikeController getInstance() {
		if (mInstance == null) {
			synchronized (GCAIRBIKEgBikeController.class) {
				if (mInstance == null)
					mInstance = new GCAIRBIKEgBikeController();	                    
	        } 
		}
		return mInstance;
	}
	
    /**
     * Static and shared by every use; changing it through setServiceInterface does not reset the
     * connection state, unlike setComWireAdapter.
     */
    public static ServiceInterface mServiceInterface = ServiceInterface.ServiceInterfaceBluetooth;
	
	private GCAIRBIKEgBikeController(){
		
	}
	
    public int getSpinningBikeConnectionStatus(){
    	return mConnectionStatus;
    }
    
    public int getSpinningBikeStatus(){
    	return mSpinningBikeStatus;
    }
    
    /**
     * Sensor type 1 follows the headset belt flag; any other type follows the hand-pulse flag from
     * the bike's B5 reply.
     */
    public boolean getIsHeartRateModeEnable(){
    	if (mHeartRateSensorType == 1)
    		return mIsHeartRateBeltEnable;
    	else
    		return mIsHandPulseEnable;
    }	
    
	/**
	 * Scans every position for an F0 byte followed by B0 to B9 (-16 and -80 to -71 as signed
	 * bytes) and returns the frame length of the last B0 to B5 header found. B6 to B9 headers
	 * match but leave the result unchanged, and 0 means none was found. Example: F0 B5 gives 6, F0
	 * B2 gives 19.
	 */
	public static int checkSize(byte[] data){
		int records = 0;
		
		ByteArrayBuffer bab = new ByteArrayBuffer(1024);
		bab.append(data, 0, data.length);
		
		if (bab.length() >= 2) {
			for (int i = 0; i < bab.length()-1; i++) {
				if (bab.byteAt(i) == -16 && (bab.byteAt(i+1) >= -80 && bab.byteAt(i+1) <= -71)) {

					
					if (bab.byteAt(i+1) == -80)
						records = 5;
					else if (bab.byteAt(i+1) == -79)
						records = 7;
					else if (bab.byteAt(i+1) == -78)
						records = 19;
					else if (bab.byteAt(i+1) == -77)
						records = 13;
					else if (bab.byteAt(i+1) == -76)
						records = 6;
					else if (bab.byteAt(i+1) == -75)
						records = 6;
				}
			}	
		}
		return records;
	}
	
	/**
	 * Repeatedly takes the first complete frame of a known type out of mReceiveData. A frame with
	 * a good checksum is handled by verificationMessage and removed together with every byte
	 * before it. A bad frame loses only the bytes up to and through its two header bytes, and the
	 * scan restarts. The loop ends when no complete frame remains, leaving partial data buffered.
	 */
	private void processReceiveData() {		
		boolean ifContinue;
		do {
			ifContinue = false;			
			if (mReceiveData.length() >= 2) {
				int records = 0;
				
				// Headers are tried in order; an incomplete one is passed over but stays buffered
				// until a later complete frame is processed, which discards it along with the
				// other earlier bytes.
				for (int i = 0; i < mReceiveData.length()-1; i++) {
					if (mReceiveData.byteAt(i) == -16 && (mReceiveData.byteAt(i+1) >= -80 && mReceiveData.byteAt(i+1) <= -71)) {
						int start = i;
						
						if (mReceiveData.byteAt(i+1) == -80) //A0
							records = 5;
		  				else if (mReceiveData.byteAt(i+1) == -79) //A1
							records = 7;
						else if (mReceiveData.byteAt(i+1) == -78) //A2
							records = 19;
						else if (mReceiveData.byteAt(i+1) == -77) //A3
							records = 13;
						else if (mReceiveData.byteAt(i+1) == -76) //A4
							records = 6;
						else if (mReceiveData.byteAt(i+1) == -75) //A5
							records = 6;
						
						// an incomplete or unknown frame is skipped and the scan goes on
						if (records != 0 && (start + records - 1) < mReceiveData.length()) {
							byte[] commandData = new byte[records];
							System.arraycopy(mReceiveData.toByteArray(), start, commandData, 0, records);													
							if(verificationMessage(commandData)){
								// Bytes after the frame are kept and everything before start is
								// dropped. Example: 10 buffered bytes with a 6-byte frame at index
								// 2 leave 10 - 8 = 2 bytes.
								int lastDataLength = mReceiveData.length() - (start + records);
								if (lastDataLength > 0) {
									byte[] lastData = new byte[lastDataLength];									
									System.arraycopy(mReceiveData.toByteArray(), start+records, lastData, 0, mReceiveData.length()-(start+records));
									mReceiveData.clear();
									mReceiveData.append(lastData, 0, lastData.length);
								}
								else
									mReceiveData.clear();
							}
							else {
								// A complete frame has at least 5 bytes, so bytes always remain
								// past start + 2. Dropping only the two header bytes lets a header
								// inside the rejected frame be found on the next pass.
								if (start + 2 < mReceiveData.length()) {
									byte[] lastData = new byte[mReceiveData.length() - (start + 2)];
									System.arraycopy(mReceiveData.toByteArray(), start + 2, lastData, 0, mReceiveData.length() - (start + 2));
									mReceiveData.clear();
									mReceiveData.append(lastData, 0, lastData.length);
								}
							}
							// Rescans from the start of the shortened buffer.
							ifContinue = true;
							break;
						}
					}	
				}	
			}
		} while (ifContinue);
	}
	
	/**
	 * Stores the status at once and notifies on the UI thread later. The listener gets the field
	 * as it is at delivery, so two quick changes can both report the later value. An Error status
	 * while the app is not in the foreground also calls the background disconnect listener.
	 */
	private void setConnectionStatusChanged(int connectionStatus) {
		mConnectionStatus = connectionStatus;	
		
		    AsyncTask <Void,Void,Void> task = new AsyncTask <Void,Void,Void>() {  				
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(null);
			        if (mListener != null) 
			        	mListener.onAIRBIKEConnectionStatusChanged(mConnectionStatus);
			        if (mConnectionStatus == ADSpinningBikeConnectionStatus.Error && !isApplicationActive() && mBackgroundDisconnectListener != null) 
			        	mBackgroundDisconnectListener.onAIRBIKEBackgroundDisconnect();
            }
		};
        task.execute(null, null, null);
	}
	
	/**
	 * Start, also used on resume, restarts mStartTime and turns on A2 polling and the belt reader.
	 * Pause banks the whole seconds since mStartTime and zeroes speed and both rpm values. Stop
	 * drops the belt reader and resets the workout. The field is then set and the listener
	 * notified on the UI thread. Example: a pause 95.8 s after mStartTime adds 95.
	 */
	private void setSpinningBikeStatus(int status) {
		if (status == ADSpinningBikeStatus.Start) {
			mToSendAskSportData = true;
    		mStartTime = new Date();
    		// Sensor type 1 needs a reader; one already made by a headset plug is reused.
    		if (mHeartRateSensorType == 1) {
            	if (mHeartRateReader == null) {
            		mHeartRateReader = new ADHeartRateReader();
            		mHeartRateReader.setActionListener(mHeartRateReaderListener);
            	}
    		}
		}
		else if (status == ADSpinningBikeStatus.Pause) {
		    Date now = new Date();
		    // Relies on an earlier Start having set mStartTime; pause() allows this only from
		    // Start.
		    long miliseconds = now.getTime() - mStartTime.getTime();
		    long seconds = TimeUnit.MILLISECONDS.toSeconds(miliseconds);
		    mBeforePauseRunningSeconds += seconds;
    		ADSportData.mSpeed = 0;		
    		ADSportData.mSpeedRpm = 0;		
    		ADSportData.mCrankRpm = 0;		
		}
		else if (status == ADSpinningBikeStatus.Stop) {
			if (mHeartRateReader != null) {
				mHeartRateReader.interrupt();
				mHeartRateReader = null;
			}				
			// Runs before the status field changes, so the summary is built from the last shown
			// readings.
			onSpinningBikeStatusStop();		
		}			

		mSpinningBikeStatus = status;
		AsyncTask <Void,Void,Void> task = new AsyncTask <Void,Void,Void>(){				
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(null);
		    if (mListener != null) 
		    		mListener.onAIRBIKEStatusChanged(mSpinningBikeStatus);
            }
		};
        task.execute(null, null, null);
	}
	
	/**
	 * Zeroes the motion readings and the running sums, clears both pulse reminders (telling the
	 * listener if the at-target state was active) and fills the summary. Time, calories and
	 * distance in ADSportData stay as last shown, and updateWorkoutSummary reads them.
	 */
	private void onSpinningBikeStatusStop() {
		ADSportData.mSpeed = 0;		
		ADSportData.mSpeedRpm = 0;		
		ADSportData.mCrankRpm = 0;			
		
		mToSendAskSportData = false;
		mHrStepOneReminded = false;
		if (mHrStepTwoRemindedTime != null) {
			mHrStepTwoRemindedTime = null;
			invokeListenerVoidMethod("onAIRBIKEPlusLowerThanTarget");
		}
		mSumCalories = 0;
		mSumDistance = 0;
		mBeforePauseRunningSeconds = 0;
        updateWorkoutSummary();
	}
	
	/**
	 * Turns the shown readings into what was actually done. With no goal the shown value is
	 * already the total; with a goal it is the remainder, so it is subtracted from the goal.
	 * Example: a 10-minute goal showing 7:55 gives 600 - 475 = 125 s, or 2:05. Does nothing while
	 * mTarget is null.
	 */
	private void updateWorkoutSummary(){
		if (mTarget != null) {
			if (mTarget.mMinute == 0) {
				mWorkoutSummary.mMinute = ADSportData.mMinute;
				mWorkoutSummary.mSecond = ADSportData.mSecond;
			} else {
				int totalSec = mTarget.mMinute*60;
				int currentSec = ADSportData.mMinute*60 + ADSportData.mSecond;            
		        int minusSec = totalSec - currentSec;            
				mWorkoutSummary.mMinute = (minusSec / 60);
				mWorkoutSummary.mSecond = (minusSec - mWorkoutSummary.mMinute*60);
			}
	
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(mWorkoutSummary.mStartTime);
			// End time is the start time plus the ridden duration, not the clock time at which the
			// stop happened.
			calendar.add(Calendar.SECOND, mWorkoutSummary.mMinute*60 + mWorkoutSummary.mSecond);
			mWorkoutSummary.mEndTime = calendar.getTime();
			if (mTarget.mCalories == 0) {
				mWorkoutSummary.mCalories = ADSportData.mCalories;
			} else {
				mWorkoutSummary.mCalories = mTarget.mCalories - ADSportData.mCalories;
			}
			if (mTarget.mDistance == 0) {
				mWorkoutSummary.mDistance = ADSportData.mDistance;
			} else {
				mWorkoutSummary.mDistance = mTarget.mDistance - ADSportData.mDistance;
			}
			mWorkoutSummary.mDistanceUnit = mTarget.mDistanceUnit;
			
			float hours = (mWorkoutSummary.mMinute*60.0f + mWorkoutSummary.mSecond) / 60.0f / 60.0f;
		    // A zero duration would divide by zero, so the average is set to 0 instead. Example:
		    // 1.0 distance over 125 s is 0.0347 h, about 28.8 per hour.
		    if (hours == 0) {
		    	mWorkoutSummary.mAverageSpeed = 0;
		    	return;
		    }

			mWorkoutSummary.mAverageSpeed = mWorkoutSummary.mDistance / hours;
		}
	}
	
	/**
	 * Gets the frame length from checkSize and checks that many bytes counted from index 0, even
	 * when the header was found later. Their sum without the last byte, wrapped in a byte, must
	 * equal the last byte; comparing the two-digit hex strings gives the same result as comparing
	 * the bytes. Returns false when no known header is found or data is shorter than the frame
	 * length.
	 */
	public static boolean compareChecksum(byte[] data){
		boolean isRightCommand = false;
		
		int datalength = checkSize(data);
		
		if (data.length >= datalength && datalength > 0) {
			byte[] RightData = new byte[datalength];
			System.arraycopy(data, 0, RightData, 0, datalength);
			
			byte mChecksumbyte = 0;
	    	for (int i = 0; i<(datalength-1);i++){

		    	mChecksumbyte += RightData[i];
	    	}
	    	
	    	String MeterChecksum = ByteToHexString(mChecksumbyte);
	    	String SCchecksum = ByteToHexString(RightData[datalength-1]);

	    	if (MeterChecksum.equals(SCchecksum))
	    		isRightCommand = true;
    	}
		
    	return isRightCommand;
	}
	
	/**
	 * Two uppercase hex digits for the unsigned value; for example, -16 gives F0 and 5 gives 05.
	 */
	private static String ByteToHexString(byte b) {
		String ret = "";
		String hex = Integer.toHexString(b & 0xFF);
		if (hex.length() == 1) {
		hex = '0' + hex;
		}
		ret += hex.toUpperCase();
		
		return ret;
	}
	
    /**
     * Masks each byte to 0 to 255 so protocol values can be compared as unsigned; for example, -16
     * becomes 240.
     */
    public static int[] byteArrayToIntArray(byte[] byteArray) {
    	int[] intArray = new int[byteArray.length];
    	
        for (int i = 0; i < intArray.length; i++)
        	intArray[i] = byteArray[i] & 0xff;
        
        return intArray;
    }
	
	/**
	 * Accepts data of at least 5 bytes that starts with F0, has a type byte from B0 to B9, and
	 * whose last byte equals the sum of all the others mod 256. It then acts on types B0, B1, B5
	 * and B2; other valid types pass without effect. The result decides how processReceiveData
	 * trims its buffer.
	 */
	public boolean verificationMessage(byte[] data){
		boolean isRightCommand = false;
		if (data != null) {
			int[] CurrentNumber = byteArrayToIntArray(data);		
			int length = CurrentNumber.length;
			if ((length >= 5)&&(CurrentNumber[0] == 240)&&(CurrentNumber[1] >= 176 && CurrentNumber[1]<= 185)){
				int iCheckSum = 0;
				int mChecksum = CurrentNumber[length - 1];
				iCheckSum = iCheckSum + CurrentNumber[0];
				iCheckSum = iCheckSum + CurrentNumber[1];
				for (int i = 2; i < length - 1; i++) {
					iCheckSum = iCheckSum + CurrentNumber[i];
				}
				int TestChecksum = iCheckSum & 0xFF;
				if (TestChecksum == mChecksum) {
					isRightCommand = true;
					if (CurrentNumber[1] == 176) { //A0() (F0B0 05)
						
						// Ids are taken only during the handshake; later B0 replies to the
						// keep-alive A0 checks pass without effect.
						if (mConnectionStatus == ADSpinningBikeConnectionStatus.Opening) {
							// Stored as two lowercase hex digits (byte 235 becomes eb) and used in
							// every later command by generateCompleteCommand.
							mClientId = String.format("%02x", CurrentNumber[2]);
							mMeterId = String.format("%02x", CurrentNumber[3]);
		    				
							Log.e("BLE","ADSpinningBikeConnectionStatus.Opening");
							Log.e("BLE","mMeterId:"+mMeterId);
		    				
	    					// Only meter id eb lets the command timer move on to A1, and it also
	    					// loads the logo; any other id reports status 5 and leaves the timer
	    					// sending A0.
	    					if (mMeterId.equalsIgnoreCase("eb")) {
		    					Log.e("BLE","getLogo");
	    						getLogo();
	    						mCanSendCommand = true;
	    					}
							else {
								setConnectionStatusChanged(5);
							}
						}
					} 
					else if (CurrentNumber[1] == 177) {//A1() (F0B1 07)
						// Bytes 4 and 5 hold ten times the wheel size as hundreds and remainder: 2
						// and 60 give 260 / 10 = 26.0. A non-zero wheel moves the command timer
						// from A1 to A5.
						ADSportData.mWheel = (float) (CurrentNumber[4] * 100 + CurrentNumber[5]) / 10.0f;
					} 
					else if (CurrentNumber[1] == 181) {//A5() (F0B5 06)
						// Byte 4 equal to 1 means hand pulse is available; this reply is what
						// reports connection status 2.
						mIsHandPulseEnable = (CurrentNumber[4]==1?true:false);
						updateHeartRateMode();
						setConnectionStatusChanged(2);
					} 
					else if (CurrentNumber[1] == 178) {//A2() (F0B2 19)
						if (mHeartRateSensorType != 1)
							ADSportData.mPulse = CurrentNumber[16]*100+CurrentNumber[17];
						if (mSpinningBikeStatus == ADSpinningBikeStatus.Start) {
							// Two reminder stages with target T: above T - 10 but below T is stage
							// one, and T or more is stage two. Example T = 150: 145 fires
							// ExceedTargetMinus10, 152 fires ExceedTarget and starts the clock,
							// 148 fires LowerThanTarget, and 138 fires LowerThanTargetMinus10.
							// Each fires only when the stage changes.
							if (mTarget.mPulse > 0) {
								if ((ADSportData.mPulse > (mTarget.mPulse-10)) && (ADSportData.mPulse < mTarget.mPulse)) {
									if (!mHrStepOneReminded) {
										mHrStepOneReminded = true;
										invokeListenerVoidMethod("onAIRBIKEPlusExceedTargetMinus10");
									}
									if (mHrStepTwoRemindedTime != null) {
										mHrStepTwoRemindedTime = null;
										invokeListenerVoidMethod("onAIRBIKEPlusLowerThanTarget");
									}
								} else if (ADSportData.mPulse >= mTarget.mPulse) {
									if (mHrStepTwoRemindedTime == null) {
										mHrStepTwoRemindedTime = new Date();
										invokeListenerVoidMethod("onAIRBIKEPlusExceedTarget");
									}
								} else if (ADSportData.mPulse <= (mTarget.mPulse-10)) {
									if (mHrStepOneReminded) {
										mHrStepOneReminded = false;
										invokeListenerVoidMethod("onAIRBIKEPlusLowerThanTargetMinus10");
									}
									if (mHrStepTwoRemindedTime != null) {
										mHrStepTwoRemindedTime = null;
										invokeListenerVoidMethod("onAIRBIKEPlusLowerThanTarget");
									}
								}
							}
							
						    Date mCurrentTime = new Date();
						    // Elapsed time is the run since the last start or resume plus the
						    // seconds banked at earlier pauses, the same calculation the
						    // half-second timer makes, so each reply also refreshes the clock.
						    long miliseconds = mCurrentTime.getTime() - mStartTime.getTime();
						    long seconds = TimeUnit.MILLISECONDS.toSeconds(miliseconds);
						    seconds += mBeforePauseRunningSeconds;
						    
						    if (mTarget.mMinute > 0) {
						    	// With a time goal the clock counts down and stops the workout at
						    	// zero; a 10-minute goal after 125 s shows 7:55.
						    	int backwardsTotalSeconds = (int)(mTarget.mMinute*60 - seconds);
						    	if (backwardsTotalSeconds <= 0) {
									ADSportData.mMinute = 0;
									ADSportData.mSecond = 0;
									setSpinningBikeStatus(ADSpinningBikeStatus.Stop);
						    	} else {
									ADSportData.mMinute = backwardsTotalSeconds / 60;
									ADSportData.mSecond = backwardsTotalSeconds % 60;
						    	}
						    } else {
						    	ADSportData.mMinute = (int)(seconds / 60);
						    	ADSportData.mSecond = (int)(seconds % 60);
						    }
						    
							// Watt and crank rpm both come from bytes 10 and 11, while wheel rpm
							// is bytes 8 and 9 divided by the gear ratio given at start.
							ADSportData.Watt = CurrentNumber[10]*100 + CurrentNumber[11];
							float speedRpm = (float) (CurrentNumber[8] * 100 + CurrentNumber[9]) / ADSportData.mGearRatio;
							ADSportData.mSpeedRpm = Math.round(speedRpm);	
							ADSportData.mCrankRpm = CurrentNumber[10]*100+CurrentNumber[11];
							// Wheel size times 2.54 times pi is the circumference in cm;
							// multiplying by rpm and 60 gives cm per hour, and dividing by 100000
							// gives km/h, or mph after a further 1.609 when the distance unit is
							// not 0. Example: wheel 26 at 200 rpm gives about 24.9 km/h.
							ADSportData.mSpeed = ADSportData.mWheel*2.54f*3.14159f*speedRpm*60/100000 / (mTarget.mDistanceUnit == 0 ? 1 : 1.609f);
							
			    			// A pulse at or above the target for 300 seconds since it first got
			    			// there stops the workout.
			    			if (mTarget.mPulse > 0 && mHrStepTwoRemindedTime!=null) {
			    				Date mTimeAfterDropBelowTarget = new Date();
			    				miliseconds = mTimeAfterDropBelowTarget.getTime() - mHrStepTwoRemindedTime.getTime();
			    				seconds = TimeUnit.MILLISECONDS.toSeconds(miliseconds);
			    				if (seconds >= 300) 
						    		setSpinningBikeStatus(ADSpinningBikeStatus.Stop);
			    			}			    			
					    }
			            // Sport data goes to the listener for every valid B2 frame, paused or
			            // stopped as well, unlike the status-dependent work above.
			            AsyncTask <Void,Void,Void> task = new AsyncTask <Void,Void,Void>() {
			                @Override
			                protected Void doInBackground(Void... params) {
			                    return null;
			                }

			                @Override
			                protected void onPostExecute(Void result) {
			                    super.onPostExecute(null);
			                    if (mListener != null){
					        		try {
					        			ADSportData sportData = (ADSportData) mSportData.clone();
					        			mListener.onAIRBIKEDidReceiveSportData(sportData);
					        		} catch (CloneNotSupportedException e) {
					        			Bluebit.writeToFile(e.toString(), null);
					        			e.printStackTrace();
					        		}
					        	}
			                }
			            }; // End of AsyncTask
			        
			            task.execute(null, null, null);                
					}
				}
			}
		}
		return isRightCommand;
	}
	
	/**
	 * Each request is a bare F0 frame of its type with the current ids and a checksum; A0 before
	 * the handshake is F0 A0 00 00 90.
	 */
	private void sendConnectCheck(){
		byte[] data = generateCompleteCommand("A0",null);
		sendCommand(data);
	}
	
	private void sendAskWheel(){
		byte[] data = generateCompleteCommand("A1",null);
		sendCommand(data);
	}
	
	private void sendAskPulseOnOrOff(){
		byte[] data = generateCompleteCommand("A5",null);
		sendCommand(data);
	}
	
	private void sendAskSportData(){
		byte[] data = generateCompleteCommand("A2",null);
		sendCommand(data);
	}
	
	/**
	 * Wired mode writes to the adapter and drops the frame if no adapter is set; both Bluetooth
	 * modes send it as a SEND broadcast with the bytes under the same key as the action.
	 */
	private void sendCommand(byte[] data){
		if (mServiceInterface == ServiceInterface.ServiceInterfaceComWire) { 
			if (mComWireAdapter != null) 
				mComWireAdapter.write(data);
		}
		else {
			Intent intent = new Intent("com.cynovia.BluetoothService.SEND");
			intent.putExtra("com.cynovia.BluetoothService.SEND", data);
			mApplicationContext.sendBroadcast(intent);
		}
	}
	
	/**
	 * Runs once a second on the Timer thread. While Opening it sends A0 until the meter id is
	 * accepted, then A1 until a wheel size is known, then A5. Once Open it sends A2 while a
	 * workout is active and A0 otherwise; in any other status it sends nothing.
	 */
	private class CommandTimerTask extends TimerTask {
		@Override
		public void run(){
		    if (mConnectionStatus == ADSpinningBikeConnectionStatus.Opening){
		    	if (mCanSendCommand)
				{
					if(ADSportData.mWheel == 0)
						sendAskWheel();
					else
					sendAskPulseOnOrOff();
				}
				else
					sendConnectCheck();
		    }
		    else if (mConnectionStatus == ADSpinningBikeConnectionStatus.Open) {
		    	if (mToSendAskSportData)
		    		sendAskSportData();
		    	else
		    		sendConnectCheck();
		    }
		}
	}
	
	/**
	 * Every 500 ms while started, refreshes the clock and adds half a second of riding at the
	 * current speed to calories and distance. Each set goal is counted down and stops the workout
	 * when it reaches zero.
	 */
	private class TimeChangeTimerTask extends TimerTask {
		@Override
		public void run() {
			if (mSpinningBikeStatus == ADSpinningBikeStatus.Start) {
			    Date mCurrentTime = new Date();
			    long miliseconds = mCurrentTime.getTime() - mStartTime.getTime();
			    int seconds = (int)TimeUnit.MILLISECONDS.toSeconds(miliseconds);
			    seconds += mBeforePauseRunningSeconds;
			    int setNowMinute = ADSportData.mMinute;
			    int setNowSecond = ADSportData.mSecond;
			    
			    if (mTarget.mMinute > 0) {
			    	int backwardsTotalSeconds = mTarget.mMinute*60 - seconds;
			    	if (backwardsTotalSeconds <= 0) {
						ADSportData.mMinute = 0;
						ADSportData.mSecond = 0;
						setSpinningBikeStatus(ADSpinningBikeStatus.Stop);
			    	} else {
						ADSportData.mMinute = backwardsTotalSeconds / 60;
						ADSportData.mSecond = backwardsTotalSeconds % 60;
			    	}
			    } else {
			    	ADSportData.mMinute = seconds / 60;
			    	ADSportData.mSecond = seconds % 60;
			    }

			    // Each tick adds speed x 0.38 x 0.5 / 60 calories, about 0.079 at 24.9; the shown
			    // value is truncated to an int.
			    mSumCalories = mSumCalories + (ADSportData.mSpeed * 0.38f * 0.5f / 60);
			    if (mTarget.mCalories > 0) {
			    	float backwardsCalories = mTarget.mCalories - mSumCalories;
			    	if (backwardsCalories <= 0) {
						ADSportData.mCalories = 0;
						setSpinningBikeStatus(ADSpinningBikeStatus.Stop);
			    	} else {
						ADSportData.mCalories = (int) backwardsCalories;
			    	}
			    } else {
					ADSportData.mCalories = (int) mSumCalories;
			    }
			    
				// Speed per hour times half a second: 24.9 km/h adds 24.9 / 3600 x 0.5 = 0.0035 in
				// the speed's unit.
				mSumDistance = mSumDistance + (ADSportData.mSpeed / 3600.0f * 0.5f);
			    if (mTarget.mDistance > 0) {
			    	float backwardsDistance = mTarget.mDistance - mSumDistance;
			    	if (backwardsDistance <= 0) {
						ADSportData.mDistance = 0;
						setSpinningBikeStatus(ADSpinningBikeStatus.Stop);
			    	} else {
						ADSportData.mDistance = backwardsDistance;
			    	}
			    } else {
					ADSportData.mDistance = mSumDistance;
			    }
				
			    // Compared with the values read before this tick; an unchanged clock sends no
			    // event even though calories and distance moved, so events come about once a
			    // second.
			    if ((setNowMinute == ADSportData.mMinute) && (setNowSecond == ADSportData.mSecond)) {
			    	return;
			    }
	            AsyncTask <Void,Void,Void> task = new AsyncTask <Void,Void,Void>() {   	            	
	                @Override
	                protected Void doInBackground(Void... params) {
	                    return null;
	                }

	                @Override
	                protected void onPostExecute(Void result) {
	                    super.onPostExecute(null);
	                    if (mListener != null){
			        		try {
			        			ADSportData sportData = (ADSportData) mSportData.clone();
			        			mListener.onAIRBIKEDidReceiveSportData(sportData);
			        		} catch (CloneNotSupportedException e) {
			        			Bluebit.writeToFile(e.toString(), null);
			        			e.printStackTrace();
			        		}
			        	}
	                }
	            }; // End of AsyncTask
	        
	            task.execute(null, null, null);
			}	
		}
	}

	/**
	 * Also resets the connection and workout status to NotOpen and Stop without telling the
	 * listener, so connectSpinningBike will accept a new connect.
	 */
	public void setComWireAdapter(ADComWireAdapter adapter) {
		mComWireAdapter = adapter;
		afterSettingServiceInterface();
	}
	
	/**
	 * Acts only in wired mode; the adapter must be set again before reconnecting.
	 */
	public void disconnectComWireAdapter() {
		if (mServiceInterface == ServiceInterface.ServiceInterfaceComWire) {
			if (mComWireAdapter != null) {
				mComWireAdapter.disconnect();
				mComWireAdapter = null;
			}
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
		return mServiceInterface == ServiceInterface.ServiceInterfaceComWire;
	}
	
	/**
	 * The adapter's state codes are used as they are: communication starts only in state 5 and
	 * stops only in state 1 or 2.
	 */
	public void startComwireComm() {
		if (mServiceInterface == ServiceInterface.ServiceInterfaceComWire) 
		{
			if (mComWireAdapter != null && getServiceState() == 5)
				mComWireAdapter.startComwireComm();
		}
	}
	
	public void stopComwireComm() {
		if (mServiceInterface == ServiceInterface.ServiceInterfaceComWire) 
		{
			if (mComWireAdapter != null && (getServiceState() == 2 || getServiceState() == 1)) 
				mComWireAdapter.stopComwireComm();
		}
	}
	
	public boolean isServiceInterfaceInited() {
	    // Wired mode counts as set up once an adapter exists; the Bluetooth modes count once
	    // connectSpinningBike has started the service.
	    return ((mServiceInterface == ServiceInterface.ServiceInterfaceComWire) ? (mComWireAdapter != null) : (mServiceIntent != null));
	}
	
	public int getServiceState(){
		// Returns 0 for the Bluetooth modes or when no adapter is set.
		return (mServiceInterface == ServiceInterface.ServiceInterfaceComWire && mComWireAdapter != null ? mComWireAdapter.getState() : 0);
	}

	/**
	 * Builds F0, the command type, client id, meter id and optional extra hex, converts it to
	 * bytes and appends the low byte of their sum. Adding signed bytes gives the same low byte as
	 * adding unsigned ones: for A0 with ids 00, 240 + 160 = 400 and 400 & 0xFF = 0x90. Returns
	 * null only for a null message or hex that yields no bytes.
	 */
	private byte[] generateCompleteCommand(String message,String otherData){
		byte[] newBytes = null;
		byte[] bytes = null;
		String firstPartCommand = null;		
		if (message != null) {
			if(otherData!=null)
				firstPartCommand = "F0" + message + mClientId + mMeterId+otherData;
			else
				firstPartCommand = "F0" + message + mClientId + mMeterId;

			bytes = hexToBytes(firstPartCommand);

			if (bytes != null && bytes.length > 0) {
				int checkSum = 0;
				for (int i = 0; i < bytes.length; i++) {
					checkSum = checkSum + bytes[i];
				}
				checkSum = checkSum & 0xFF;
				byte[] buf = new byte[1];
				buf[0] = (byte) checkSum;

				newBytes = new byte[bytes.length + 1];
				System.arraycopy(bytes, 0, newBytes, 0, bytes.length);
				System.arraycopy(buf, 0, newBytes, bytes.length, 1);
			}
		}
		return newBytes;
	}

	/**
	 * Reads two hex digits per byte, in either case, and ignores an odd trailing character. Values
	 * over 127 are moved into the signed byte range, so F0 gives 240 - 256 = -16.
	 */
	private static byte[] hexToBytes(String hexString){
		byte[] results = new byte[hexString.length()/2];  
		char[] hexs = hexString.toCharArray();
		for (int i = 0, j = 0; j < results.length; i++) {  
			int hSrc = Character.digit(hexs[i], 16);
			hSrc <<= 4;  
			hSrc |= Character.digit(hexs[i + 1], 16);
			i++;
			if (hSrc > 127) {
				hSrc = hSrc - 256;
			}
			results[j] = (byte) (hSrc);  
			j++;  
		}  
		return results;  
	}
	
	/**
	 * Stops both timers, marks the connection Closed, stops the Bluetooth services or disconnects
	 * the wired adapter, and resets the workout and handshake flags, so the next connect repeats
	 * the A0 handshake. No connection-status event is sent, although onSpinningBikeStatusStop can
	 * still send LowerThanTarget.
	 */
	public void closeConnectionWithoutNotification(){
		if (mCommandTimer != null) {
			mCommandTimer.cancel();
			mCommandTimer = null;
		}
		
		if (mTimeChangeTimer != null) {
			mTimeChangeTimer.cancel();
			mTimeChangeTimer = null;
		}
		
		mConnectionStatus = ADSpinningBikeConnectionStatus.Closed;		
		if (mServiceInterface == ServiceInterface.ServiceInterfaceBluetooth || mServiceInterface == ServiceInterface.ServiceInterfaceBluetooth_LE) {
			if (mServiceIntent != null) {
				mApplicationContext.stopService(mServiceIntent);
			}	

			// The LE service is stopped as well, so this covers both Bluetooth variants under
			// either Bluetooth interface setting.
			Intent intent = new Intent(mApplicationContext, LeService.class);
			mApplicationContext.stopService(intent);
			mServiceIntent = null;			
		}
		else if(mServiceInterface == ServiceInterface.ServiceInterfaceComWire) {
			disconnectComWireAdapter();
		}
		
		onSpinningBikeStatusStop();
		
		// Set directly because onSpinningBikeStatusStop leaves the status field alone, and no
		// status event is sent for it.
		mSpinningBikeStatus = ADSpinningBikeStatus.Stop;
		mSportData = new ADSportData();
		mCanSendCommand = false;
		mToSendAskSportData = false;
	}
	
	/**
	 * Only an Opening or Open connection is closed; the listener then gets status 3.
	 */
	public void closeConnection() {
		if (mConnectionStatus == ADSpinningBikeConnectionStatus.Opening || mConnectionStatus == ADSpinningBikeConnectionStatus.Open) {
			closeConnectionWithoutNotification();
			setConnectionStatusChanged(3);
		}
	}	
	
	/**
	 * Only stores a clamped copy of the goals: minutes and distance to 0 to 99 and calories to 0
	 * to 999, with pulse kept as given. Nothing is sent to the bike, and a null target keeps the
	 * previous goals.
	 */
	private void sendSportSetData(ADTarget target){
		try {
			if (target != null) {
				mTarget = (ADTarget)target.clone();
				if (mTarget.mMinute < 0)
					mTarget.mMinute = 0;
				else if (mTarget.mMinute > 99)
					mTarget.mMinute = 99;
				if (mTarget.mDistance < 0)
					mTarget.mDistance = 0;
				else if (mTarget.mDistance > 99)
					mTarget.mDistance = 99;
				if (mTarget.mCalories < 0)
					mTarget.mCalories = 0;
				else if (mTarget.mCalories > 999)
					mTarget.mCalories = 999;
			}
		} catch (CloneNotSupportedException e) {
			Bluebit.writeToFile(e.toString(), null);
			e.printStackTrace();
		}			
	}
	
	private void recordStartTime() {
		mWorkoutSummary.mStartTime = new Date();
	}
	
	/**
	 * Allowed only after the handshake accepted the meter and while stopped; the other goal fields
	 * keep ADTarget's defaults.
	 */
	public void quickStartWithDistanceUnit(int distanceUnit, float gearRatio) {	
		if(mCanSendCommand == true && (mSpinningBikeStatus == ADSpinningBikeStatus.Stop))
		{
			ADSportData.mGearRatio = gearRatio;
			ADTarget target = new ADTarget();
			target.mDistanceUnit = distanceUnit;
			sendSportSetData(target);
			recordStartTime();
			setSpinningBikeStatus(ADSpinningBikeStatus.Start);
		}
	}
	
	/**
	 * Goal-based workout: each positive minute, distance or calories goal is counted down, and the
	 * gear ratio divides the wheel rpm.
	 */
	public void start(int minute, float distance, int distanceUnit, int calories, float gearRatio) {	
		if(mCanSendCommand == true && (mSpinningBikeStatus == ADSpinningBikeStatus.Stop))
		{
			ADSportData.mGearRatio = gearRatio;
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
	 * Heart-rate workout: a positive pulse turns on the two-stage reminders and the 300-second
	 * stop in verificationMessage.
	 */
	public void start(int minute, int pulse, int distanceUnit, float gearRatio) {	
		if(mCanSendCommand == true && (mSpinningBikeStatus == ADSpinningBikeStatus.Stop))
		{
			ADSportData.mGearRatio = gearRatio;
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
	 * Pause needs a started workout and resume a paused one; resuming goes through Start, which
	 * restarts mStartTime.
	 */
	public void pause(){
		if (mCanSendCommand == true && (mSpinningBikeStatus == ADSpinningBikeStatus.Start))
			setSpinningBikeStatus(ADSpinningBikeStatus.Pause);
	}
	
	public void resumeStart(){
		if (mCanSendCommand == true && (mSpinningBikeStatus == ADSpinningBikeStatus.Pause))
			setSpinningBikeStatus(ADSpinningBikeStatus.Start);
	}
	
	/**
	 * Works from Start or Pause, and leads to the reset and the workout summary.
	 */
	public void stop(){
		if (mCanSendCommand == true && (mSpinningBikeStatus != ADSpinningBikeStatus.Stop))
			setSpinningBikeStatus(ADSpinningBikeStatus.Stop);
	}
	
	/**
	 * Returns a copy; before any start mTarget is null, and the resulting exception is caught so
	 * that null is returned.
	 */
	public ADTarget getTarget(){
		try {
			return (ADTarget) mTarget.clone();
		} catch (Exception e) {
			Bluebit.writeToFile(e.toString(), null);
			e.printStackTrace();
			return null;
		}
	}
	
	public ADSportData getSportData(){
		try {
			ADSportData sportData = (ADSportData) mSportData.clone();
			return sportData;
		} catch (CloneNotSupportedException e) {
			Bluebit.writeToFile(e.toString(), null);
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Status 1 is passed to the listener. Status 2 resets the ids to 00 and starts the two timers
	 * unless they already run, and status 4 closes everything and reports 4. Other codes are
	 * ignored.
	 */
	private class StatusBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context arg0, Intent intent) {
			if (intent.hasExtra("com.cynovia.BluetoothService.STATUS")) {
				int status = intent.getIntExtra("com.cynovia.BluetoothService.STATUS", 0);
				switch (status) {
				case 1:
					setConnectionStatusChanged(1);
					break;
				case 2:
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
	
	/**
	 * Appends each chunk and frames it under the class lock, the same lock getInstance uses, so
	 * two deliveries never work on mReceiveData at once.
	 */
	private class ReceiveBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context arg0, Intent intent) {
			if (intent.hasExtra("com.cynovia.BluetoothService.RECEIVE")) {
				byte[] receiveBytes = (byte[])intent.getByteArrayExtra("com.cynovia.BluetoothService.RECEIVE");
				if (receiveBytes != null) {
					synchronized (GCAIRBIKEgBikeController.class) {
						mReceiveData.append(receiveBytes, 0, receiveBytes.length);
						processReceiveData();			
				    }
				}
			}
		}
	}
	
	/**
	 * Looks up the logo name in the logo.plist asset by client id, then by meter id, and resolves
	 * it as a drawable in a fixed package. The id goes to the listener directly, not through an
	 * AsyncTask. A missing client entry, an empty name or any exception reports 0 instead, and a
	 * missing meter-id entry throws on toString and ends up in the catch.
	 */
	private void getLogo() {
        AssetManager assetMgr = mApplicationContext.getAssets();
        try {
        	InputStream input = assetMgr.open("logo.plist");
			NSDictionary clientDictionary = (NSDictionary) PropertyListParser.parse(input);
			
			if (clientDictionary != null) {
				NSDictionary meterIdDictionary = (NSDictionary)clientDictionary.objectForKey(mClientId);
				if (meterIdDictionary != null) {
					String logoName = meterIdDictionary.objectForKey(mMeterId).toString();
					if (logoName != null && logoName.length() > 0) {
					    final Resources resources = mApplicationContext.getResources();
					    final int resourceId = resources.getIdentifier(logoName, "drawable", "com.cynovia.spinningbike");
						mLogoresourceId = resourceId;
						if (mListener != null) 
							mListener.onAIRBIKEDidReceiveLogo(resourceId);
						return;
					}
				}
			}
		} catch (IOException e) {
			Bluebit.writeToFile(e.toString(), null);
			e.printStackTrace();
		}
		catch (Exception e) {
			Bluebit.writeToFile(e.toString(), null);
			e.printStackTrace();
		}
		if (mListener != null) 
			mListener.onAIRBIKEDidReceiveLogo(0);
	}
	
	/**
	 * From Android 5.0 the process's own importance must be foreground; older releases compare the
	 * top task's package with this app's.
	 */
	private boolean isApplicationActive() {
	    ActivityManager activityManager = (ActivityManager)mApplicationContext.getSystemService(Context.ACTIVITY_SERVICE);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
	        ActivityManager.getMyMemoryState(processInfo);
	        return processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	    }
	    List<ActivityManager.RunningTaskInfo> services = activityManager.getRunningTasks(1);
	    if (!services.isEmpty()) {
	        ComponentName topActivity = services.get(0).topActivity;

	        String cnTopActivity = topActivity.getPackageName();
	        String cnBackground = mApplicationContext.getPackageName();
	        if (cnTopActivity.equalsIgnoreCase(cnBackground))
	        	return true;
	    }
	    return false;
	}

	public String getmClientId() {
		return mClientId;
	}

	public String getmMeterId() {
		return mMeterId;
	}
}
