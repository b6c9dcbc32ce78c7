/*
 * Runs a request and reply protocol with a fitness machine over a Bluetooth service. Send methods
 * encode fields into packets and queue them in one static FIFO pool; only the head of that pool is
 * in flight at a time. Incoming packets enter through GetrReadData, which dispatches on the reply
 * code in byte 1, updates ADSportData's static fields or the id fields, and broadcasts named
 * Intents. It then lets consumeMessage retire the head when the reply matches, and schedules
 * processMessage to send the next request. A 200 ms timer started by the constructor resends or
 * drops a head that has waited at least mGlobalTimeout. connect sends connect checks every second
 * until MsgConnectCheckAck cancels them, and that ack queues the machine type and crypt checks.
 */
package com.cynovia.cyapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.issc.Bluebit;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Instance fields hold user settings, zero-pulse counting and timers. Connection status, sport
 * status and mode, ids, the Bluetooth service and the message pool are static, so all instances
 * share one queue and one link state.
 */
public class ADiRunningFunction {
	private static final String TAG = "ADiRunningFunction";
	/**
	 * When true, an exception from cancelling the connect timer is also written out through
	 * Bluebit.writeToFile.
	 */
	private static final boolean D = true;
	/**
	 * When true, every write of a packet also goes through write001 before write on the Bluetooth
	 * service.
	 */
	public static boolean openBLEflag=false;
	public static boolean openflag=true;
	// State variables
	public static final byte CYSportModeManual =		(byte)0x00;
	public static final byte CYSportModeProgram = 		(byte)0x01;
	public static final byte CYSportModeCarido = 		(byte)0x02;
	public static final byte CYSportModeIRoute = 		(byte)0x03;
	public static final byte CYSportModeUnknown = 		(byte)0x0F;
	public static final byte CYSportStatusNone = 		(byte)0x00;
	public static final byte CYSportStatusStop = 		(byte)0x01;
	public static final byte CYSportStatusStart = 		(byte)0x02;
	public static final byte CYSportStatusPause = 		(byte)0x03;
	public static final byte CYSportStatusRestNow = 	(byte)0x01;
	public static final byte CYSportStatusRestNotReady = 		(byte)0x02;
	public static final byte CYSportStatusActionCountdown = 	(byte)0x01;
	public static final byte CYSportStatusActionWarmup = 		(byte)0x02;
	public static final byte CYSportStatusActionGeneral = 		(byte)0x03;
	
	
	public static final byte CYSportDataLoadStatusFinished = 	(byte)0x01;
	public static final byte CYSportDataLoadStatusUnfinishe = 	(byte)0x02;
	

	public static final int InclineModeNone =		0x00;
	public static final int InclineModeHas =		0x01;
	public static final int InclineModeLeveless = 	0x02;
	

	public static final byte CYConnectInitialize = (byte)0x01;
	public static final byte CYConnectInitialized = (byte)0x02;

	public static final byte CYConnectionStatusNotOpen = (byte)0x00;
	public static final byte CYConnectionStatusOpening = (byte)0x01;
	public static final byte CYConnectionStatusOpen 	  = (byte)0x02;
	public static final byte CYConnectionStatusError = (byte)0x03;
	public static final byte CYConnectionStatusIdError = (byte)0x04;
	public static final byte CYConnectionStatusError2  = (byte)0x05;
	public static final byte CYConnectionStatusError5  = (byte)0x06;

	public static final byte CYUnitKm = 0x00; 
	public static final byte CYUnitMi = 0x01; 

	public static final byte CmdKeyCommandStart = (byte)0x01;
	public static final byte CmdKeyCommandStop =  (byte)0x02;
	public static final byte CmdKeyCommandTotalReset =  (byte)0x03;
	public static final byte CmdKeyCommandPause = (byte)0x04;
	
	public static final byte UserInfoSexMale = 0x00;
	public static final byte UserInfoSexFemale = 0x01;

	public static final byte ErrorSafetyKey	= 0x07;
	
	/**
	 * Holds the decoded id. payload() adds one when a packet is built, so the default 3 goes out
	 * as 4. MsgMachineTypeCheckAck overwrites it with the reply's byte 2 minus one.
	 */
	public static byte mClientID =  0x3; // default
	public static byte mMeterID = 0x0; //default
	public static byte mMachineType = 0x0;

	
	
