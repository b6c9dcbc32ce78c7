package com.cynovia.cyapi;

import android.util.Log;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ADFunction {

	public static boolean openflag = true;
	public static boolean debugflag = false;
	
	private static final boolean D = true;
    
	/**
	 * Connection states reported by the active transport through getServiceState; getValue returns
	 * the numeric code given to each constant.
	 */
	public enum ServiceState {
    	StateNone(0),
    	StateListen(1),
    	StateConnecting(2),
    	StateConnected(3),
    	StateConnectFail(4),
    	StatePending(5);  // 	For COMWire, ready for s_start.
    	
    	private int value;
    	
    	private ServiceState(int value) {
    		this.value = value;
    	}
    	
    	public int getValue() {
    		return value;
    	}
    };
	
	public enum ServiceInterface {
		ServiceInterfaceBluetooth,
		ServiceInterfaceComWire,
		ServiceInterfaceBluetooth_LE
	}

	//Listening
	public static final int iConsoleConnectionStatusNotOpen = 0;	
	//Console is connected
	public static final int iConsoleConnectionStatusOpen = 2;			
	//Console is connecting	
	public static final int iConsoleConnectionStatusOpening = 1;	
	
	// try to connect to a wrong console
	public static final int iConsoleConnectionStatusIdError = 4;
	public static final int iConsoleConnectionStatusError = 3;
	public static final int iConsoleConnectionStatusError2 = 5;
	public static final int iConsoleConnectionStatusError5 = 6;
	
	
	//==============Sport 
	public static final int iConsoleSportStatusStart = 0;	
	public static final int iConsoleSportStatusPause = 1;	
	public static final int iConsoleSportStatusStop = 2;	
	
	//=============
	public static ADBluetoothService mBluetoothService;		
	/**
	 * Written by setComWireAdapter and otherwise read only when mServiceInterface is
	 * ServiceInterfaceComWire.
	 */
	private static ADComWireAdapter mComWireAdapter;
	/**
	 * Starts as classic Bluetooth. Both Bluetooth variants go through mBluetoothService, and LE
	 * uses write001 instead of write.
	 */
	private static ServiceInterface mServiceInterface = ServiceInterface.ServiceInterfaceBluetooth;
	
	
	/**
	 * Holds one of the iConsoleConnectionStatus constants. Start, Pause and Stop act only while it
	 * is Open or Opening.
	 */
	private static int miConsoleConnectionStatus;
	public static int miConsoleSportStatus;
	/**
	 * Holds ModeNone, OtherMode, WattMode or CardioMode, set from the B3 reply. It decides which
	 * warning checks ReadSportDataWhenStart runs, whether B5 replies are acted on, and whether
	 * SetRideLoad or SetRideWatt send anything.
	 */
	private static int mMode;
	
	/**
	 * Mode codes stored in mMode; they are separate from the sport-mode strings that SetSportMode
	 * sends in A3.
	 */
	private static int ModeNone = 0;		// none of the below modes
	private static int OtherMode = 1;
	private static int WattMode = 2;
	private static int CardioMode = 3;
	
	/**
	 * Decimal strings that SetData encodes into bytes 2 and 3 of every outgoing frame.
	 * ConnectTimerTask sets both to "00" when ClientID is null, and a B7 reply can replace
	 * ClientID.
	 */
	public static String ClientID;
	public static String MeterID;
	
	/**
	 * Code that stops one of these timers cancels it and sets the field back to null, so the null
	 * checks decide whether a new timer is created.
	 */
	private static Timer mConnectTimer = null;
	private static Timer mSportTimer = null;
	private static Timer mStartGetDataTimer = null;
	 
	// Command Comemmicatoin
	private static LinkedList<byte[]> WriteData = new LinkedList<byte[]>();
	/**
	 * Target pulse stored by HRCMode; in Cardio mode a reading above it sets the "Pulse too high"
	 * warning.
	 */
	static int mTargetPlus = 0;
	/**
	 * Set to 2 by Pause. ReadSportDataWhenStart lets that many status-0 frames pass before it
	 * marks the session stopped.
	 */
	static int mPauseCounter = 0;
	/**
	 * While true, commandLoop polls sport data with A2 on every tick instead of sending the
	 * connection check A0.
	 */
	public static boolean bShouldGetSportData = false; 
	/**
	 * Outgoing command queue, oldest first. pushToPool appends to it; popPool and consumeMessage
	 * remove from the head.
	 */
	protected static List<byte []> mPool = new ArrayList<byte []>();
	protected static int iWaitingForResponseCount = 0;		// 不為0時不從mPool pop資料出來, 等待回應後清空, 若proc的資料相同, consumeMessage不會清掉, 每次sendQueued的時候都需要-1, 以備對方並無回送
	
	/**
	 * Holds a 21-byte B2 frame that arrives split across two BLE packets: the first 20 bytes come
	 * from one packet and byte 20 from the first byte of the next.
	 */
	public static byte[] mReceivedData01 = new byte[21];
	public static boolean wait01flag = false;		// 等待B2下的第2次回應
	public static boolean wait02flag = false;
	/**
	 * Target watts set by WattMode or SetRideWatt. ReadSportDataWhenStart warns when the reading
	 * falls outside half to one and a half times this value.
	 */
	private static double TargetWatt;
	/**
	 * Queues an outgoing command for sendQueued() to send. A new A6 ride-load command first drops every
	 * A6 still waiting, so only the latest load value ever reaches the console.
	 */
	protected synchronized void pushToPool(byte[] msg) {
		// 若有A6(byte[1]==-90)在下, 則把上次未送出去的A6清出去
		if ( msg[1]==ToData("A6") ) {
			// Matches are collected first and removed after the loop, because removing inside the
			// for-each would throw ConcurrentModificationException.
			ArrayList<byte[]> tmp_array = null;
			for ( byte[] m : mPool ) {
				if ( m[1]==ToData("A6") ) {
					if ( tmp_array==null ) {
						tmp_array = new ArrayList<byte[]>();
					}
					tmp_array.add(m);
				}
			}
			if ( tmp_array!=null ) {
				mPool.removeAll(tmp_array);
			}
		}
		
		// Example: pool [A3, A6(5)] plus a new A6(8) becomes [A3, A6(8)].
		mPool.add(msg);
	}
	
	/**
	 * Returns the head of the queue, or null if the queue is empty. A3, A4 and A5 stay at the head
	 * and set iWaitingForResponseCount (3 for A4, 1 for the others), so sendQueued skips that many
	 * calls before it pops and resends the same frame. Every other command is removed once it has
	 * been returned.
	 */
	protected synchronized byte[] popPool() {
		byte[] b = null;
		if ( mPool.size()>0 ) {
			b = mPool.get(0);
			if ( b[1]==ToData("A3") || b[1]==ToData("A4") || b[1]==ToData("A5") ) {
				// 這三個指令需要回應確認,否則會一值送
				if ( b[1]==ToData("A4") ) {
					iWaitingForResponseCount = 3;
				} else {
					iWaitingForResponseCount = 1;
				}
			} else {
				mPool.remove(0);
			}
		}
		return b;
	}
	private String TAG = "ADFunction";
	/**
	 * Called with the request id of an acknowledged command, for example A3 for a B3 reply. It
	 * removes the head only when the head is that same command, and clears the wait so the next
	 * sendQueued pops the following frame. A reply that does not match the head leaves the queue
	 * unchanged.
	 */
	protected synchronized void consumeMessage(byte cmd_id) {
		if ( mPool.size()>0 ) {
			if ( cmd_id==ToData("A3") || cmd_id==ToData("A4") || cmd_id==ToData("A5") ) {
				byte[] b = mPool.get(0);
				if ( b[1]==ToData("A3") || b[1]==ToData("A4") || b[1]==ToData("A5") ) {
					if ( b[1]==cmd_id ) {
						mPool.remove(0);
						iWaitingForResponseCount = 0;
					}
				}
			}
		}
	}
	/**
	 * Returns true when this call used the tick, either by counting down a pending wait or by
	 * sending a queued frame; it returns false only when nothing is queued. Trace with A4 at the
	 * head: the first call sends it and sets the wait to 3, the next three calls count 3→2→1→0 and
	 * send nothing, and the fifth call resends A4 unless a B4 reply removed it in the meantime.
	 */
	protected synchronized boolean sendQueued() {
		boolean ret = true;
		if ( iWaitingForResponseCount>0 ) {
			iWaitingForResponseCount--;
		} else {
			byte[] b = popPool();
			if ( b!=null ) {
				// 的確有資料等著送, 直接送出
				writeToServiceInterface(b);
			} else {
				ret = false;
			}
		}
		return ret;
	}
	/**
	 * Queued commands take precedence. The data passed in is written only when the queue is empty
	 * and no reply is awaited, so a poll frame passed here is dropped on any tick where sendQueued
	 * returns true.
	 */
	protected synchronized void writeToBT(byte[] data) {
		if ( !sendQueued() ) {
			writeToServiceInterface(data);
		}
	}
	/**
	 * Routes a frame to the selected transport, or does nothing if that transport's object is
	 * null. It bypasses both the queue and its wait counter.
	 */
	private void writeToServiceInterface(byte[] data) {
		if ( mServiceInterface == ServiceInterface.ServiceInterfaceComWire ) {
			if ( mComWireAdapter != null ) {
				mComWireAdapter.write(data);
			}
		} else if (mServiceInterface == ServiceInterface.ServiceInterfaceBluetooth_LE) {
			if ( mBluetoothService != null ) {
				mBluetoothService.write001(data);
			}
		} else {
			if ( mBluetoothService != null ) {
				mBluetoothService.write(data);
			}
		}
	}
	
	 /**
	  * Runs on each connect-timer tick. With the 500 ms period, A2 goes out every 500 ms while
	  * sport data is wanted; otherwise A0 goes out on every second tick, about once a second. On
	  * the other ticks writeToBT is not called, so the queue is not drained on those ticks.
	  */
	 public void commandLoop(){ 
		 byte mChecksumbyte;
		 byte[] data;
		 if(bShouldGetSportData){
			 // The checksum is the sum of the four preceding bytes, truncated to a byte;
			 // CheckDataIsRight checks replies the same way.
			 mChecksumbyte = (byte)(ToData("F0") + ToData("A2") + SetData(ClientID) + SetData(MeterID));				 
			 data = new byte[5];
			 data[0] = ToData("F0");
			 data[1] = ToData("A2");
			 data[2] = SetData(ClientID);
			 data[3] = SetData(MeterID);
			 data[4] = mChecksumbyte;
			 writeToBT(data);		 
		 }
		 else {
			 //Send ConnectCheck(A0) every other call to detect if the console is disconnected
			 if(iConnectionCheckCounter%2 == 0){
				 mChecksumbyte = (byte)(ToData("F0") + ToData("A0") + SetData(ClientID) + SetData(MeterID));				 
				 data = new byte[5];
				 data[0] = ToData("F0");
				 data[1] = ToData("A0");
				 data[2] = SetData(ClientID);
				 data[3] = SetData(MeterID);
				 data[4] = mChecksumbyte;
				 writeToBT(data);			
			 }
			 iConnectionCheckCounter++;
		 }			 
	}	
	public ADFunction(){
		
	}
	/**
	 * Returns the full frame length for the reply id in byte 1. It returns 0 if the buffer is
	 * shorter than 2 bytes, does not start with F0, or carries an id not listed here. Both
	 * reassembly methods use this length to know how many bytes to wait for, and CheckDataIsRight
	 * uses it to find the checksum byte.
	 */
	public static int checkSize(byte [] data){
		int datalength = 0;
		if(data.length >= 2){
			 if(data[0] == ToData("F0")){
				if(data[1] == ToData("B0")){
					datalength = 5;
				}else if(data[1] == ToData("B1")){
					datalength = 6;
				}else if(data[1] == ToData("B2")){
					datalength = 21;
				}else if(data[1] == ToData("B3")){
					datalength = 6;
				}else if(data[1] == ToData("B4")){
					datalength = 15;
				}else if(data[1] == ToData("B5")){
					datalength = 6;
				}else if(data[1] == ToData("B6")){
					datalength = 6;
				}else if(data[1] == ToData("B7")){
					datalength = 6;
				}else if(data[1] == ToData("B8")){
					datalength = 7;
				}else if(data[1] == ToData("B0")){
					datalength = 7;
				}
			 }
		}
		return datalength;

	}

	byte[] RightData = null;
	int start = 0;
	/**
	 * Counts commandLoop ticks while sport data is not being polled; its parity decides whether A0
	 * is sent.
	 */
	int iConnectionCheckCounter = 0;
	byte[] mReceivedData = new byte[0];			// 從BLE收回來的資料, 有可能分次收
	/**
	 * Appends a received chunk to mReceivedData and passes each complete frame in it to
	 * handleResponse; a trailing partial frame stays buffered for the next call. On Bluetooth LE a
	 * 21-byte B2 frame gets special handling because it spans two packets.
	 */
	public synchronized void GetrReadData(byte [] readData){
		// This call completes a split B2: the first byte of this packet becomes byte 20, and
		// nothing else in this packet is parsed.
		if ( wait01flag && mServiceInterface == ServiceInterface.ServiceInterfaceBluetooth_LE ) {
			// Be sure to use real datas!
			wait01flag = false;
			System.arraycopy(readData, 0, mReceivedData01, 20, 1);
			handleResponse(mReceivedData01);
		}
		else {		
		// The old buffer and the new chunk are copied into a fresh array; mReceivedData is
		// replaced, not resized.
		int new_len = mReceivedData.length + readData.length;
		byte [] tary = new byte[new_len];
		System.arraycopy(mReceivedData, 0, tary, 0, mReceivedData.length);
		System.arraycopy(readData, 0, tary, mReceivedData.length, readData.length);
		mReceivedData = tary;
		boolean b_go_on = false;
		
		do {
			boolean b_found = false;
			// Resynchronises on the first F0 and drops the bytes before it; for example, 11 22 F0
			// B5 ... becomes F0 B5 .... An F0 as the last byte of a longer buffer clears the whole
			// buffer instead.
			for ( int i=0 ; i<mReceivedData.length ; i++ ) {
				if ( mReceivedData[i]==ToData("F0") ) {
					if ( i==0 ) {
						b_found = true;
						break;
					} 
					else if ( i==mReceivedData.length-1) {
						b_found = true;
						mReceivedData = new byte[0];
						break;
					}
					else {
						b_found = true;
						byte[] b = new byte[mReceivedData.length-i];
						System.arraycopy(mReceivedData, i, b, 0, b.length);
						mReceivedData = b;
						break;
					}
				}
			}
			if ( !b_found ) {
				mReceivedData = new byte[0];
				break;		// 折3的, 全沒有就全砍掉, 當作沒有收到
			}
		
			b_go_on = false;
			int length = mReceivedData.length;
			// A lone F0 stays buffered until its id byte arrives.
			if ( mReceivedData != null && length > 1 ){
				int datalength = checkSize(mReceivedData);
				// On LE a B2 frame is treated as 20 bytes in this packet plus one byte in the
				// next. The first 20 bytes of readData itself, not of the buffer, are saved, and
				// wait01flag makes the next call finish the frame. Any bytes already buffered are
				// discarded.
				if ( datalength==21 && mServiceInterface == ServiceInterface.ServiceInterfaceBluetooth_LE ) {
					// Assume buf_len(20) + 1st byte in next packet	
					// Be sure to use real datas!
					wait01flag = true;
					System.arraycopy(readData, 0, mReceivedData01, 0, 20);
					mReceivedData = new byte[0];
					break;
				}
				
				if ( datalength == 0 ) {
					// 這是未定義指令, 這邊不處理
					mReceivedData[0] = 0;
					// Zeroing the F0 makes the next pass skip this header and resync on the
					// following F0. A continue inside a do-while jumps to the condition, which is
					// true here.
					b_go_on = true;
					continue;
				}
				
				// A partial frame stays buffered until more bytes arrive.
				if ( datalength != 0 && length >= datalength ) {
					// For a complete frame, exactly datalength bytes go to handleResponse; the
					// rest is kept and parsed on the next pass. Example: 10 buffered bytes that
					// start with a 6-byte B5 leave 4 bytes and another pass.
					byte [] rightLangthData = new byte[datalength];
					System.arraycopy(mReceivedData, 0, rightLangthData, 0, datalength);
					handleResponse(rightLangthData);
					
					int left_over = mReceivedData.length - datalength;
					if ( left_over==0 ) {
						mReceivedData = new byte[0];
					}
					else {
						byte[] b = new byte[left_over];
						System.arraycopy(mReceivedData, datalength, b, 0, b.length);
						mReceivedData = b;
						b_go_on = true;
					}
					
				}
			}
		} while ( b_go_on );
		}
	}
	
	/**
	 * Same reassembly as GetrReadData, but without the Bluetooth LE split of B2 frames, so a
	 * 21-byte frame waits in the buffer until all its bytes have arrived.
	 */
	public synchronized void GetrReadData001(byte [] readData){
		int new_len = mReceivedData.length + readData.length;
		byte [] tary = new byte[new_len];
		System.arraycopy(mReceivedData, 0, tary, 0, mReceivedData.length);
		System.arraycopy(readData, 0, tary, mReceivedData.length, readData.length);
		mReceivedData = tary;
		boolean b_go_on = false;
		
		do {
			boolean b_found = false;
			for ( int i=0 ; i<mReceivedData.length ; i++ ) {
				if ( mReceivedData[i]==ToData("F0") ) {
					if ( i==0 ) {
						b_found = true;
						break;
					} 
					else if ( i==mReceivedData.length-1) {
						b_found = true;
						mReceivedData = new byte[0];
						break;
					}
					else {
						b_found = true;
						byte[] b = new byte[mReceivedData.length-i];
						System.arraycopy(mReceivedData, i, b, 0, b.length);
						mReceivedData = b;
						break;
					}
				}
			}
			if ( !b_found ) {
				mReceivedData = new byte[0];
				break;		// 折3的, 全沒有就全砍掉, 當作沒有收到
			}
		
			b_go_on = false;
			int length = mReceivedData.length;
			if ( mReceivedData != null && length > 1 ){
				int datalength = checkSize(mReceivedData);
				
				if ( datalength == 0 ) {
					// 這是未定義指令, 這邊不處理
					mReceivedData[0] = 0;
					b_go_on = true;
					continue;
				}
				
				if (datalength != 0 && length >= datalength) {
					byte [] rightLangthData = new byte[datalength];
					System.arraycopy(mReceivedData, 0, rightLangthData, 0, datalength);
					handleResponse(rightLangthData);
					
					int left_over = mReceivedData.length - datalength;
					if ( left_over==0 ) {
						mReceivedData = new byte[0];
					}
					else {
						byte[] b = new byte[left_over];
						System.arraycopy(mReceivedData, datalength, b, 0, b.length);
						mReceivedData = b;
						b_go_on = true;
					}
					
				}
			}
		} while ( b_go_on );

	}
	
	
	/**
	 * Handles one frame of checkSize length. After the WriteData pass, it returns false when the
	 * checksum fails and true otherwise, including for B8, which it ignores.
	 */
	private boolean handleResponse(byte[] rightLangthData) {
		synchronized(ADFunction.class){

			// WriteData pairs requests with replies by id: a reply id is the request id plus 0x10,
			// so A3 + 0x10 = B3. Entries answered by this valid frame are removed, and then the
			// first entry this frame does not answer is written again directly.
			if(WriteData.size() >0){		// 預設0
				for(int i=0; i < WriteData.size(); i++){
					if(ByteToHexString((byte)(WriteData.get(i)[1] + 16)).equalsIgnoreCase(ByteToHexString(rightLangthData[1]))){
						if(CheckDataIsRight(rightLangthData)){												
							WriteData.remove(i);
						}						
					}
				}
				for(int i=0; i < WriteData.size(); i++){

					if(!ByteToHexString((byte)(WriteData.get(i)[1] + 16)).equalsIgnoreCase(ByteToHexString(rightLangthData[1]))){
						writeToServiceInterface(WriteData.get(i));
						break;
					}	
				}
				
			}		
							
		}
		
		
		
		if(CheckDataIsRight(rightLangthData)){
			
			//Connected
			if(rightLangthData[1] == ToData("B0")){

				// B0 moves the link to Opening; the mode methods later set it to Open.
				setConnectionStatus(iConsoleConnectionStatusOpening);
				
				// While MaxLoad is below 2, each B0 stores the ids and queues A1; the B1 reply
				// then sets MaxLoad.
				if(ADSportData.MaxLoad<2){
					ADSportData.ClientID = ClientID;
					ADSportData.MeterID = ByteToHexString(rightLangthData[3]);
					GetMaxLoad();					
				}				
				
			}
			//MAX LOAD
			else if(rightLangthData[1] == ToData("B1")){
				// Byte 4 is read as an unsigned value minus one, so 0x15 gives 20.
				int Maxload = new Integer(GetDataFromString(ByteToHexString(rightLangthData[4])));		
				ADSportData.MaxLoad = Maxload;
			}
			//Start							
			else if(rightLangthData[1] == ToData("B2")){

				// Frames received while paused zero speed, watts and rpm and clear warnings;
				// frames received while running also drive the watt and pulse checks.
				if(miConsoleSportStatus == iConsoleSportStatusPause){
					ReadSportDataWhenPause(rightLangthData);	
				}
				else{
					ReadSportDataWhenStart(rightLangthData);										
				}

			}
			//Set Sport Mode
			else if(rightLangthData[1] == ToData("B3")){
				// Each B3, B4 or B5 acknowledges the matching queued A3, A4 or A5, so the queue
				// can move on.
				consumeMessage(ToData("A3"));
				// Reply codes are one above the mode strings SetSportMode sends, because SetData
				// adds one. "02" (WATT) comes back as 03 and "01" (HRC) as 02; anything else,
				// including quick start, becomes OtherMode.
				if(ByteToHexString(rightLangthData[4]).equalsIgnoreCase("03")){
					setMode(WattMode);
				}else if(ByteToHexString(rightLangthData[4]).equalsIgnoreCase("02")){
					setMode(CardioMode);
				}else{
					setMode(OtherMode);
				}								
			}
			//Set Sport Data
			else if(rightLangthData[1] == ToData("B4")){
				consumeMessage(ToData("A4"));

			}
			//Key Command
			else if(rightLangthData[1] == ToData("B5")){
				consumeMessage(ToData("A5"));
				// Key replies are ignored until a B3 has set a mode. As with B3, codes are the
				// KeyCommand codes plus one: 03 is Pause ("02"), 02 is Start ("01"), and anything
				// else is treated as Stop.
				if(mMode != ModeNone){
					
					if(ByteToHexString(rightLangthData[4]).equalsIgnoreCase("03")){
						setSportStatus(iConsoleSportStatusPause);
						// SetRideLoad(1) queues something only in OtherMode, and in the paused
						// state only when the load is not already 1.
						SetRideLoad(1);
						bShouldGetSportData = true;
						
						if(mStartGetDataTimer == null){
							StartBeginGetData();
						}						
						if(mMode == CardioMode){
							
						}else{
							ADSportData.Warning = null;
						}					
					}					
					else if(ByteToHexString(rightLangthData[4]).equalsIgnoreCase("02")){
						setSportStatus(iConsoleSportStatusStart);				
						bShouldGetSportData = true;
						if(mStartGetDataTimer == null){
							StartBeginGetData();
						}						
					}
					else{
						// Stopping ends sport-data polling and cancels any pending warning
						// timeout.
						bShouldGetSportData = false;		
						setSportStatus(iConsoleSportStatusStop);		
						StartCancelGetData();
						
						if(mMode == CardioMode){
							if(mSportTimer != null){
								mSportTimer.cancel();
								mSportTimer.purge();
								mSportTimer = null;
							}
						}else{
							ADSportData.Warning = null;
							if(mSportTimer != null){
								mSportTimer.cancel();
								mSportTimer.purge();
								mSportTimer = null;
							}
						}		
					}
				}				
			}		
			//Ride Load
			else if(rightLangthData[1] == ToData("B6")){
				if(miConsoleSportStatus == iConsoleSportStatusStart){
					StartBeginGetData();
				}					
				// Byte 4 holds the new load, read as unsigned minus one.
				ADSportData.Load = new Integer(GetDataFromString(ByteToHexString(rightLangthData[4]))).intValue();						

			}
			//Connection Check(B7) / Check Box Status(B8)
			else if(rightLangthData[1] == ToData("B7")){
									
				// On a B7 whose byte 4 is 04 or 00, the console's ids in bytes 2 and 3 are
				// adopted, each read as unsigned minus one. ClientID is also adopted for outgoing
				// frames; MeterID goes only into ADSportData.
				if(ByteToHexString(rightLangthData[4]).equalsIgnoreCase("04") || ByteToHexString(rightLangthData[4]).equalsIgnoreCase("00")){
					ADSportData.ClientID = String.valueOf(GetDataFromString(ByteToHexString(rightLangthData[2])));
					ClientID = String.valueOf(GetDataFromString(ByteToHexString(rightLangthData[2])));
					
					ADSportData.MeterID = String.valueOf(GetDataFromString(ByteToHexString(rightLangthData[3])));
				}

			}
			else if(rightLangthData[1] == ToData("B8")){
			}

			
			return true;
		}else
		{
			//Unkonw command fail
			return false;
		}
	
	}
	
	/**
	 * Adds every byte before the checksum position into one byte, wrapping on overflow, and
	 * compares the sum with the last byte. It returns false for unknown ids or for a buffer
	 * shorter than its frame. Example: F0 B5 01 01 03 sums to 0xF0+0xB5+1+1+3 = 0x1AA, which
	 * truncates to AA, so the sixth byte must be AA.
	 */
	public static boolean CheckDataIsRight(byte[] data){
		int datalength = checkSize(data);
		boolean checkResult = false;
		if(data.length >= datalength && datalength >0){
			byte[] RightData = new byte[datalength];
			System.arraycopy(data, 0, RightData, 0, datalength);
			
			byte mChecksumbyte = 0;
			for (int i =0; i < datalength -1;i++){
				mChecksumbyte = (byte)(mChecksumbyte + RightData[i]);
			} 
			
			if(ByteToHexString(mChecksumbyte).equals(ByteToHexString(RightData[datalength-1]))){
				checkResult = true;
			}else{
				checkResult = false;
			}
		}
		
		return checkResult;
	}

	/**
	 * Installs the Bluetooth service and resets the connection, sport and mode state. It does not
	 * change mServiceInterface; setServiceInterface does that.
	 */
	public void SetADFunction(ADBluetoothService mADBluetoothService){
		mBluetoothService = mADBluetoothService;
		afterSettingServiceInterface();
	}
	
	/**
	 * Like SetADFunction, this resets the status fields. The interface still has to be switched
	 * with setServiceInterface before writes use the adapter.
	 */
	public void setComWireAdapter(ADComWireAdapter adapter) {
		mComWireAdapter = adapter;
		mComWireAdapter.setFunction(this);
		afterSettingServiceInterface();
	}
	
	public void disconnectComWireAdapter() {
		if (mServiceInterface == ServiceInterface.ServiceInterfaceComWire && mComWireAdapter != null) {
			mComWireAdapter.disconnect();
		}
	}
	
	/**
	 * Shared reset for both transport setters: link not open, session stopped, no mode. This
	 * leaves iConsoleConnect free to start the timer.
	 */
	private void afterSettingServiceInterface() {
		miConsoleConnectionStatus = iConsoleConnectionStatusNotOpen;
		miConsoleSportStatus = iConsoleSportStatusStop;
		mMode = ModeNone;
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
	 * Does nothing unless the wired adapter is the active transport and it reports StatePending.
	 */
	public void startComwireComm() {
		if ( mServiceInterface == ServiceInterface.ServiceInterfaceComWire && mComWireAdapter != null ) {
			if ( getServiceState() == ServiceState.StatePending ) {
				mComWireAdapter.startComwireComm();
			}
		}
	}
	/**
	 * Stops only a wired link that is Connected or Connecting.
	 */
	public void stopComwireComm() {
		if ( mServiceInterface == ServiceInterface.ServiceInterfaceComWire && mComWireAdapter != null ) {
			if ( getServiceState() == ServiceState.StateConnected || getServiceState() == ServiceState.StateConnecting ) {
				mComWireAdapter.stopComwireComm();
			}
		}
	}

	
	public boolean isServiceInterfaceInited() {
		if ( mServiceInterface == ServiceInterface.ServiceInterfaceComWire ) {
			return mComWireAdapter != null;
		}
		else {
			return mBluetoothService != null;
		}
	}
	
	
	/**
	 * StateNone is also returned when the active transport's object is missing.
	 */
	public ServiceState getServiceState() {
		if ( mServiceInterface == ServiceInterface.ServiceInterfaceComWire ) {
			if ( mComWireAdapter !=null ){
				return mComWireAdapter.getState();
			}
		}
		else {
			if ( mBluetoothService !=null ){
				return mBluetoothService.getState();
			}
		}
		return ServiceState.StateNone;
	}
	
	private synchronized void setConnectionStatus(int newStatus){
		Log.d(TAG, "setConnectionStatus() " + miConsoleConnectionStatus + " -> " + newStatus);		
		miConsoleConnectionStatus = newStatus;		
	}
	
	private synchronized void setSportStatus(int newStatus){
		Log.d(TAG, "setSportStatus() " + miConsoleSportStatus + " -> " + newStatus);		
		miConsoleSportStatus = newStatus;		
	}
	
	public synchronized void setMode(int newMode){
		Log.d(TAG, "Mode() " + mMode + " -> " + newMode);
		mMode = newMode;	
	}
	
	public synchronized int getConnectionStatus(){
		return miConsoleConnectionStatus;		
	}
	
	public synchronized int getSportStatus(){
		return miConsoleSportStatus;
	}

	private synchronized int getMode(){
		return mMode;
	}
	
	//Connection

	public void iConsoleConnect(){		
		synchronized(ADFunction.class){			
			// Starts polling only if no connect timer exists and no session is running. The first
			// tick comes after 1000 ms, then one every 500 ms. The class lock keeps two callers
			// from both creating a timer.
			if(mConnectTimer == null && miConsoleSportStatus == iConsoleSportStatusStop){
				mConnectTimer = new Timer();						
				mConnectTimer.schedule(new ConnectTimerTask(), 1000,500);
			}			
		}		
		
	}	
	
	/**
	 * Resets all status and cancels the data and warning timers. It also zeroes the listed
	 * ADSportData fields and empties both command lists, so queued or awaited commands are
	 * dropped.
	 */
	public void iConsoleDisconnect(){
		setConnectionStatus(iConsoleConnectionStatusNotOpen);
		setSportStatus(iConsoleSportStatusStop);
		setMode(ModeNone);
		
		if(mStartGetDataTimer != null){
			mStartGetDataTimer.cancel();
			mStartGetDataTimer.purge();
			mStartGetDataTimer = null;
		}
		if(mSportTimer != null){
			mSportTimer.cancel();
			mSportTimer.purge();
			mSportTimer = null;
		}
		
		ADSportData.TimeMinute = 0;
		ADSportData.TimeSecond = 0;
		ADSportData.Status = "Stop";
		ADSportData.Load = 0;
		ADSportData.Distance = 0;
		ADSportData.Speed = 0;
		ADSportData.Watt = 0;
		ADSportData.Calories = 0;
		ADSportData.Rpm = 0;
		ADSportData.Pulse = 0;
		
		ADSportData.ClientID = null;
		ADSportData.Warning  = null;
		WriteData = new LinkedList<byte[]>();	
		mPool.clear();
		
		bShouldGetSportData = false;
	}
	
	/***********************************************************************************************************
	*
	*運動 Mode
	***********************************************************************************************************/	
	//00: 以 quick start MODE 啟動運動
	//01: 以 HRC MODE 啟動HRC運動
	//02: 以 WATT 啟動WATT運動
	public void QuickStartMode(){	
			// Marks the link Open, stops a running or paused session, then queues A3 and A4. A3
			// stays at the queue head until its B3 arrives, so A4 goes out only after the console
			// has accepted the mode.
			setConnectionStatus(iConsoleConnectionStatusOpen);
			if(miConsoleSportStatus != iConsoleSportStatusStop){
				Stop();
			}
			SetSportMode("00");
			SetSportData(0,0,0,0,0);		
	}	
	public void OtherMode(int TimeMinute, double Distance , int Calories){			
			setConnectionStatus(iConsoleConnectionStatusOpen);
			if(miConsoleSportStatus != iConsoleSportStatusStop){
				Stop();
			}
		SetSportMode("00");	
		SetSportData(TimeMinute,Distance,Calories,0,0);
	}	
	public void HRCMode(int TimeMinute, int Pulse){	
			// Stored for the Cardio-mode pulse check in ReadSportDataWhenStart.
			mTargetPlus = Pulse;
			setConnectionStatus(iConsoleConnectionStatusOpen);
			if(miConsoleSportStatus != iConsoleSportStatusStop){
				Stop();
			}			
		
		SetSportMode("01");	
		
		SetSportData(TimeMinute,0,0,Pulse,0);
	}	
	public void WattMode(int TimeMinute, double Watt){
			setConnectionStatus(iConsoleConnectionStatusOpen);
			if(miConsoleSportStatus != iConsoleSportStatusStop){
				Stop();
			}
			
			// Stored before queuing, so the watt warning check compares readings against this
			// target.
			TargetWatt = Watt;
			
		SetSportMode("02");
		
		System.out.println("WattModeTimeMinute" + TimeMinute + "Watt" + Watt);
		SetSportData(TimeMinute,0,0,0,Watt);
	}	
	public void SetDistanceType(String DistanceType){
		
		// Any value other than KM, in any case, is stored as MI.
		if(DistanceType.equalsIgnoreCase("KM")){
			ADSportData.DistanceType = "KM";
		}else{
			ADSportData.DistanceType = "MI";
		}	
	}	
	/***********************************************************************************************************
	*
	*控制按鍵
	*
	***********************************************************************************************************/		
	public void Start(){
		
		// Start is queued from both the paused and stopped states; a running session is left
		// alone.
		if((miConsoleConnectionStatus == iConsoleConnectionStatusOpen)||(miConsoleConnectionStatus == iConsoleConnectionStatusOpening)){
			
			bShouldGetSportData =true;
			
			if(miConsoleSportStatus == iConsoleSportStatusPause){				
					KeyCommand("Start");		
			}
			else if(miConsoleSportStatus == iConsoleSportStatusStop){
				KeyCommand("Start");					
			}					
		}
	}		

	public void Pause(){
		if((miConsoleConnectionStatus == iConsoleConnectionStatusOpen)||(miConsoleConnectionStatus == iConsoleConnectionStatusOpening)){
			
			bShouldGetSportData =true;
						if(miConsoleSportStatus == iConsoleSportStatusStart){											
							KeyCommand("Pause");
							// Lets the next two status-0 sport frames pass without marking the
							// session stopped.
							mPauseCounter = 2;
						}

		}		
	}

	public void Stop(){
		
		if((miConsoleConnectionStatus == iConsoleConnectionStatusOpen)||(miConsoleConnectionStatus == iConsoleConnectionStatusOpening)){
			
			bShouldGetSportData =false;
		
			if(miConsoleSportStatus == iConsoleSportStatusStart){
				{
					// A6 with load 1 is queued before the stop key; SetRideLoad sends it only in
					// OtherMode.
					SetRideLoad(1);
					
					KeyCommand("Stop");
					
					setSportStatus(iConsoleSportStatusStop);
					// Restarts polling after the stop; iConsoleConnect skips this if the connect
					// timer already exists.
					iConsoleConnect();
				}
			}
			else if(miConsoleSportStatus == iConsoleSportStatusPause){
				
				{
					KeyCommand("Stop");
					
					setSportStatus(iConsoleSportStatusStop);
					iConsoleConnect();
				}

			}
			else{
				// When neither running nor paused, every branch below does the same thing: queue
				// the stop key and reset through iConsoleDisconnect.
				if(mStartGetDataTimer != null){
					KeyCommand("Stop");
					iConsoleDisconnect();
				}
				else{
					if(mStartGetDataTimer == null){						
						KeyCommand("Stop");
						iConsoleDisconnect();
					}
					else{
						KeyCommand("Stop");
						iConsoleDisconnect();
					}
				}

			}
		}
	}
/***********************************************************************************************************
*
*回連線Connection
***********************************************************************************************************/		
	private synchronized void StartBeginGetData(){
		// Sport data is requested by commandLoop() while bShouldGetSportData is set
	}	
	private void StartCancelGetData(){
	}	
	/**
	 * Builds the same A0 frame as commandLoop, but writes it straight to the transport, outside
	 * the queue.
	 */
	private void ConnectCheck(){
		
		byte mChecksumbyte = (byte)(ToData("F0") + ToData("A0") + SetData(ClientID) + SetData(MeterID));
		
		
		byte[] data = new byte[5];
		data[0] = ToData("F0");
		data[1] = ToData("A0");
		data[2] = SetData(ClientID);
		data[3] = SetData(MeterID);
		data[4] = mChecksumbyte;
		
		WriteData.size();
		System.out.println("BytesToHexString(data):" + BytesToHexString(data));
		writeToServiceInterface(data);
	
	}
	
	/**
	 * A1 is queued. It is not held for a reply, so popPool removes it once sent; the B1 reply sets
	 * ADSportData.MaxLoad.
	 */
	private void GetMaxLoad(){
		
		byte mChecksumbyte = (byte)(ToData("F0") + ToData("A1") + SetData(ClientID) + SetData(MeterID));				
		byte[] data = new byte[5];
		data[0] = ToData("F0");
		data[1] = ToData("A1");
		data[2] = SetData(ClientID);
		data[3] = SetData(MeterID);
		data[4] = mChecksumbyte;	
		pushToPool(data);
					
	}
	
	

	/**
	 * Run by StartGetDataTimerTask. It writes A2 directly, while commandLoop sends the same frame
	 * through writeToBT.
	 */
	private void AskSportData(){
		
		byte mChecksumbyte = (byte)(ToData("F0") + ToData("A2") + SetData(ClientID) + SetData(MeterID));				
		byte[] data = new byte[5];
		data[0] = ToData("F0");
		data[1] = ToData("A2");
		data[2] = SetData(ClientID);
		data[3] = SetData(MeterID);
		data[4] = mChecksumbyte;			
		writeToServiceInterface(data);
	}
	
	//=======================================================
	
	private void SetSportMode(String SportMode){		
		//運動模式設定
		
		byte mChecksumbyte = (byte)(ToData("F0") + ToData("A3") + SetData(ClientID) + SetData(MeterID)+SetData(String.valueOf(SportMode)));					
		// Six-byte A3 frame. The mode string ("00" quick start, "01" HRC, "02" WATT per the
		// comments above) goes into byte 4 after SetData adds one.
		byte[] data = new byte[6];
		data[0] = ToData("F0");
		data[1] = ToData("A3");
		data[2] = SetData(ClientID);
		data[3] = SetData(MeterID);
		data[4] = SetData(String.valueOf(SportMode));
		data[5] = mChecksumbyte;			
		pushToPool(data);
			
	}
	
	/**
	 * Builds the 15-byte A4 limits frame. Distance and watts are sent in tenths and split into
	 * two-decimal-digit pairs. Example: Distance 12.5 becomes 125, split into hi "1" and low "25"
	 * and sent as bytes 2 and 26; Watt 150 becomes 1500, split into "15" and "00" and sent as 16
	 * and 1.
	 */
	private void SetSportData(int TimeMinute, double Distance , int Calories , int Pulse , double Watt){		
		//運動上限Time
		String mMinuteSetByte = String.valueOf(TimeMinute);
				
		String mDistanceSetHiByte = SetHiByte(String.valueOf((int)(Distance*10)));
		String mDistanceSetLowByte = SetLowByte(String.valueOf((int)(Distance*10)));

		String mCaloriesSetHiByte = SetHiByte(String.valueOf(Calories));
		String mCaloriesSetLowByte = SetLowByte(String.valueOf(Calories));
		
		String mPulseSetHiByte = SetHiByte(String.valueOf(Pulse));
		String mPulseSetLowByte = SetLowByte(String.valueOf(Pulse));
		
		String mWattSetHiByte = SetHiByte(String.valueOf((int)(Watt*10)));
		String mWattSetLowByte = SetLowByte(String.valueOf((int)(Watt*10)));
		
		// GetDistanceType turns ADSportData.DistanceType into "0" for KM or "1" for MI.
		String mDistanceType = GetDistanceType(ADSportData.DistanceType);
		
		byte mChecksumbyte = (byte)(ToData("F0") + ToData("A4") + SetData(ClientID) + 
				SetData(MeterID)+SetData(mMinuteSetByte) + 
				SetData(mDistanceSetHiByte)+ SetData(mDistanceSetLowByte) +
				SetData(mCaloriesSetHiByte) + SetData(mCaloriesSetLowByte) +
				SetData(mPulseSetHiByte) + SetData(mPulseSetLowByte) +
				SetData(mWattSetHiByte) + SetData(mWattSetLowByte) +
				SetData(mDistanceType));					
		
		byte[] data = new byte[15];				
		data[0] = ToData("F0");
		data[1] = ToData("A4");		//SetSportData
		data[2] = SetData(ClientID);
		data[3] = SetData(MeterID);
		data[4] = SetData(mMinuteSetByte);
		data[5] = SetData(mDistanceSetHiByte);
		data[6] = SetData(mDistanceSetLowByte);
		data[7] = SetData(mCaloriesSetHiByte);
		data[8] = SetData(mCaloriesSetLowByte);
		data[9] = SetData(mPulseSetHiByte);
		data[10] = SetData(mPulseSetLowByte);
		data[11] = SetData(mWattSetHiByte);
		data[12] = SetData(mWattSetLowByte);
		data[13] = SetData(mDistanceType);
		data[14] = mChecksumbyte;	
		
		// A4 stays at the queue head, with three skipped sends between attempts, until B4 arrives.
		pushToPool(data);
	}
	
	/**
	 * Queues an A5 key frame: Start sends "01", Pause "02" and Stop "03", each raised by one by
	 * SetData. Any other key string queues nothing.
	 */
	private void KeyCommand(String Key){
		if(mStartGetDataTimer != null)
		{
			StartCancelGetData();
		}
		if(Key.equals("Start"))
		{						
			String mData = "01";				
			byte mChecksumbyte = (byte)(ToData("F0") + ToData("A5") + SetData(ClientID) + SetData(MeterID)+SetData(mData));						
			byte[] data = new byte[6];
						
			data[0] = ToData("F0");
			data[1] = ToData("A5");		//KeyCommand
			data[2] = SetData(ClientID);
			data[3] = SetData(MeterID);
			data[4] = SetData(mData);
			data[5] = mChecksumbyte;	
			
			pushToPool(data);
		}			
		else if(Key.equals("Pause")){			
			String mData = "02";			
			byte mChecksumbyte = (byte)(ToData("F0") + ToData("A5") + SetData(ClientID) + SetData(MeterID)+SetData(mData));						
			byte[] data = new byte[6];			
			data[0] = ToData("F0");
			data[1] = ToData("A5");		//KeyCommand
			data[2] = SetData(ClientID);
			data[3] = SetData(MeterID);
			data[4] = SetData(mData);
			data[5] = mChecksumbyte;		
			
			pushToPool(data);						
		}			
		else if(Key.equals("Stop")){
			String mData = "03";
			byte mChecksumbyte = (byte)(ToData("F0") + ToData("A5") + SetData(ClientID) + SetData(MeterID)+SetData(mData));						
			byte[] data = new byte[6];			
			data[0] = ToData("F0");
			data[1] = ToData("A5");		//KeyCommand
			data[2] = SetData(ClientID);
			data[3] = SetData(MeterID);
			data[4] = SetData(mData);
			data[5] = mChecksumbyte;			
			
			pushToPool(data);
		}			
	}
	
	/**
	 * Queues a Pause key only while mStartGetDataTimer exists and the session is running.
	 */
	public void toPause(){
		
		if(mStartGetDataTimer != null){
			
			if(miConsoleSportStatus == iConsoleSportStatusStart){
				StartCancelGetData();
				String mData = "02";
				byte mChecksumbyte = (byte)(ToData("F0") + ToData("A5") + SetData(ClientID) + SetData(MeterID)+SetData(mData));						
				byte[] data = new byte[6];			
				data[0] = ToData("F0");
				data[1] = ToData("A5");		//KeyCommand
				data[2] = SetData(ClientID);
				data[3] = SetData(MeterID);
				data[4] = SetData(mData);
				data[5] = mChecksumbyte;	
				
				pushToPool(data);
			}
		}		
	}
	
	/**
	 * Changes the load only in OtherMode. While running, the requested value is sent; while paused
	 * or stopped, load 1 is sent unless ADSportData.Load is already 1. pushToPool keeps only the
	 * newest pending A6.
	 */
	public void SetRideLoad(int RideLoad){
		
		if(getMode() == OtherMode){
			
			
				if(miConsoleSportStatus == iConsoleSportStatusStart){
					
					{
						StartCancelGetData();
						
						String mRideLoad = String.valueOf(RideLoad);					
								
						byte mChecksumbyte = (byte)(ToData("F0") + ToData("A6") + SetData(ClientID) + SetData(MeterID)+SetData(mRideLoad));						
						byte[] data = new byte[6];						
						
							data[0] = ToData("F0"); 
							data[1] = ToData("A6");
							data[2] = SetData(ClientID);
							data[3] = SetData(MeterID); 
							data[4] = SetData(mRideLoad);
							data[5] = mChecksumbyte;
							
							System.out.println("BytesToHexString(data):" + BytesToHexString(data));
							pushToPool(data);
					}
				}
				else if(miConsoleSportStatus == iConsoleSportStatusPause){
					
					if(ADSportData.Load != 1){
						{
							StartCancelGetData();
							
							String mRideLoad = String.valueOf(1);					
									
							byte mChecksumbyte = (byte)(ToData("F0") + ToData("A6") + SetData(ClientID) + SetData(MeterID)+SetData(mRideLoad));						
							byte[] data = new byte[6];			
								data[0] = ToData("F0"); 
								data[1] = ToData("A6");
								data[2] = SetData(ClientID);
								data[3] = SetData(MeterID); 
								data[4] = SetData(mRideLoad);
								data[5] = mChecksumbyte;	
								
								pushToPool(data);
						}
					}				
				}
				else if(miConsoleSportStatus == iConsoleSportStatusStop){
					
					if(ADSportData.Load != 1){
						{
							StartCancelGetData();
							
							String mRideLoad = String.valueOf(1);					
									
							byte mChecksumbyte = (byte)(ToData("F0") + ToData("A6") + SetData(ClientID) + SetData(MeterID)+SetData(mRideLoad));						
							byte[] data = new byte[6];			
								data[0] = ToData("F0"); 
								data[1] = ToData("A6");
								data[2] = SetData(ClientID);
								data[3] = SetData(MeterID); 
								data[4] = SetData(mRideLoad);
								data[5] = mChecksumbyte;	
								pushToPool(data);
						}
					}	

				}
			
		}
	}
	
	/**
	 * Sends A8 with the new target only in WattMode, and stores the target for the warning check.
	 * The cast applies before the multiply, so the fraction is dropped: 120.7 becomes 1200, split
	 * into hi "12" and low "00".
	 */
	public void SetRideWatt(double Watt){			

		if(getMode() == WattMode){
			{
				
				TargetWatt = Watt;
				
				String mWattSetHiByte = SetHiByte(String.valueOf((int)Watt*10));
				String mWattSetLowByte = SetLowByte(String.valueOf((int)Watt*10));
								
				byte mChecksumbyte = (byte)(ToData("F0") + ToData("A8") + SetData(ClientID) + SetData(MeterID)+SetData(mWattSetHiByte)+
						SetData(mWattSetLowByte)
						);						
				byte[] data = new byte[7];			
					data[0] = ToData("F0"); 
					data[1] = ToData("A8");
					data[2] = SetData(ClientID);
					data[3] = SetData(MeterID); 
					data[4] = SetData(mWattSetHiByte);
					data[5] = SetData(mWattSetLowByte);
					data[6] = mChecksumbyte;	
					
					pushToPool(data);
			}				
		}
					
	}
	
private void ReadSportDataWhenStart(byte[] read){			
		ADSportData.TimeMinute = new Integer(GetDataFromString(ByteToHexString(read[4]))).intValue();
		ADSportData.TimeSecond = new Integer(GetDataFromString(ByteToHexString(read[5]))).intValue();
	
		int mSpeedHiByte = new Integer(GetDataFromString(ByteToHexString(read[6]))).intValue();
	
		int mSpeedLowByte = new Integer(GetDataFromString(ByteToHexString(read[7]))).intValue();
		
		int mRpmHiByte = new Integer(GetDataFromString(ByteToHexString(read[8]))).intValue();
		int mRpmLowByte = new Integer(GetDataFromString(ByteToHexString(read[9]))).intValue();
		
		int mDistanceHiByte = new Integer(GetDataFromString(ByteToHexString(read[10]))).intValue();
		int mDistanceLowByte = new Integer(GetDataFromString(ByteToHexString(read[11]))).intValue();
		
		int mCaloriesHiByte = new Integer(GetDataFromString(ByteToHexString(read[12]))).intValue();
		int mCaloriesLowByte = new Integer(GetDataFromString(ByteToHexString(read[13]))).intValue();
		
		int mPulseHiByte = new Integer(GetDataFromString(ByteToHexString(read[14]))).intValue();
		int mPulseLowByte = new Integer(GetDataFromString(ByteToHexString(read[15]))).intValue();
		
		int mWattHiByte = new Integer(GetDataFromString(ByteToHexString(read[16]))).intValue();
		int mWattLowByte = new Integer(GetDataFromString(ByteToHexString(read[17]))).intValue();
		
		int mStatus = new Integer(GetDataFromString(ByteToHexString(read[19]))).intValue();
		
		ADSportData.Status = GetStatus(mStatus);
		
		// Status 0 reads as Pause. Once mPauseCounter is used up, it also marks the session
		// stopped.
		if(mStatus == 0){
			if(mPauseCounter <= 0)
			{
				setSportStatus(iConsoleSportStatusStop);
			}
			else
			{
				mPauseCounter--;
			}
		}
		
		ADSportData.Load = new Integer(GetDataFromString(ByteToHexString(read[18]))).intValue();
		
		ADSportData.Distance = ToDouble(mDistanceHiByte,mDistanceLowByte);
		ADSportData.Speed = ToDouble(mSpeedHiByte,mSpeedLowByte);
		
		ADSportData.Watt = ToDouble(mWattHiByte,mWattLowByte);
		ADSportData.Calories = ToInteger(mCaloriesHiByte,mCaloriesLowByte);
		
		ADSportData.Rpm = ToInteger(mRpmHiByte,mRpmLowByte);
		
		ADSportData.Pulse = ToInteger(mPulseHiByte,mPulseLowByte);
		
		//Error control
		if ( mMode==WattMode && ADSportData.Watt !=0 ) {
			// Example with TargetWatt 100: a reading above 150 or below 50 sets a warning and
			// starts a 90 s timeout, whose task sets "TimeOut" and queues Stop. A reading from 50
			// to 150 clears the warning and cancels the timer. A zero reading skips the check
			// entirely.
			if ( ADSportData.Watt > TargetWatt * 1.5 ) {
				ADSportData.Warning = "Higher than TargetWatt 50%";					
				if(mSportTimer == null){				
					mSportTimer = new Timer();
					mSportTimer.schedule(new SportTimerTask(), 90000);
				}					
			}else if(ADSportData.Watt < TargetWatt /2){
				ADSportData.Warning = "Lower than TargetWatt 50%";
				if(mSportTimer == null){					
					mSportTimer = new Timer();
					mSportTimer.schedule(new SportTimerTask(), 90000);
				}		
			}
			else{
				ADSportData.Warning = null;
				if(mSportTimer != null){
					mSportTimer.cancel();
					mSportTimer = null;					
				}
			}
		}
		else if ( mMode==CardioMode ) {
			// Cardio checks use a 30 s timeout, started for no pulse or for a pulse above the
			// HRCMode target. A pulse in range clears both the warning and the timer.
			if ( ADSportData.Pulse<1 ) {
				ADSportData.Warning = "No pulse";
				if(mSportTimer == null){				
					mSportTimer = new Timer();
					mSportTimer.schedule(new SportTimerTask(), 30000);
				}
			}
			else if ( ADSportData.Pulse > mTargetPlus ) {
				ADSportData.Warning = "Pulse too high";
				System.out.println("mTargetPlus:" + mTargetPlus);
				System.out.println("ADSportData.Warning:" + ADSportData.Warning);
				
				if(mSportTimer == null){				
					mSportTimer = new Timer();
					mSportTimer.schedule(new SportTimerTask(), 30000);
				}
			}
			else {
				System.out.println("ADSportData.Warning:NULL");
				ADSportData.Warning = null;
				if(mSportTimer != null){
					mSportTimer.cancel();
					mSportTimer.purge();
					mSportTimer = null;					
				}	
			}
		}
		
	}
	
	/**
	 * Decodes a B2 frame while paused. Time, distance, calories, pulse, load and status are read
	 * as in ReadSportDataWhenStart, but speed, watts and rpm are forced to 0, and any warning and
	 * timeout are cleared.
	 */
	private void ReadSportDataWhenPause(byte[] read){			
		ADSportData.TimeMinute = new Integer(GetDataFromString(ByteToHexString(read[4]))).intValue();
		ADSportData.TimeSecond = new Integer(GetDataFromString(ByteToHexString(read[5]))).intValue();
		
		int mSpeedHiByte = new Integer(GetDataFromString(ByteToHexString(read[6]))).intValue();
		int mSpeedLowByte = new Integer(GetDataFromString(ByteToHexString(read[7]))).intValue();
		
		int mRpmHiByte = new Integer(GetDataFromString(ByteToHexString(read[8]))).intValue();
		int mRpmLowByte = new Integer(GetDataFromString(ByteToHexString(read[9]))).intValue();
		
		int mDistanceHiByte = new Integer(GetDataFromString(ByteToHexString(read[10]))).intValue();
		int mDistanceLowByte = new Integer(GetDataFromString(ByteToHexString(read[11]))).intValue();
		
		int mCaloriesHiByte = new Integer(GetDataFromString(ByteToHexString(read[12]))).intValue();
		int mCaloriesLowByte = new Integer(GetDataFromString(ByteToHexString(read[13]))).intValue();
		
		int mPulseHiByte = new Integer(GetDataFromString(ByteToHexString(read[14]))).intValue();
		int mPulseLowByte = new Integer(GetDataFromString(ByteToHexString(read[15]))).intValue();
		
		int mWattHiByte = new Integer(GetDataFromString(ByteToHexString(read[16]))).intValue();
		int mWattLowByte = new Integer(GetDataFromString(ByteToHexString(read[17]))).intValue();
		
		int mStatus = new Integer(GetDataFromString(ByteToHexString(read[19]))).intValue();
		
		ADSportData.Status = GetStatus(mStatus);
		ADSportData.Load = new Integer(GetDataFromString(ByteToHexString(read[18]))).intValue();
		ADSportData.Distance = ToDouble(mDistanceHiByte,mDistanceLowByte);
		ADSportData.Speed = 0;
		
		ADSportData.Watt = 0;
		ADSportData.Calories = ToInteger(mCaloriesHiByte,mCaloriesLowByte);
		
		ADSportData.Rpm = 0;
		ADSportData.Pulse = ToInteger(mPulseHiByte,mPulseLowByte);
				
		//Error control
		
		ADSportData.Warning = null;
		if(mSportTimer != null){
			mSportTimer.cancel();
			mSportTimer.purge();
			mSportTimer = null;
		}
	}
			
	/**
	 * Any nonzero decoded status maps to "Start", and zero maps to "Pause".
	 */
	private String GetStatus(int Status){
		String mStatus;		
		if(Status != 0){
			mStatus = "Start";
		}else{
			mStatus = "Pause";
		}		
		return mStatus;		
	}
	
	/**
	 * Returns null for anything other than KM or MI; SetDistanceType stores only those two.
	 */
	private String GetDistanceType(String DistanceType){
		String mDistanceType = null;		
		if(DistanceType.equalsIgnoreCase("KM")){
			mDistanceType = String.valueOf(0);
		}else if(DistanceType.equalsIgnoreCase("MI")){
			mDistanceType = String.valueOf(1);
		}		
		return mDistanceType;		
	}
	
	/**
	 * Each argument carries two decimal digits, so hi 1 and low 23 give 123.
	 */
	private int ToInteger(int HiByte,int LowByte){

		int mInteget = 0;
		
		mInteget = HiByte*100 + LowByte;
		return mInteget;
	}
	/**
	 * Rebuilds a value with one decimal place from two two-digit pairs: HiByte holds the hundreds
	 * and tens, LowByte the units and tenths. Example: 12 and 34 give 100 + 20 + 3 + 0.4 = 123.4.
	 * With both values in 0 to 99 this equals (HiByte*100 + LowByte)/10. A negative HiByte matches
	 * no branch and gives 0.
	 */
	private double ToDouble(int HiByte,int LowByte){
		
		int int100;
		int int10;
		int int1;
		double double01;
		
		double mDouble = 0;
		if((HiByte > 9)&&(LowByte > 9)){
			
			double01 = (((double)((int)(LowByte/Math.pow(10, 0)))%10)/10);
			int1 = (int)((LowByte/Math.pow(10, 1)))%10;
			
			int10 =(int)((HiByte/Math.pow(10, 0)))%10;
			int100 =(int)((HiByte/Math.pow(10, 1)))%10;			
			mDouble = new Double(int100*100) + new Double(int10*10)  + new Double(int1) + double01;
			
		}else if((HiByte > 9)&&(LowByte < 10)){

			double01 = (((double)((int)(LowByte/Math.pow(10, 0)))%10)/10);
			
			int10 =(int)((HiByte/Math.pow(10, 0)))%10;
			int100 =(int)((HiByte/Math.pow(10, 1)))%10;			
			mDouble = new Double(int100*100) + new Double(int10*10)  + double01;
			
		}else if((HiByte > 0 && HiByte < 10)&&(LowByte > 9)){
			
			double01 = (((double)((int)(LowByte/Math.pow(10, 0)))%10)/10);
			int1 = (int)((LowByte/Math.pow(10, 1)))%10;
			
			
			int10 =(int)((HiByte/Math.pow(10, 0)))%10;			
			mDouble = new Double(int10*10)  + new Double(int1) + double01;
			
		}else if((HiByte > 0 && HiByte < 10)&&(LowByte < 10)){
			
			double01 = (((double)((int)(LowByte/Math.pow(10, 0)))%10)/10);
				
			int10 =(int)((HiByte/Math.pow(10, 0)))%10;			
			mDouble = new Double(int10*10)  + double01;
			
		}else if((HiByte ==0)&&(LowByte > 9)){
			
			double01 = (((double)((int)(LowByte/Math.pow(10, 0)))%10)/10);
			int1 = (int)((LowByte/Math.pow(10, 1)))%10;
			
			mDouble = new Double(int1) + double01;
			
		}else if((HiByte ==0)&&(LowByte < 10)){
			
			double01 = (((double)((int)(LowByte/Math.pow(10, 0)))%10)/10);
				
			mDouble = double01;
			
		}
		
		return mDouble;
	}
	
	/**
	 * Returns the last two digits of a 3- or 4-digit string, the whole string for 1 or 2 digits,
	 * and "00" otherwise. Example: "125" gives "25", and "5" gives "5".
	 */
	private String SetLowByte(String Data){
		
		String mLowByte;
		
		if(Data.length() == 1){
			mLowByte = Data.substring(0,1);
		}else if(Data.length() == 2){
			mLowByte = Data.substring(0,2);
		}else if(Data.length() == 3){
			mLowByte = Data.substring(1,3);
		}else if(Data.length() == 4){
			mLowByte = Data.substring(2,4);
		}else{
			mLowByte= "00";
		}
		return mLowByte;	
	}
	
	/**
	 * Returns the digits above the last two: "1500" gives "15" and "125" gives "1". A string
	 * shorter than 3 or longer than 4 digits gives "00".
	 */
	private String SetHiByte(String Data){
		
		String mHighByte;
		
		if(Data.length() == 4){
			mHighByte = Data.substring(0,2);
		}else if(Data.length() == 3){
			mHighByte = Data.substring(0,1);
		}else{
			mHighByte= "00";
		}
		return mHighByte;	
	}
	
	
	/**
	 * Converts an HHMM string to minutes, so "0130" gives 90; the string needs at least four
	 * digits.
	 */
	private String mMinuteToByte(String Time){
		String Hour = Time.substring(0,2);
		String Minutes = Time.substring(2,4);
		
		int time = Integer.parseInt(Hour)*60 + Integer.parseInt(Minutes);
		return String.valueOf(time);		
	}
	
	
	//==============
	//轉型
    private static byte ToData(String mString){
		// Parses two hex digits. For values 80 to FF, toByteArray returns a leading zero sign byte
		// followed by the value, and index 1 picks the value, so "F0" gives (byte)0xF0, which is
		// -16. Every caller here passes an id from 80 to FF.
		BigInteger bigInt = new BigInteger(mString,16);
		byte[] mData = bigInt.toByteArray();	
		return mData[1];		
    }
    
    private byte GetData(String mString){
		int i = Integer.parseInt(mString) - 1;
		BigInteger bigInt = new BigInteger(String.valueOf(i),16);
		byte[] mByte = bigInt.toByteArray();	
		
		if(mByte.length >1){
			return mByte[1];		
		}else{
			return mByte[0];	
		}
    }
    
    // Values are sent to the console offset by one
    private byte SetData(String mString){
		// Parses the string as decimal, adds one and returns the low byte: "00" gives 1, "25"
		// gives 26, and "127" gives 128, stored as (byte)0x80.
		int i = Integer.parseInt(mString) + 1;
		BigInteger bigInt = new BigInteger(Integer.toHexString(i),16);
		
		byte[] mByte = bigInt.toByteArray();	
		
		if(mByte.length >1){
			return mByte[1];		
		}else{
			return mByte[0];		
		}	
    }
    
    // Values from the console are offset by one
    private Integer GetDataFromString(String mString){

		// Counterpart of SetData for received bytes: the two hex digits from ByteToHexString are
		// read as unsigned and one is subtracted, so 0x1A gives 25 and 0x00 gives -1.
		BigInteger integer = new BigInteger(mString, 16);
		int data = integer.intValue() -1;
		return data;
			      
    }
	
    
	/**
	 * Body of the connect timer. It fills missing ids with "00" so SetData can parse them, then
	 * runs one commandLoop tick.
	 */
	private class ConnectTimerTask extends TimerTask {
		@Override
		public void run() {

			if(ADFunction.ClientID == null)
			{
				ADFunction.ClientID = "00";
				ADFunction.MeterID = "00";
			}
			commandLoop();	
		}		
	}
	
	/**
	 * Requests sport data with a direct A2 write on each run.
	 */
	private class StartGetDataTimerTask extends TimerTask {
        public void run() {
        	AskSportData();
        }
    }
	/**
	 * One-shot warning timeout: it sets the warning to "TimeOut" and queues the Stop key.
	 */
	private class SportTimerTask extends TimerTask {
        public void run() {
        	
        	ADSportData.Warning = "TimeOut";
        	
        	StartCancelGetData();
        	
        	KeyCommand("Stop");
        	
        }
    }
	
	/**
	 * Produces two uppercase hex digits per byte, so {0xF0, 0x01} gives "F001".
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

	public static String ByteToHexString(byte b) {
	    String ret = "";
        // Masking with 0xFF turns negative bytes into 80 to FF, so (byte)-16 gives "F0".
        String hex = Integer.toHexString(b & 0xFF);
        if (hex.length() == 1) {
            hex = '0' + hex;
        }
        ret += hex.toUpperCase();
	    return ret;	    
	}
	
	
}