	// Message start byte
	public static final byte MsgStartByte = (byte)0x00F0;
	
	
	/**
	 * Request codes go in byte 1. Every packet built here starts with MsgStartByte and ends with a
	 * checksum byte equal to the sum of all earlier bytes modulo 256.
	 */
	public static final byte MsgConnectCheck = (byte)0x00A0;
	public static final byte MsgMaxInclineMaxSpeed = (byte)0x00A1;
	public static final byte MsgSportData = (byte)0x00A2;
	public static final byte MsgSportMode = (byte)0x00A3;
	public static final byte MsgSportTarget = (byte)0x00A4;
	public static final byte MsgKeyCmd = (byte)0x00A5;
	public static final byte MsgProgramSpeedData1 = (byte)0x00A6;
	public static final byte MsgProgramSpeedData2 = (byte)0x00A7;
	public static final byte MsgProgramInclineData = (byte)0x00A8;
	public static final byte MsgProgramTimeData1 = (byte)0x00A9;
	public static final byte MsgProgramTimeData2 = (byte)0x00AA;
	public static final byte MsgMachineTypeCheck = (byte)0x00AB;
	public static final byte MsgIRouteInfo = (byte)0x00AC;
	public static final byte MsgSportDataLoadStatus = (byte)0x00AF;
	/**
	 * Replies to the crypt check are dispatched on this same code in GetrReadData.
	 */
	public static final byte CryptMessage = (byte)0x00E0;	

	
	/**
	 * Each ack code equals its request code plus 0x10, for example 0xA2 to 0xB2. consumeMessage
	 * relies on this to match a reply to the head of the pool.
	 */
	public static final byte MsgConnectCheckAck = (byte)0x00B0;
	public static final byte MsgMaxInclineMaxSpeedAck = (byte)0x00B1;
	public static final byte MsgSportDataAck = (byte)0x00B2;
	public static final byte MsgSportModeAck = (byte)0x00B3;
	public static final byte MsgSportTargetAck = (byte)0x00B4;
	public static final byte MsgKeyCmdAck = (byte)0x00B5;
	public static final byte MsgProgramSpeedData1Ack = (byte)0x00B6;
	public static final byte MsgProgramSpeedData2Ack = (byte)0x00B7;
	public static final byte MsgProgramInclineDataAck = (byte)0x00B8;
	public static final byte MsgProgramTimeData1Ack = (byte)0x00B9;
	public static final byte MsgProgramTimeData2Ack = (byte)0x00BA;
	public static final byte MsgMachineTypeCheckAck = (byte)0x00BB;
	public static final byte MsgIRouteInfoAck = (byte)0x00BC;
	/**
	 * No request code here is 0x10 below this one, so an error reply never matches the head by
	 * code in consumeMessage.
	 */
	public static final byte MsgErrorMessage = (byte)0x00BD;
	public static final byte MsgSportDataLoadStatusAck = (byte)0x00BF;

	
	private static int mConnectionStatus;
	private static int mSportStatus;
	private static byte mSportMode;
	/**
	 * Static and shared across instances. It is non-null while sport data polling runs.
	 */
	private static Timer mStartGetDataTimer;
	private static ADIRunningBluetoothService mBluetoothService;
	/**
	 * Last packet passed to GetrReadData. It is static, so every later packet overwrites it.
	 */
	public static byte[] GetBTRead=null;
	/**
	 * FIFO of outgoing requests shared by all instances. Only the head is in flight, and it leaves
	 * through a matching reply, an alwaysDrop reply, a timeout or clearPool.
	 */
	private static LinkedList<ADMessage> mMessagePool = new LinkedList<ADMessage>();
	
	public static boolean gflag001 = true;
	
	private int mUserAge = 25;
	private byte mUserSex = UserInfoSexMale;
	private double mUserWeight = 50.0;
	private double mUserHeight = 160.0;
	private byte mUserUnit = CYUnitKm;
	
	private Timer mConnectTimer = null;
	private Timer mSportTimer = null;
	
	/**
	 * True from the moment processMessage writes the head until that head is consumed or dropped.
	 * While true, processMessage sends nothing else.
	 */
	private boolean mProcessingMessage = false;
	/**
	 * Milliseconds the head may wait for a reply before checkMessageTimeout resends or drops it.
	 * Checks run every 200 ms, so the real wait can be up to about 200 ms longer.
	 */
	private long mGlobalTimeout = 1500;
	
	private boolean bNeedsToCheckSportData = false;
	/**
	 * Minimum length of a MsgSportDataAck reply; shorter replies are dropped before parseSportData
	 * reads bytes 4 to 17.
	 */
	private int iSportDataLength = 19;
	
	/**
	 * Counts consecutive sport data replies with pulse 0. A non-zero pulse or a MsgKeyCmdAck
	 * resets it.
	 */
	public int iZeroPulseCounter = 0;
	/**
	 * From this count the warning broadcast starts, and from iZeroPulseForceStop the force stop
	 * broadcast replaces it. With polling every 500 ms and every poll answered, 6 and 60 readings
	 * take about 3 and 30 seconds.
	 */
	private int iZeroPulseWarning = 6;
	private int iZeroPulseForceStop = 60;
	
	int engineering_counter = 0;
	
	
	/**
	 * Each new instance starts its own timeout checker over the shared static pool.
	 */
	public ADiRunningFunction() {		
		startCheckMessageTimeout();
	}
	
	/**
	 * Returns true and frees the queue when the reply's code is the head's code plus 0x10, or when
	 * the head is marked alwaysDrop; in that case any reply of 4 or more bytes retires it. An
	 * empty pool or a reply shorter than 4 bytes leaves everything unchanged.
	 */
	private boolean consumeMessage(byte[] data) {
		boolean processed = false;
		// String literals are interned, so this lock is one object shared by every instance and
		// every block that locks the same literal.
		synchronized("ADiRunningFunction") {		
			if(mMessagePool.size() == 0)
				return false;
			
			ADMessage sent_msg = mMessagePool.get(0);
			byte[] sent = sent_msg.message;
			
			// recevied message length < 4, ignore this message
			if(data.length < 4)
				return false;
			
			// sent[1] is a signed byte. For MsgSportData, 0xA2 (-94) plus 0x10 gives -78, which is
			// the signed value of 0xB2 in data[1].
			if(sent[1] + 0x10 == data[1] || sent_msg.alwaysDrop) {
				mMessagePool.removeFirst();
				mProcessingMessage = false;
				return true;
			}
			else {
				return false;
			}
		}
	}
	
	/**
	 * Appends to the tail and tries to send. If a request is already in flight, the new one waits
	 * until the head is consumed or dropped.
	 */
	private synchronized void addMessage(ADMessage msg) {
		synchronized("ADiRunningFunction") {
			mMessagePool.add(msg);
			processMessage();
		}
	}
	private void addMessage(byte[] data) {
		synchronized("ADiRunningFunction") {
			mMessagePool.add(new ADMessage(data));
			processMessage();
		}
	}
	
	/**
	 * Discards every queued request, including the one awaiting a reply.
	 */
	private void clearPool() {
		synchronized("ADiRunningFunction") {
			mMessagePool.clear();
		}
	}
	
	/**
	 * Sends the head only when nothing is in flight, and stamps its send time for
	 * checkMessageTimeout. Later entries stay queued until the head leaves the pool.
	 */
	private void processMessage() {
		synchronized("ADiRunningFunction") {
			if(mMessagePool.size() == 0 || mProcessingMessage) 
				return;
			
			
			ADMessage msg = mMessagePool.get(0);
			byte[] data = msg.message;
			mProcessingMessage = true;
			msg.timestamp = System.currentTimeMillis();
			
			if(openBLEflag){
				mBluetoothService.write001(data);
			}
			mBluetoothService.write(data);
		}
	}
	
	/**
	 * Runs on the 200 ms timer. Once the head has waited mGlobalTimeout, it is written again while
	 * needsResend is set and resendCounter is above zero, and each resend spends one count.
	 * Otherwise the head is logged and removed, and the next request is sent.
	 */
	private void checkMessageTimeout() {
		synchronized("ADiRunningFunction") {
			if(mMessagePool.size() == 0 || !mProcessingMessage)
				return;
			
			ADMessage msg = mMessagePool.get(0);			
			long current_time = System.currentTimeMillis();
			
			if(current_time - msg.timestamp >= mGlobalTimeout) {
				// resend message
				if(msg.needsResend && msg.resendCounter > 0) {
					msg.resendCounter--;
					if(openBLEflag){
						mBluetoothService.write001(msg.message);
					}
					mBluetoothService.write(msg.message);
				}
				// send next message
				else {
					Log.i(TAG, "msg_timeout:" + BytesToHexString(msg.message) + " counter:" + msg.resendCounter);
					mMessagePool.removeFirst();
					mProcessingMessage = false;
					processMessage();
				}
			}
			
		}
	}
	
	
	/**
	 * Entry point for every received packet. Packets shorter than 5 bytes skip the switch but
	 * still go to consumeMessage, which itself needs at least 4 bytes.
	 */
	public void GetrReadData( byte [] data,Context context) {
		GetBTRead=data;	
		if(GetBTRead!=null){
			if (GetBTRead.length >= 5) {
		// Dispatches on the reply code. Bytes from 2 onward are payload-encoded, so each one is
		// decoded by subtracting one.
		switch(GetBTRead[1]) {
		case MsgConnectCheckAck:
			// Driver Changes Status
			setConnectionStatus(CYConnectionStatusOpening);
			try{
				// Stops the once-a-second connect checks that connect() started.
				mConnectTimer.cancel();
			}catch(Exception e){
				// mConnectTimer may be null here, so the error is caught
				if(D) Bluebit.writeToFile(e.toString(), null);
			}
			// clear pool
			clearPool();
			
			// request machine type to get next steps
			checkMachineType();
			// Both requests are queued in this order, so the crypt check goes out only after the
			// machine type request is answered or times out.
			cryptTest();
			
			
			break;
		case MsgMaxInclineMaxSpeedAck: {
			// Short packets are dropped without consuming the pending message
			if (GetBTRead.length < 9) {
				return;
			}
			// Get the message
			int min_speed = cyPayloadToInt(GetBTRead[4]);
			// Bytes 4 to 8 carry min speed, max speed, incline mode, min incline and max incline,
			// one payload byte each.
			int max_speed = cyPayloadToInt(GetBTRead[5]);
			int incline_mode = cyPayloadToInt(GetBTRead[6]);
			int min_incline = cyPayloadToInt(GetBTRead[7]);
			int max_incline = cyPayloadToInt(GetBTRead[8]);
			
			ADSportData.InclineMode = incline_mode;
			ADSportData.MinIncline = min_incline;
			ADSportData.MinSpeed = min_speed;
			ADSportData.MaxIncline = max_incline;
			ADSportData.MaxSpeed = max_speed;
			
			// Driver Change Status
			// Ready for training
			Intent bc = new Intent("CYReadyForTrainingNotification");
			context.sendBroadcast(bc);
			break;
		}
		case MsgSportDataAck:
			// Short sport data packets are dropped without consuming the pending message
			if (GetBTRead.length < iSportDataLength) {
				return;
			}
			
			// parseSportData sets bStatusChanged and this handler clears it, so the broadcast
			// fires once per change.
			parseSportData(GetBTRead, context);
			
			if(ADSportData.bStatusChanged) {
				ADSportData.bStatusChanged = false;
				Intent bc2 = new Intent("CYSportStatusChangedNotification");
				context.sendBroadcast(bc2);
			}
			break;
		case MsgSportModeAck:
			// enter "Loading data" state
			Intent bc4 = new Intent("CYLoadingTickNotification");
			context.sendBroadcast(bc4);
			break;
		case MsgSportTargetAck:
			// enter "Loading data" state
			Intent bca = new Intent("CYLoadingTickNotification");
			context.sendBroadcast(bca);
			break;
		case MsgKeyCmdAck:
			// clear zero pulse counters
			iZeroPulseCounter = 0;
			
			// get the message
			int cmd = cyPayloadToInt(GetBTRead[4]);
			// cmd decodes the echoed command. Only a Start echo records the start time.
			if(cmd == CmdKeyCommandStart) {
				ADSportData.StartTime = new Date(System.currentTimeMillis());
			}
			
			break;
		case MsgProgramSpeedData1Ack:
			
			Intent bcb = new Intent("CYLoadingTickNotification");
			context.sendBroadcast(bcb);
			
			break;
		case MsgProgramSpeedData2Ack:
			Intent bcc = new Intent("CYLoadingTickNotification");
			context.sendBroadcast(bcc);
			break;
		case MsgProgramInclineDataAck:
			Intent bcd = new Intent("CYLoadingTickNotification");
			context.sendBroadcast(bcd);
			break;
		case MsgProgramTimeData1Ack:
			Intent bce = new Intent("CYLoadingTickNotification");
			context.sendBroadcast(bce);
			break;
		case MsgProgramTimeData2Ack:
			Intent bcf = new Intent("CYLoadingTickNotification");
			context.sendBroadcast(bcf);
			break;
		case MsgMachineTypeCheckAck:
			// Get the message 
			int client = cyPayloadToInt(GetBTRead[2]);
			// Client, meter and machine type are stored in decoded form; later packets add one
			// again through payload().
			int meter = cyPayloadToInt(GetBTRead[3]);
			int mt = cyPayloadToInt(GetBTRead[4]);
			
			mClientID = intToByte(client);
			mMeterID = intToByte(meter);
			mMachineType = intToByte(mt);
			
			break;
		case MsgIRouteInfoAck:
			// Short packets are dropped without consuming the pending message
			if (GetBTRead.length < 7) {
				return;
			}
			int current_incline = cyPayloadToInt(GetBTRead[4]);
			double total_distance = cyPayloadToDouble(GetBTRead[5], GetBTRead[6]) / 100.0;
			
			break;
		case MsgSportDataLoadStatusAck:
			// Decoded state from the reply: 1 means finished, any other value means unfinished.
			int finished = cyPayloadToInt(GetBTRead[4]);
			
			synchronized(this) {
				if(mMessagePool.size() > 0) {
					ADMessage sent_msg = mMessagePool.get(0);
					byte[] sent = sent_msg.message;
					
					// The head is whatever request is in flight, not necessarily a load status
					// one. Its raw byte 4 is compared with the raw byte 4 of the reply.
					int sent_state = cyPayloadToInt(sent[4]);
					
					// message accepted
					if(GetBTRead[4] == sent[4]) {
						// process reply
						if(finished == 1) {
								Intent bc = new Intent("CYWaitingForStartBtnNotification");
								context.sendBroadcast(bc);
							
						}else {
							Intent bc = new Intent("CYReadyToStopNotification");
							context.sendBroadcast(bc);
						}
					}
					// message rejected, request the pending state again
					else {
						// Requeues a load status request for the head's decoded byte 4: 1 asks for
						// Finished, anything else for Unfinished. For example, a head carrying
						// payload byte 0x02 decodes to 1 and resends Finished.
						if(sent_state == 1) {
							checkSportDataLoadStatus(CYSportDataLoadStatusFinished);
						} else {
							checkSportDataLoadStatus(CYSportDataLoadStatusUnfinishe);
						}
					}
				}
				// no pending request
				else {
					// With nothing pending, the reply alone decides: finished 1 means waiting for
					// start, and any other value means ready to stop.
					if(finished == 1) {
						Intent bc = new Intent("CYWaitingForStartBtnNotification");
						context.sendBroadcast(bc);
					}else {
						Intent bc = new Intent("CYReadyToStopNotification");
						context.sendBroadcast(bc);
					}
				}
			}
			break;
		case MsgErrorMessage:
			// Only error code 7 (ErrorSafetyKey) is acted on; all other codes are ignored.
			int error_code = cyPayloadToInt(GetBTRead[4]);
			switch(error_code) {
			case ErrorSafetyKey:
				Intent bc6= new Intent("CYSpecialMessageSafeKeyError");
				context.sendBroadcast(bc6);
				break;
			default:

				break;
			}
			break;
		case CryptMessage://(byte)0x00E0
			// Byte 4 decodes to the remainder the machine computed. It must equal
			// ADSportData.CryptValue, which cryptTest set.
			int value = cyPayloadToInt(GetBTRead[4]);
			
			if(value == ADSportData.CryptValue) {
				// Limits are requested only while MaxIncline is below 2. Before that request, an
				// empty target carrying the current unit is queued.
				if(ADSportData.MaxIncline < 2) {
					setSportTarget(0, 0, 0, 0, 0, 0, 0, mUserUnit);
					getMaxInclineMaxSpeed();
				}

			} else {
				Intent bc = new Intent("CYNotSupportedNotification");
				context.sendBroadcast(bc);
			}
			break;
		default:
			break;
			}
		}
	}
		// Every packet that did not return early above arrives here, including packets too short
		// for the switch. consumeMessage retires the head if the packet matches it.
		consumeMessage(data);
		
		// A new one-shot Timer is created per packet to send the next queued request 100 ms later.
		// processMessage does nothing if the head is still in flight.
		new java.util.Timer().schedule(
				new java.util.TimerTask() {
					@Override
					public void run() {
						processMessage();
					}
				},100);
		
		
		
		
	}	
	
	/**
	 * Must be called before any send, because processMessage, checkMessageTimeout and connectCheck
	 * all write through this static service. It also resets connection status, sport status and
	 * mode.
	 */
	public void setBluetoothService(ADIRunningBluetoothService service) {
		mBluetoothService = service;
		mConnectionStatus = CYConnectionStatusNotOpen;
		mSportStatus = CYSportStatusStop;
		mSportMode = CYSportModeManual;

	}
	
	
	private synchronized void setConnectionStatus(int status) {
		Log.d(TAG, "setConnectionStatus() " + mConnectionStatus + " -> " + status);
		mConnectionStatus = status;
	}
	private synchronized void setSportStatus(int status) {
		Log.d(TAG, "setSportStatus() " + mSportStatus + " -> " + status);
		mSportStatus = status;
		
	}
	public synchronized int getConnectionStatus(){
		return mConnectionStatus;
	}
	public synchronized int getSportStatus() {
		return mSportStatus;
	}
	
	public synchronized int getSportMode(){
		return (int)mSportMode;
	}
	/**
	 * Sends a connect check 250 ms after the call and then every 1000 ms. These checks go out
	 * directly rather than through the pool, until the MsgConnectCheckAck handler or disconnect
	 * cancels the timer.
	 */
	public void connect(){		
		gflag001 = false;
		mConnectTimer = new Timer();
		mConnectTimer.schedule(new ConnectTimerTask(),250,1000);
	}
	/**
	 * Resets link and sport state and zeroes the shared readings in ADSportData. StatusIR is set
	 * to 1, the CYSportStatusStop value, which parseSportData compares against on the next reply.
	 */
	public void disconnect(){
		mConnectionStatus = CYConnectionStatusNotOpen;
		mSportStatus = CYSportStatusStop;
		mSportMode = CYSportModeUnknown;	
		
		if(mConnectTimer != null){
			mConnectTimer.cancel();
			mConnectTimer.purge();
			mConnectTimer = null;
		}
		ADSportData.TimeMinute = 0;
		ADSportData.TimeSecond = 0;
		ADSportData.StatusIR = 1;
		ADSportData.Incline = 0;
		ADSportData.Distance = 0;
		ADSportData.Speed = 0;
		ADSportData.Calories = 0;
		ADSportData.Pulse = 0;
	}
	
	/**
	 * Stores the user info that setSportMode(byte) uses and the unit that later target messages
	 * carry; nothing is sent here.
	 */
	public void setUserInfo(int age, byte sex, double height, double weight, byte unit) {
		this.mUserAge = age;
		this.mUserSex = sex;
		this.mUserWeight = weight;
		this.mUserHeight = height;
		this.mUserUnit = unit;
	}	
	/**
	 * Any unit other than CYUnitMi is stored as CYUnitKm. A target is queued whenever the value
	 * passed differs from the stored unit, so passing 5 while on km stores km again but still
	 * queues a target.
	 */
	public void setUnitType(int unit){
		if(unit != mUserUnit) {
			
			if (unit == CYUnitMi) {
				 mUserUnit = CYUnitMi;

			} else {
				 mUserUnit = CYUnitKm;
			}
			// send the new unit with an empty target
			setSportTarget(0, 0, 0, 0, 0, 0, 0, mUserUnit);
			
		}
	}
	public void readyForStart() {
		sendKeyCommand(CmdKeyCommandStart);
	}
	public void shouldReset() {
		sendKeyCommand(CmdKeyCommandTotalReset);
	}
	
	/**
	 * Creates a new Timer on each call, checking 100 ms after the call and then every 200 ms.
	 */
	public void startCheckMessageTimeout() {
		
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {				
				checkMessageTimeout();
			}
		}, 100, 200);
	}
	
	
	
	
	/**
	 * Queues a sport data request 100 ms after the first call and every 500 ms after that. A
	 * second call while polling runs only sets the flag, because the static timer is created once.
	 */
	public void startCheckSportData() {
		bNeedsToCheckSportData = true;
		if(mStartGetDataTimer == null) {
			mStartGetDataTimer = new Timer();
			mStartGetDataTimer.schedule(new StartGetDataTimerTask(),100,500);
			
		}
	}
	/**
	 * The timer is nulled because a cancelled Timer cannot be scheduled again; a later
	 * startCheckSportData then creates a fresh one.
	 */
	public void stopCheckSportData()
	{
		bNeedsToCheckSportData = false;
		if(mStartGetDataTimer!=null)
		{
			mStartGetDataTimer.cancel();
			mStartGetDataTimer.purge();
			mStartGetDataTimer = null;
		}
	}
	/**
	 * Sends the mode together with the stored user info.
	 */
	public void startManualMode() {
		mSportMode = CYSportModeManual;
		setSportMode(mSportMode);
	}
	
	
	
	
	// private Timer
	private class StartGetDataTimerTask extends TimerTask{
		@Override
		public void run() {
			getSportData();
		}
	}
	/**
	 * Each tick calls connectCheck, which writes at once without queuing.
	 */
	private class ConnectTimerTask extends TimerTask{
		@Override
		public void run() {
			connectCheck((byte)0x01);
		}
		
	}
	
	
	// Public information functions
	public static int getClientIdType() {
		// Returns the decoded id as 0 to 255, not the byte sent on the wire, which is one higher.
		return unsignedByteToInt(mClientID);
	}
	public static int getMeterIDType() {
		return unsignedByteToInt(mMeterID);
	}
	
	
	
	// Send message functions	
	public void connectCheck(byte enable) {
		// message format
		byte client = payload(mClientID);
		byte meter = payload(mMeterID);
		// Example with the default ids: F0 + A0 + 04 + 01 = 0x195, so the checksum byte is 0x95
		// and the packet reads F0A0040195.
		byte checksum = (byte) (MsgStartByte + MsgConnectCheck + client + meter & 0xFF);
		byte[] data = { (byte) MsgStartByte, (byte) MsgConnectCheck, client, meter, checksum};

		
		if(openBLEflag){
			mBluetoothService.write001(data);
		}
		mBluetoothService.write(data);
	}
	
	/**
	 * Its MsgMaxInclineMaxSpeedAck fills the limits in ADSportData and broadcasts readiness for
	 * training.
	 */
	public void getMaxInclineMaxSpeed() {
		// message format
		byte client = payload(mClientID);
		byte meter = payload(mMeterID);
		byte checksum = (byte) (MsgStartByte + MsgMaxInclineMaxSpeed + client + meter & 0xFF);
		byte[] data = { (byte) MsgStartByte, (byte) MsgMaxInclineMaxSpeed, client, meter, checksum};

		Log.i(TAG,"Send MaxLoad:" + BytesToHexString(data));
		addMessage(data);
	}
	
	public void getSportData() {
		// message format
		byte client = payload(mClientID);
		byte meter = payload(mMeterID);
		byte checksum = (byte) (MsgStartByte + MsgSportData + client + meter & 0xFF);
		byte[] data = { (byte) MsgStartByte, (byte) MsgSportData, client, meter, checksum};

		
		// add message to pool
		ADMessage msg = new ADMessage(data);
		// With alwaysDrop set, this poll leaves the pool on the next reply of at least 4 bytes,
		// whatever that reply's code.
		msg.alwaysDrop = true;
		addMessage(msg);
	}
	
	public void setSportMode(byte sportMode) {
		setSportMode(sportMode, mUserAge, mUserSex, mUserHeight, mUserWeight);
	}
	
	/**
	 * Builds a 12-byte packet. Single-byte fields carry the value modulo 100 plus one, so an age
	 * of 105 is sent as 6 and decodes as 5. Height and weight are truncated to whole numbers.
	 */
	public void setSportMode(byte sportMode,int age,byte sex,double height,double wight) {
		// message format
		byte client = payload(mClientID);
		byte meter = payload(mMeterID);
		int he = (int) height;
		int we = (int) wight;		
		
		ByteArrayBuffer bab = new ByteArrayBuffer(20);
		// Message
		bab.append(MsgStartByte);			//0
		bab.append(MsgSportMode);			//1
		bab.append(client);					//2
		bab.append(meter);					//3
		bab.append(cyPayloadLow(sportMode));//4
		bab.append(cyPayloadLow(age));		//5
		bab.append(cyPayloadLow(sex));		//6
		// Example: height 175.9 becomes 175 and is sent as high 2 (1 + 1) and low 76 (75 + 1).
		bab.append(cyPayloadHigh(he));		//7
		bab.append(cyPayloadLow(he));		//8
		bab.append(cyPayloadHigh(we));		//9
		bab.append(cyPayloadLow(we));		//10
		
		
		int checksum = 0;
		// byteAt returns signed values, but intToByte keeps only the low 8 bits, so the result
		// equals the unsigned sum modulo 256.
		for(int i = 0; i < bab.length(); i++)
			checksum += bab.byteAt(i);
		byte cs = intToByte(checksum);

		bab.append(cs);						//11
		byte[] data = bab.toByteArray();

		addMessage(data);
	}

	public void setSportTargetFromGlobalSportData() {
		setSportTarget(0, ADSportData.TargetTime, ADSportData.TargetDistance, ADSportData.TargetCalories, ADSportData.TargetHr, ADSportData.MinSpeed, ADSportData.MinIncline, mUserUnit);
	}

	/**
	 * Builds a 16-byte packet: minutes in one byte, then distance in hundredths, calories, pulse
	 * and speed in tenths as two base-100 bytes each, then incline and unit.
	 */
	public void setSportTarget(int timeSecond, int timeMinute, double distance,
			double calories, int pulse, double speed,
			int incline,byte unit) {
		// message format
		byte client = payload(mClientID);
		byte meter = payload(mMeterID);
		// Example: 12.5 km gives dis 1250, sent as 13 and 51, and speed 8.5 gives spd 85, sent as
		// 1 and 86. Values from 0 to 9999 keep both bytes within 1 to 100.
		int dis = (int) (distance * 100);
		int cal = (int) calories;
		int spd = (int) (speed * 10);
		
		ByteArrayBuffer bab = new ByteArrayBuffer(20);
		// Message	
		bab.append((byte)MsgStartByte);			//0
		bab.append(MsgSportTarget);			//1
		bab.append(client);					//2
		bab.append(meter);					//3
		// Minute values of 100 or more wrap modulo 100.
		bab.append(cyPayloadLow(timeMinute));//4
		
		bab.append(cyPayloadHigh(dis));		//5
		bab.append(cyPayloadLow(dis));		//6
		
		bab.append(cyPayloadHigh(cal));		//7
		bab.append(cyPayloadLow(cal));		//8
		bab.append(cyPayloadHigh(pulse));	//9
		bab.append(cyPayloadLow(pulse));	//10
		bab.append(cyPayloadHigh(spd));		//11
		bab.append(cyPayloadLow(spd));		//12
		bab.append(cyPayloadLow(incline));	//13
		bab.append(cyPayloadLow(unit));		//14
		
		int checksum = 0;
		for(int i = 0; i < bab.length(); i++) {
			checksum += bab.byteAt(i);
		}
		
		byte cs = intToByte(checksum);
		bab.append(cs);						//15
		byte[] data = bab.toByteArray();

		addMessage(data);
	}

	/**
	 * Builds a 6-byte packet whose command goes out as cmd plus one, so Start (1) is sent as 2.
	 */
	public void sendKeyCommand(byte cmd) {
		// message format
		byte client = payload(mClientID);
		byte meter = payload(mMeterID);
		byte checksum = (byte) (MsgStartByte + MsgKeyCmd + client + meter + cyPayloadLow(cmd) & 0xFF);
		byte[] data = { MsgStartByte, MsgKeyCmd, client, meter, cyPayloadLow(cmd), checksum};
		Log.i(TAG,"Send KeyCommand:" + BytesToHexString(data));
		addMessage(data);

	}
		
	
	/**
	 * Splits 20 speeds into two 25-byte packets of ten, each speed in tenths as two base-100
	 * bytes. The second packet is sent only after the first is answered or dropped. The assert
	 * runs only with assertions enabled, and with fewer than 20 entries a loop throws
	 * ArrayIndexOutOfBoundsException, possibly after the first packet is already queued.
	 */
	public void setProgramSpeedData(double[] speedData) {
		assert speedData.length == 20;
		// message format
		byte client = payload(mClientID);
		byte meter = payload(mMeterID);
		
		// Message part 1
		ByteArrayBuffer bab = new ByteArrayBuffer(20);
		bab.append(MsgStartByte);			//0
		bab.append(MsgProgramSpeedData1);	//1
		bab.append(client);					//2
		bab.append(meter);					//3
		for(int i = 0; i < 10; i++) {
			int spd = (int) (speedData[i] * 10);			
			bab.append(cyPayloadHigh(spd));	//4,6,8,10,12,14,16,18,20,22
			bab.append(cyPayloadLow(spd));	//5,7,9,11,13,15,17,19,21,23
		}

		int checksum = 0;
		for(int i = 0; i < bab.length(); i++)
			checksum += bab.byteAt(i);
		byte cs = intToByte(checksum);
		bab.append(cs);						//24
		byte[] data1 = bab.toByteArray();
		addMessage(data1);
		
		
		// Message part 2
		ByteArrayBuffer bab1 = new ByteArrayBuffer(20);
		bab1.append((byte)MsgStartByte);			//0
		bab1.append(MsgProgramSpeedData2);	//1
		bab1.append(client);					//2
		bab1.append(meter);					//3
		for(int i = 10; i < 20; i++) {
			int spd = (int) (speedData[i] * 10);			
			bab1.append(cyPayloadHigh(spd));	//4,6,8,10,12,14,16,18,20,22
			bab1.append(cyPayloadLow(spd));	//5,7,9,11,13,15,17,19,21,23
		}

		checksum = 0;
		for(int i = 0; i < bab1.length(); i++)
			checksum += bab1.byteAt(i);
		cs = intToByte(checksum);
		bab1.append(cs);						//24
		byte[] data2 = bab1.toByteArray();
		addMessage(data2);
	}

	/**
	 * Builds one 25-byte packet of 20 inclines, each sent as value modulo 100 plus one in bytes 4
	 * to 23.
	 */
	public void setProgramInclineData(int[] inclines) {
		assert inclines.length == 20;
		// message format
		byte client = payload(mClientID);
		byte meter = payload(mMeterID);
		// Message
		ByteArrayBuffer bab = new ByteArrayBuffer(20);
		bab.append((byte)MsgStartByte);			//0
		bab.append(MsgProgramInclineData);	//1
		bab.append(client);					//2
		bab.append(meter);					//3
		for(int i = 0; i < 20; i++) {
			int incline = inclines[i];		
			bab.append(cyPayloadLow(incline));	//4-23
		}
		int checksum = 0;
		for(int i = 0; i < bab.length(); i++)
			checksum += bab.byteAt(i);
		byte cs = intToByte(checksum);
		bab.append(cs);						//24
		byte[] data = bab.toByteArray();
		addMessage(data);
	}
	
	/**
	 * Splits twenty minute and second pairs over two 25-byte packets. Minute and second take one
	 * byte each, so both wrap modulo 100.
	 */
	public void setProgramTimeData(List<ADMinSec> times) {
		assert times.size() == 20;
		// message format
		byte client = payload(mClientID);
		byte meter = payload(mMeterID);

		// Message part 1
		ByteArrayBuffer bab = new ByteArrayBuffer(20);
		bab.append(MsgStartByte);			//0
		bab.append(MsgProgramTimeData1);	//1
		bab.append(client);					//2
		bab.append(meter);					//3
		for(int i = 0; i < 10; i++) {
			ADMinSec ms = times.get(i);	
			bab.append(cyPayloadLow(ms.minute));	//4,6,8,10,12,14,16,18,20,22
			bab.append(cyPayloadLow(ms.second));	//5,7,9,11,13,15,17,19,21,23
		}
		int checksum = 0;
		for(int i = 0; i < bab.length(); i++)
			checksum += bab.byteAt(i);
		byte cs = intToByte(checksum);
		bab.append(cs);						//24
		byte[] data1 = bab.toByteArray();
		addMessage(data1);
		
		// Message part 2
		ByteArrayBuffer bab1 = new ByteArrayBuffer(20);
		bab1.append(MsgStartByte);			//0
		bab1.append(MsgProgramTimeData2);	//1
		bab1.append(client);					//2
		bab1.append(meter);					//3
		for(int i = 10; i < 20; i++) {
			ADMinSec ms = times.get(i);
			bab1.append(cyPayloadLow(ms.minute));	//4,6,8,10,12,14,16,18,20,22
			bab1.append(cyPayloadLow(ms.second));	//5,7,9,11,13,15,17,19,21,23
		}
		checksum = 0;
		for(int i = 0; i < bab1.length(); i++)
			checksum += bab1.byteAt(i);
		cs = intToByte(checksum);
		bab1.append(cs);						//24
		byte[] data2 = bab1.toByteArray();
		addMessage(data2);
	}
	
	/**
	 * The reply overwrites mClientID, mMeterID and mMachineType. Requests queued before that reply
	 * keep the old ids, because ids are encoded when each packet is built.
	 */
	public void checkMachineType() {
		// message format
		byte client = payload(mClientID);
		byte meter = payload(mMeterID);
		byte checksum = (byte) (MsgStartByte + MsgMachineTypeCheck + client + meter & 0xFF);
		byte[] data = { MsgStartByte, MsgMachineTypeCheck, client, meter, checksum};

		addMessage(data);
	}
	
	/**
	 * Builds an 8-byte packet: incline in one byte and distance in hundredths over two bytes.
	 */
	public void sendIRouteInfo(int current_incline,double total_distance) {
		// message format
		byte client = payload(mClientID);
		byte meter = payload(mMeterID);
		int dis = (int) (total_distance * 100);
		// Message
		ByteArrayBuffer bab = new ByteArrayBuffer(20);
		bab.append(MsgStartByte);			//0
		bab.append(MsgIRouteInfo);	//1
		bab.append(client);					//2
		bab.append(meter);					//3
		bab.append(cyPayloadLow(current_incline));	//4
		bab.append(cyPayloadHigh(dis));		//5
		bab.append(cyPayloadLow(dis));		//6
		
		int checksum = 0;
		for(int i = 0; i < bab.length(); i++)
			checksum += bab.byteAt(i);
		byte cs = intToByte(checksum);
		bab.append(cs);						//7
		byte[] data = bab.toByteArray();

		addMessage(data);
	}
	
	/**
	 * The state goes out as state plus one. GetrReadData compares the reply's byte 4 with this
	 * byte.
	 */
	public void checkSportDataLoadStatus(byte state) {
		// message format
		byte client = payload(mClientID);
		byte meter = payload(mMeterID);
		byte payload = cyPayloadLow(state);
		byte checksum = (byte) (MsgStartByte + MsgSportDataLoadStatus + client + meter + payload & 0xFF);
		byte[] data = { (byte) MsgStartByte, (byte) MsgSportDataLoadStatus, client, meter, payload, checksum};

		
		
		addMessage(data);
	}
	/**
	 * Draws a and b in 0 to 9998 and c in 1 to 98, and stores a*b mod c as the expected answer.
	 * The product stays below 10^8, so it fits an int. The packet carries no client or meter
	 * bytes.
	 */
	public void cryptTest() {
		Random random = new Random();
		int data_a = random.nextInt(9999);
		int data_b = random.nextInt(9999);
		// divisor must not be zero
		int data_c = random.nextInt(98) + 1;
		int data_m = data_a * data_b % data_c;
		
		ADSportData.CryptValue = data_m;
		
		ByteArrayBuffer bab = new ByteArrayBuffer(20);
		bab.append(MsgStartByte);			//0
		bab.append(CryptMessage);			//1
		// Bytes go in the order b low, a high, b high, a low, c. Example: a=1234, b=5678, c=50
		// sends 79, 13, 57, 35, 51. The expected remainder is 7006652 mod 50 = 2, which the reply
		// carries as 3 in byte 4.
		bab.append(cyPayloadLow(data_b));	//2
		bab.append(cyPayloadHigh(data_a));	//3
		bab.append(cyPayloadHigh(data_b));	//4
		bab.append(cyPayloadLow(data_a));	//5
		bab.append(cyPayloadLow(data_c));	//6
		
		int checksum = 0;
		for(int i = 0; i < bab.length(); i++)
			checksum += bab.byteAt(i);
		byte cs = intToByte(checksum);
		bab.append(cs);						//7
		byte[] data = bab.toByteArray();

		addMessage(data);
	}
	// Utility 
	private void parseSportData(byte[] read, Context context) {
		// Bytes 15 to 17 hold the status, action and rest fields, and any change among them raises
		// bStatusChanged.
		if(read.length >= 19) {
			int status = cyPayloadToInt(read[15]);
			int status_action = cyPayloadToInt(read[16]);
			int status_rest = cyPayloadToInt(read[17]);
			
			if(status != ADSportData.StatusIR 
					|| status_action != ADSportData.StatusAction 
					|| status_rest != ADSportData.StatusRest) {
				ADSportData.bStatusChanged = true;
			}
			ADSportData.StatusIR = status;
			ADSportData.StatusAction = status_action;
			ADSportData.StatusRest = status_rest;
			
			// When the change is into CYSportStatusStop, the previous readings are kept; any other
			// reply of this length updates them.
			if(ADSportData.bStatusChanged && ADSportData.StatusIR == CYSportStatusStop) {
				// do nothing
			}
			else {
				// Update Sport Data
				ADSportData.TimeSecond = cyPayloadToInt(read[4]);
				// Byte 4 holds seconds and byte 5 minutes. Two-byte fields decode as (high - 1) *
				// 100 + (low - 1).
				ADSportData.TimeMinute = cyPayloadToInt(read[5]);
				// Example: bytes 13 and 51 give 1250, divided by 100 to 12.5.
				ADSportData.Distance = cyPayloadToDouble(read[6],read[7]) / 100;
				ADSportData.Calories = (int) cyPayloadToDouble(read[8], read[9]);
				ADSportData.Pulse = cyPayloadToInt(read[10], read[11]);
				// Speed arrives in tenths, so bytes 1 and 86 give 85, which becomes 8.5.
				ADSportData.Speed = cyPayloadToDouble(read[12], read[13]) / 10;
				ADSportData.Incline = cyPayloadToInt(read[14]);
	
				
				// Counting happens only on replies that update the readings.
				if(ADSportData.Pulse == 0) {
					// count zero pulse readings
  					iZeroPulseCounter++;
				}
				else {
					// Return to normal is announced only if the warning threshold had been
					// reached.
					if(iZeroPulseCounter >= iZeroPulseWarning) {
						Intent bc = new Intent("CYZeroPulseReturnToNormal");
						context.sendBroadcast(bc);
					}
					iZeroPulseCounter = 0;
	
				}
				
				// check zero pulse state
				if(iZeroPulseCounter >= iZeroPulseWarning) {
					// From 6 to 59 consecutive zeros the warning is broadcast on every reading;
					// from 60 on, force stop is broadcast on every reading instead.
					if(iZeroPulseCounter >= iZeroPulseForceStop) {
						Intent bc = new Intent("CYZeroPulseForceStop");
						context.sendBroadcast(bc);
					}					
					else {
						Intent bc = new Intent("CYZeroPulseWarining");
						context.sendBroadcast(bc);			
					}
				}
			}
		}
	}
	
	
	public static int unsignedByteToInt(byte b) {
        return (int) b & 0xFF;
	}
	public static byte intToByte(int i) {
		return (byte) (i & 0x00ff);
	}
	/**
	 * Adds one to every field byte on the wire, and unpayload reverses it.
	 */
	private byte payload(byte b) {
		return (byte) (b + 0x01);
	}

	private byte unpayload(byte b) {
		return (byte) (b - 0x01);
	}
	
	/**
	 * Decodes through a signed byte. Raw 0x01 to 0x80 give 0 to 127, raw 0x00 gives -1, and raw
	 * 0x81 to 0xFF give negative values.
	 */
	private int cyPayloadToInt(byte b) {
		return (int) unpayload(b);
	}
	private int cyPayloadToInt(byte high, byte low) {
		int h = cyPayloadToInt(high);
		int l = cyPayloadToInt(low);
		
		// Uses base 100, not 256: high 3 and low 46 decode to 2 * 100 + 45 = 245.
		return h * 100 + l;
	}
	
	private double cyPayloadToDouble(byte b) {
		return cyPayloadToInt(b);
	}
	private double cyPayloadToDouble(byte high, byte low) {
		return cyPayloadToInt(high, low);
	}
	
	private byte cyPayloadHigh(int value) {
		// Hundreds part of the value; for example, 245 gives 2 + 1 = 3.
		int tmp = value / 100 & 255;
		return payload(intToByte(tmp));		
	}
	private byte cyPayloadLow(int value) {
		// Remainder below 100; for example, 245 gives 45 + 1 = 46.
		int tmp = value % 100 & 255;
		return payload(intToByte(tmp));
	}

	
	//let byte[] change to HexadecimalString
	public static String BytesToHexString(byte[] b) {
	    // Joins two uppercase hex digits per byte with no separator, so {0xF0, 0x0A} gives F00A.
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
	/**
	 * Single-byte form of BytesToHexString.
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
}
;
