/*
 * Runs a rowing console over classic or LE Bluetooth with framed bytes. Each frame holds 0xF0, a
 * command byte, the client and meter ids, an optional payload and a one-byte additive checksum.
 * Replies use the request command plus 0x10, so A3 is answered by B3. A 500 ms timer calls
 * commandLoop, which sends a poll frame unless a command queued in mPool takes that tick.
 * GetrReadData or GetrReadData001 split incoming bytes into frames for handleResponse, which
 * updates status, mode and ADSportData and drops acknowledged commands. Nearly all state is
 * static, so all instances share one queue, one connection state and one set of timers.
 */
package com.cynovia.cyapi;

import android.util.Log;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GCiRowerFunction {
	/**
	 * Decimal strings sent in every outgoing frame as SetData values. ConnectTimerTask sets them
	 * to "00" and "230" while ClientID is null, and a valid B7 reply replaces ClientID.
	 */
	public static String ClientID, MeterID;
	/**
	 * Target of writeToServiceInterface; while it is null, outgoing frames are dropped.
	 */
	public static iRowerADBluetoothService mBluetoothServiceIRower = null;
	public static boolean openflag=true ;
	private static final boolean D = true;
	/**
	 * Holds ModeNone, OtherMode, WattMode or CardioMode. It is set from the B3 reply, and B5 key
	 * replies are ignored while it is ModeNone.
	 */
	private static int mMode;
	private static ServiceInterface mServiceInterface = ServiceInterface.ServiceInterfaceBluetooth;

	/**
	 * Connection codes; within this class only NotOpen, Opening (on a B0 reply) and Open (when a
	 * workout mode is chosen) are assigned.
	 */
	public static final int iConsoleConnectionStatusNotOpen = 0;
	public static final int iConsoleConnectionStatusOpening = 1;
	public static final int iConsoleConnectionStatusOpen = 2;
	public static final int iConsoleConnectionStatusError = 3;
	public static final int iConsoleConnectionStatusIdError = 4;
	public static final int iConsoleConnectionStatusError2 = 5;
	public static final int iConsoleConnectionStatusError5 = 6;
	
	public static final int iConsoleSportStatusStart = 0;
	public static final int iConsoleSportStatusPause = 1;
	public static final int iConsoleSportStatusStop = 2;
	
	/**
	 * Mode codes compared against mMode; WattMode and CardioMode turn on the warning checks in
	 * ReadSportDataWhenStart.
	 */
	private static int ModeNone = 0;
	private static int OtherMode = 1;
	private static int WattMode = 2;
	private static int CardioMode = 3;

	private static int miConsoleConnectionStatus;
	public static int miConsoleSportStatus;
	
	private static Timer mConnectTimer = null;
	private static Timer mSportTimer = null;
	private static Timer mStartGetDataTimer = null;
	/**
	 * Frames matched against replies in handleResponse: an entry answered by a reply with a valid
	 * checksum is removed, and the first unanswered entry is written again. iConsoleDisconnect
	 * replaces the list.
	 */
	private static LinkedList<byte[]> WriteData = new LinkedList();
	/**
	 * Pulse ceiling set by HRCMode; in CardioMode a decoded pulse above it raises the "Pulse too
	 * high" warning.
	 */
	static int mTargetPlus = 0;
	/**
	 * Set to 2 by Pause. ReadSportDataWhenStart counts it down on frames whose status byte decodes
	 * to 0, and it forces Stop only once the count reaches 0.
	 */
	static int mPauseCounter=0;
	/**
	 * Watt target from WattMode or SetRideWatt, used for the 50% above and below warnings.
	 */
	private static double TargetWatt;
	/**
	 * When true, each tick polls with an A2 sport-data request; when false, ticks alternate
	 * between an A0 connection check and nothing.
	 */
	public static boolean bShouldGetSportData = false;

	/**
	 * message to write pool
	 */
	protected static List<byte[]> mPool = new ArrayList<byte[]>();
	/**
	 * when iWaitingForResponseCount is non-zero, it means that a request has
	 * sent, but haven't received response. It's not save to send another
	 * message now.
	 */
	protected static int iWaitingForResponseCount = 0;

	/**
	 * Appends a command to the send queue. A new SetRideLoad first removes any SetRideLoad already
	 * waiting, so only the latest load is sent.
	 */
	protected synchronized void pushToPool(byte[] msg) {
		Log.e("SetRideLoad", "AAAAQ"+ BytesToHexString(msg));
		// As a signed byte, -90 is 0xA6, the SetRideLoad command.
		if (msg[1] == -90) { //if message is SetRideLoad
			Log.e("SetRideLoad", "Q1");
			// clean pool if found duplicated for these commands
			ArrayList<byte[]> tmp_array = null;
			// Matches are gathered first and removed afterwards, because removing from mPool
			// inside the for-each loop would throw ConcurrentModificationException.
			for (byte[] m : mPool) {
				if (m[1] == -90) { //if message is SetRideLoad
					Log.e("SetRideLoad", "Q2");
					if (tmp_array == null)
						tmp_array = new ArrayList();
					
					tmp_array.add(m);
				}
			}
			if (tmp_array != null)
				mPool.removeAll(tmp_array);
			Log.e("SetRideLoad", "Q3");
		}

		// add my self
		Log.e("SetRideLoad", "Q4");
		// Added at the tail, so commands go out in the order they were pushed.
		mPool.add(msg);
		Log.e("SetRideLoad", "Q5");
	}
	/**
	 * try to pop message from the pool. doesn't pop if there're "waiting for
	 * response"
	 * .
	 * 
	 * @return
	 */
	protected synchronized byte[] popPool() {
		byte[] ret = null;
		// An empty pool returns null, which tells sendQueued the tick is free for the poll frame.
		if (mPool.size() > 0) {
			ret = mPool.get(0);
			// -93, -92 and -91 are A3 (mode), A4 (targets) and A5 (key). These stay at the head
			// until consumeMessage sees the matching reply; every other command is removed as soon
			// as it is popped.
			if (ret[1] != -93 && ret[1] != -92 && ret[1] != -91) {
				mPool.remove(0);
			} else {
				// Sets how many later ticks sendQueued skips before the same head frame is popped
				// and sent again. For example, A5 is sent, the next tick sends nothing, and the
				// tick after that resends it unless B5 arrived. A4 waits three ticks instead.
				if (ret[1] == -92) {
					iWaitingForResponseCount = 3;
				} else {
					iWaitingForResponseCount = 1;
				}
				// we'll remove the message from pool when the response is
				// there.
			}
		}
		return ret;
	}

	/**
	 * Acknowledges a reply to A3, A4 or A5. It removes the head only when the head carries that
	 * same command, so a reply to any other queued command is ignored.
	 */
	protected synchronized void consumeMessage(byte cmd_id) {
		if (mPool.size() > 0) {
			Log.e("wait01flag", "consumeMessage01");
			switch (cmd_id) {
			case -93:
			case -92:
			case -91:
				byte[] msg = mPool.get(0);
				Log.e("wait01flag", "consumeMessage02");
				switch (msg[1]) {
				case -93:
				case -92:
				case -91:
					Log.e("wait01flag", "consumeMessage03");
					if (msg[1] == cmd_id) {
						mPool.remove(0);
						// Resetting the count lets the very next tick send the following queued
						// command without waiting.
						iWaitingForResponseCount = 0;
					}
					break;
				default:

				}
				break;
			default:

			}
		}
	}
	/**
	 * Returns true when the tick was used, either to send the head command or to wait out a
	 * pending reply. It returns false only when there is nothing to wait for and the pool is
	 * empty.
	 */
	protected synchronized boolean sendQueued() {
		if (iWaitingForResponseCount > 0) {
			// A waiting tick sends nothing at all, not even the poll frame writeToBT was given.
			iWaitingForResponseCount--;
			return true;
		} else {
			byte[] msg = popPool();
			if (msg != null) {
				writeToServiceInterface(msg);
				return true;
			}
			return false;
		}
	}
	/**
	 * The given frame is the tick's poll message. It goes out only when sendQueued() has not used the
	 * tick, so queued commands take priority over polling.
	 */
	protected synchronized void writeToBT(byte[] msg) {
		Log.e("B0Q", BytesToHexString(msg));
		if (!sendQueued()) {
			writeToServiceInterface(msg);
		}
	}
	/**
	 * ComWire writes nothing; LE uses write001 and classic Bluetooth uses write; a null service
	 * drops the frame.
	 */
	private void writeToServiceInterface(byte[] msg) {
		if (mServiceInterface == ServiceInterface.ServiceInterfaceComWire) {

		} else {
			if (mServiceInterface == ServiceInterface.ServiceInterfaceBluetooth_LE) {
				if (mBluetoothServiceIRower != null) {
					mBluetoothServiceIRower.write001(msg);
				}
			} else {
				if (mBluetoothServiceIRower != null) {
					mBluetoothServiceIRower.write(msg);
				}
			}
		}
	}
	/**
	 * Called on each connect-timer tick, and the only path that drains mPool through writeToBT.
	 * With the default ids the A0 check frame is F0 A0 01 E7 78, since 0xF0+0xA0+0x01+0xE7 = 0x278
	 * and the byte cast keeps 0x78.
	 */
	public void commandLoop() {
		if (bShouldGetSportData) {
			byte mChecksumbyte = (byte) (ToData("F0") + ToData("A2")
					+ SetData(ClientID) + SetData(MeterID));
			byte[] data = { ToData("F0"), ToData("A2"), SetData(ClientID),
					SetData(MeterID), mChecksumbyte };
			writeToBT(data);
		} else {
			// Odd ticks skip writeToBT altogether, so in connection-check mode queued commands
			// also move only on even ticks, one second apart.
			if (iConnectionCheckCounter % 2 == 0) {
				byte mChecksumbyte = (byte) (ToData("F0") + ToData("A0")
						+ SetData(ClientID) + SetData(MeterID));
				byte[] data = { ToData("F0"), ToData("A0"), SetData(ClientID),
						SetData(MeterID), mChecksumbyte };
				writeToBT(data);
			}
			iConnectionCheckCounter++;
		}
	}

	/**
	 * Chooses the write path in writeToServiceInterface and the LE-only split-frame handling in
	 * GetrReadData.
	 */
	public static enum ServiceInterface {
		ServiceInterfaceBluetooth, ServiceInterfaceComWire, ServiceInterfaceBluetooth_LE,
	}

	byte RightData[] = null;
	int start = 0;
	int iConnectionCheckCounter = 0;
	/**
	 * Bytes received but not yet parsed; it can hold the front part of a frame between calls.
	 */
	byte[] mReceivedData = new byte[0];
	/**
	 * Holds a 23-byte B2 frame that arrives over LE in two chunks. wait01flag marks that the first
	 * 20 bytes are stored and the last 3 are still to come.
	 */
	public static byte[] mReceivedData01 = new byte[23];
	public static boolean wait01flag = false;
	public static boolean wait02flag = false;
	/**
	 * Appends a received chunk to the buffer, then repeatedly drops bytes before the next 0xF0 and
	 * passes each complete frame with a known length to handleResponse. The loop stops when only a
	 * partial frame is left.
	 */
	public synchronized void GetrReadData(byte[] data) {
		if (wait01flag&&mServiceInterface==ServiceInterface.ServiceInterfaceBluetooth_LE) {
			// second part of a split 23-byte sport data message
			wait01flag = false;
			// The 3 bytes at the start of this chunk complete the stored frame at offsets 20 to
			// 22.
			System.arraycopy(data, 0, mReceivedData01, 20, 3);
			handleResponse(mReceivedData01);
		} else {
			// Concatenates the old buffer and the new chunk into a fresh array, so a frame split
			// across chunks is still parsed.
			int new_length = mReceivedData.length + data.length;
			byte[] temp = new byte[new_length];
			System.arraycopy(mReceivedData, 0, temp, 0, mReceivedData.length);
			System.arraycopy(data, 0, temp, mReceivedData.length, data.length);
			mReceivedData = temp;
			boolean b_found = false;
			byte[] temp1;
			while (true) {
				// parse F0
				b_found = false;
				for (int i = 0; i < mReceivedData.length; ++i) {
					if (mReceivedData[i] == (byte) 0xF0) {
						if (i == 0) {
							b_found = true;
						} else {
							// When the marker is the very last byte the buffer is emptied, so that
							// marker is discarded rather than kept for the next chunk.
							if (i == mReceivedData.length - 1) {
								// last index
								mReceivedData = new byte[0];
							} else {
								// copy 0 ~ i
								temp1 = new byte[mReceivedData.length - i];
								System.arraycopy(mReceivedData, i, temp1, 0,
										temp1.length);
								mReceivedData = temp1;
							}
							b_found = true;
						}
						break;
					}
				}
				// no more F0 found in the array
				if (!b_found) {
					// No marker means no frame can start here, so all buffered bytes are dropped.
					mReceivedData = new byte[0];
					break;
				}

				int length = mReceivedData.length;
				// At least two bytes are needed before checkSize can read the command byte; a lone
				// 0xF0 stays buffered.
				if (mReceivedData != null && length > 1) {
					int datalength = checkSize(mReceivedData);
					// On LE a 23-byte frame is stored from the incoming chunk, not from the
					// buffer, so this path expects the chunk to begin with the frame and hold at
					// least 20 bytes. The rest of the buffer is dropped while the tail is awaited.
					if (datalength == 23 && mServiceInterface==ServiceInterface.ServiceInterfaceBluetooth_LE) {
						// keep the first 20 bytes and wait for the rest
						wait01flag = true;
						System.arraycopy(data, 0, mReceivedData01, 0, 20);
						mReceivedData = new byte[0];
						break;
					} else if (datalength == 0) {
						// An unknown command has size 0. Zeroing its 0xF0 makes the next scan skip
						// this header and look for the following marker.
						mReceivedData[0] = 0;
						continue;
					} else if (datalength != 0
							&& length >= datalength) {
						// A whole frame is present: it is handled, then cut from the front of the
						// buffer, and the loop continues in case another frame follows.
						byte[] RightData = new byte[datalength];
						System.arraycopy(mReceivedData, 0, RightData, 0,
								datalength);
						handleResponse(RightData);
						int left = mReceivedData.length - datalength;
						if (left == 0) {
							mReceivedData = new byte[0];
						} else {
							byte[] temp1_ = new byte[left];
							System.arraycopy(mReceivedData, datalength,
									temp1_, 0, temp1_.length);
							mReceivedData = temp1_;
						}
						continue;
					}
				}
				// A known frame that is not yet complete stays in the buffer until more bytes
				// arrive.
				break;
			}

		}
	}
	/**
	 * Same framing as GetrReadData but with no LE split handling, so a 23-byte frame is handled
	 * only once all its bytes are buffered. Both methods share mReceivedData.
	 */
	public synchronized void GetrReadData001(byte[] data) {
		int new_length = mReceivedData.length + data.length;
		byte[] temp = new byte[new_length];
		System.arraycopy(mReceivedData, 0, temp, 0, mReceivedData.length);
		System.arraycopy(data, 0, temp, mReceivedData.length, data.length);
		mReceivedData = temp;

		boolean b_found = false;
		while (true) {
			// parse F0
			b_found = false;
			for (int i = 0; i < mReceivedData.length; ++i) {
				if (mReceivedData[i] == (byte) 0xF0) {
					if (i == 0) {
						b_found = true;
					} else {
						if (i == mReceivedData.length - 1) {
							mReceivedData = new byte[0];
						} else {
							// copy 0 ~ i
							temp = new byte[mReceivedData.length - i];
							System.arraycopy(mReceivedData, i, temp, 0,
									temp.length);
							mReceivedData = temp;
						}
						b_found = true;
					}
					break;
				}
			}
			// no more F0 found in the array
			if (!b_found) {
				mReceivedData = new byte[0];
				break;
			}

			int length = mReceivedData.length;
			if (mReceivedData != null && length > 1) {
				int datalength = checkSize(mReceivedData);
				if (datalength == 0) {
					mReceivedData[0] = 0;
					continue;
				} else{
					if (datalength != 0 && length >= datalength) {
						byte[] RightData = new byte[datalength];
						System.arraycopy(mReceivedData, 0, RightData, 0,
								datalength);
						handleResponse(RightData);
						int left = mReceivedData.length - datalength;
						if (left == 0) {
							mReceivedData = new byte[0];
						} else {
							temp = new byte[left];
							System.arraycopy(mReceivedData, datalength,
									temp, 0, temp.length);
							mReceivedData = temp;
						}
						continue;
					}
				}
			}
			break;
		}

	}
	/**
	 * handle each message received
	 * 
	 * @param RightData
	 * @return message consumed or not.
	 */
	private boolean handleResponse(byte[] RightData) {
		// Locks on the class rather than the instance because WriteData is static.
		synchronized (GCiRowerFunction.class) {
			if (WriteData.size() > 0) {
				for (int i = 0; i < WriteData.size(); i++) {
					Log.e("WriteData1", "WriteData:" + BytesToHexString(WriteData.get(i)));
					// Adding 16 (0x10) to a request's command byte gives its reply code, so A2 is
					// matched by B2.
					if (ByteToHexString((byte) (WriteData.get(i)[1] + 16)).equalsIgnoreCase(ByteToHexString(RightData[1]))) {
						if (CheckDataIsRight(RightData)) {
							WriteData.remove(i);
						}
					}
				}
				// After the removals, the first entry this reply does not answer is written
				// straight to the service, outside mPool.
				for (int i = 0; i < WriteData.size(); i++) {
					Log.e("WriteData2", "WriteData:" + BytesToHexString(WriteData.get(i)));	
					if (!ByteToHexString((byte) (WriteData.get(i)[1] + 16)).equalsIgnoreCase(ByteToHexString(RightData[1]))) {
						writeToServiceInterface(WriteData.get(i));
						break;
					}
				}
			}
		}

		Log.e("B0Q", BytesToHexString(RightData));
		boolean bRet = false;

		// Frames with a bad checksum change no state and return false.
		if (CheckDataIsRight(RightData)) {
			Log.e("BBB", "B");
			if (RightData[1] == ToData("B0")) {
				setConnectionStatus(iConsoleConnectionStatusOpening);
				// While the decoded MaxLoad is below 2, each B0 reply queues another A1 request;
				// B1 then stores the value.
				if (ADSportData.MaxLoad <2 ) {
					ADSportData.ClientID = ClientID;
					GetMaxLoad();
				}
			} else if (RightData[1] == ToData("B1")) {
				int Maxload = GetDataFromString(ByteToHexString(RightData[4]));
				ADSportData.MaxLoad = Maxload;
			} else if (RightData[1] == ToData("B2")) {
				// The pause reader zeroes stroke, watt and SPM and clears warnings, while the
				// start reader also runs the warning checks.
				if (miConsoleSportStatus == iConsoleSportStatusPause) {
					Log.e("SSS", "01iConsoleSportStatusPause");
					ReadSportDataWhenPause(RightData);
				} else {
					Log.e("SSS", "02miConsoleSportStatus");
					ReadSportDataWhenStart(RightData);
				}
			} else if (RightData[1] == ToData("B3")) {
				//set Mode
				consumeMessage((byte) (-93));
				// Raw bytes are compared here, and every data byte is its value plus one. So "03"
				// answers the "02" sent by WattMode and TVMode, and "02" answers HRCMode's "01".
				if (ByteToHexString(RightData[4]).equalsIgnoreCase("03")) {
					setMode(WattMode);
				} else if (ByteToHexString(RightData[4])
						.equalsIgnoreCase("02")) {
					setMode(CardioMode);
				} else {
					setMode(OtherMode);
				}
			} else if (RightData[1] == ToData("B4")) {
				// B4 only acknowledges A4, so the next queued command can go out.
				consumeMessage((byte) (-92));
			} else if (RightData[1] == ToData("B5")) {
				consumeMessage((byte) (-91));
				// Key replies are ignored until a B3 reply has set a mode.
				if (mMode != ModeNone) {
					// Raw "03" echoes the pause key "02", and raw "02" the start key "01"; any
					// other value, such as the stop key's 0x04, is treated as stop.
					if (ByteToHexString(RightData[4])
							.equalsIgnoreCase("03")) {
						// The status must become Pause before SetRideLoad(1) runs, so it takes the
						// pause branch and sends load 1 only if Load is not already 1.
						setSportStatus(iConsoleSportStatusPause);
						SetRideLoad(1);
						Log.e("SetRideLoad", "SetRideLoad(1)A");
						bShouldGetSportData = true;
						if (mStartGetDataTimer == null)
							StartBeginGetData();
						if (mMode != CardioMode) {
							ADSportData.Warning = null;
						}
					} else if (ByteToHexString(RightData[4])
							.equalsIgnoreCase("02")) {
						setSportStatus(iConsoleSportStatusStart);
						bShouldGetSportData = true;
						if (mStartGetDataTimer == null)
							StartBeginGetData();
					} else {
						// On stop, polling ends and any running warning timer is cancelled.
						// Warning is cleared only outside CardioMode.
						Log.e("Mode", "QQ");
						bShouldGetSportData = false;

						setSportStatus(iConsoleSportStatusStop);
						StartCancelGetData();
						if (mMode == CardioMode) {
							if (mSportTimer != null) {
								mSportTimer.cancel();
								mSportTimer.purge();
								mSportTimer = null;
							}
						} else {
							ADSportData.Warning = null;
							if (mSportTimer != null) {
								mSportTimer.cancel();
								mSportTimer.purge();
								mSportTimer = null;
							}
						}
					}
				}
			} else if (RightData[1] == ToData("B6")) {
				// B6 acknowledges a load; the decoded byte 4 becomes the current Load.
				if (miConsoleSportStatus == iConsoleSportStatusStart) {
					StartBeginGetData();
				}
				ADSportData.Load = GetDataFromString(ByteToHexString(RightData[4]));
			} else if (RightData[1] == ToData("B7")) {
				// Only when raw byte 4 is 0x04 or 0x00 does the reply update the ids.
				if (ByteToHexString(RightData[4]).equalsIgnoreCase("04")
						|| ByteToHexString(RightData[4]).equalsIgnoreCase("00")) {
					// ClientID is stored as a decoded decimal string, but ADSportData.MeterID is
					// the raw byte as two hex digits, and the static MeterID is not changed.
					ADSportData.ClientID = String.valueOf(GetDataFromString(ByteToHexString(RightData[2])));
					ClientID = String.valueOf(GetDataFromString(ByteToHexString(RightData[2])));
					ADSportData.MeterID = ByteToHexString(RightData[3]);
				}
			} else if (RightData[1] == ToData("B8")) {
				
			}
			// Any reply with a valid checksum counts as consumed, including B8 and the ones that
			// change nothing.
			bRet = true;
		}
		return bRet;
	}



	/**
	 * Returns the full frame length, including 0xF0 and the checksum, for a reply that starts with
	 * 0xF0 and has a known command. Otherwise it returns 0, which the parsers treat as an unknown
	 * frame to skip.
	 */
	public static int checkSize(byte[] data) {
		int datalength = 0;
		if (data.length >= 2 && data[0] == ToData("F0")) {
			if (data[1] == ToData("B0")) { // 4 + Checksum B0
				datalength = 5;
			} else if (data[1] == ToData("B1")) { // 5 + Checksum B1
				datalength = 6;
			} else if (data[1] == ToData("B2")) { // 22 + Checksum B2
				datalength = 23;
			} else if (data[1] == ToData("B3")) {
				datalength = 6;
			} else if (data[1] == ToData("B4")) {
				datalength = 12;
			} else if (data[1] == ToData("B5")) {
				datalength = 6;
			} else if (data[1] == ToData("B6")) {
				datalength = 6;
			} else if (data[1] == ToData("B7")) {
				datalength = 6;
			} else if (data[1] == ToData("B8")) {
				datalength = 7;
			} else if (data[1] == ToData("B0")) {
				datalength = 7;
			}
		}
		return datalength;
	}

	/**
	 * Adds up all bytes before the last one into a wrapping byte and compares the result with the
	 * last byte. For example, with the default ids the reply F0 B0 01 E7 88 passes, because
	 * 0xF0+0xB0+0x01+0xE7 = 0x288. It returns false when the size is unknown or data is too short.
	 */
	public static boolean CheckDataIsRight(byte[] data) {
		boolean bRet = false;
		int datalength = checkSize(data);
		if(data.length >= datalength && datalength > 0){
			byte RightData[] = new byte[datalength];
			System.arraycopy(data, 0, RightData, 0, datalength);
			byte mChecksumbyte = 0;
			for (int i = 0; i < datalength - 1; i++) {
				mChecksumbyte += RightData[i];
			}
			// Comparing the two-digit hex strings gives the same result as comparing the two bytes
			// directly.
			String mChecksumString = ByteToHexString(mChecksumbyte);
			if (mChecksumString.equals(ByteToHexString(RightData[datalength - 1])))
				bRet = true;
		}
		return bRet;
	}

	/**
	 * Stores the Bluetooth service and resets connection, sport and mode state to their idle
	 * values.
	 */
	public void SetADFunction(iRowerADBluetoothService mADBluetoothService) {
		mBluetoothServiceIRower = mADBluetoothService ;
		afterSettingServiceInterface();
	}

	public void setComWireAdapter(ADComWireAdapter adapter) {
		afterSettingServiceInterface();
	}

	public void disconnectComWireAdapter() {
	}

	/**
	 * Resets the shared state to not open, stopped and no mode; queues, timers and ADSportData are
	 * left unchanged.
	 */
	private void afterSettingServiceInterface() {
		Log.e("Mode", "ASDFG");
		miConsoleConnectionStatus = iConsoleConnectionStatusNotOpen;
		miConsoleSportStatus = iConsoleSportStatusStop;
		mMode = ModeNone;
	}

	/**
	 * Changes only how frames are written and parsed; no state is reset here.
	 */
	public void setServiceInterface(ServiceInterface si) {
		mServiceInterface = si;
	}

	public ServiceInterface getServiceInterface() {
		return mServiceInterface;
	}

	public boolean isComWire() {
		return mServiceInterface == ServiceInterface.ServiceInterfaceComWire;
	}

	public void startComwireComm() {
	}

	public void stopComwireComm() {
	}

	/**
	 * ComWire always reports false here; for Bluetooth kinds it reports whether a service has been
	 * set.
	 */
	public boolean isServiceInterfaceInited() {
		if (mServiceInterface == ServiceInterface.ServiceInterfaceComWire) {
			return false;
		} else {
			return mBluetoothServiceIRower != null;
		}
	}

	/**
	 * StateNone covers both ComWire and a missing Bluetooth service; otherwise the service's own
	 * state is returned.
	 */
	public ADFunction.ServiceState getServiceState() {
		if (mServiceInterface == ServiceInterface.ServiceInterfaceComWire) {
			return ADFunction.ServiceState.StateNone;
		} else {
			if (mBluetoothServiceIRower == null) {
				return ADFunction.ServiceState.StateNone;
			} else {
				return mBluetoothServiceIRower.getState();
			}
		}
	}

	private synchronized void setConnectionStatus(int status) {
		Log.d(TAG, "setConnectionStatus() " + miConsoleConnectionStatus
				+ " -> " + status);
		miConsoleConnectionStatus = status;
	}

	private synchronized void setSportStatus(int status) {
		Log.d(TAG, "setSportStatus() " + miConsoleSportStatus + " -> " + status);
		Log.e("Mode", "setSportStatus");
		miConsoleSportStatus = status;
	}

	public synchronized void setMode(int mode) {
		Log.d(TAG, "Mode() " + mMode + " -> " + mode);
		mMode = mode;
	}

	public synchronized int getConnectionStatus() {
		return miConsoleConnectionStatus;
	}

	public synchronized int getSportStatus() {
		return miConsoleSportStatus;
	}

	private synchronized int getMode() {
		return mMode;
	}

	private String TAG = "ADFunction";

	/**
	 * Starts the polling timer only when none exists and no workout is running, so calls made
	 * during a workout or while polling already runs do nothing.
	 */
	public void iConsoleConnect() {
		synchronized (GCiRowerFunction.class) {
			if (mConnectTimer == null && miConsoleSportStatus == iConsoleSportStatusStop) {
				mConnectTimer = new Timer();
				// First tick after 1000 ms, then every 500 ms until the timer is cancelled.
				mConnectTimer.schedule(new ConnectTimerTask(), 1000, 500);
			}
		}
	}

	/**
	 * Resets status, mode and all ADSportData readings, cancels the data and warning timers, and
	 * drops queued commands. mConnectTimer keeps running, so connection checks continue.
	 */
	public void iConsoleDisconnect() {
		Log.e("Mode", "iConsoleDisconnect");
		setConnectionStatus(iConsoleConnectionStatusNotOpen);
		setSportStatus(iConsoleSportStatusStop);
		setMode(ModeNone);
		if (mStartGetDataTimer != null) {
			mStartGetDataTimer.cancel();
			mStartGetDataTimer.purge();
			mStartGetDataTimer = null;
		}
		if (mSportTimer != null) {
			mSportTimer.cancel();
			mSportTimer.purge();
			mSportTimer = null;
		}

		ADSportData.TimeMinute = 0;
		ADSportData.TimeSecond = 0;
		ADSportData.Status = "Stop";
		ADSportData.Load = 0;
		ADSportData.Distance = 0.0;
		ADSportData.Stroke = 0.0;
		ADSportData.Watt = 0.0;
		ADSportData.Calories = 0;
		ADSportData.SPM = 0;
		ADSportData.Pulse = 0;
		ADSportData.ClientID = null;
		ADSportData.Warning = null;

		// reset message queue
		WriteData = new LinkedList();
		// Cleared so no stale mode, target or key command reaches the console after a reconnect.
		mPool.clear();
		
		bShouldGetSportData = false;
	}

	/**
	 * Each mode method marks the connection Open, then stops any running workout. It queues A3
	 * before A4 so the console gets the mode before its targets, because A3 must be acknowledged
	 * before A4 leaves the pool.
	 */
	public void QuickStartMode() {
		setConnectionStatus(iConsoleConnectionStatusOpen);
		if (miConsoleSportStatus != iConsoleSportStatusStop)
			Stop();
		// "00" travels as 0x01 because SetData adds one; all targets are zero.
		SetSportMode("00");
		SetSportData(0, 0, 0, 0, 0);
	}

	public void TVMode() {
		setConnectionStatus(iConsoleConnectionStatusOpen);
		if (miConsoleSportStatus != iConsoleSportStatusStop)
			Stop();
		SetSportMode("02");
		SetSportData(0, 0, 0, 0, 0);
	}

	public void OtherMode(int TimeMinute, double Distance, int Calories) {
		setConnectionStatus(iConsoleConnectionStatusOpen);
		if (miConsoleSportStatus != iConsoleSportStatusStop)
			Stop();
		SetSportMode("00");
		SetSportData(TimeMinute, Distance, Calories, 0, 0);
	}

	/**
	 * The pulse target is kept for the CardioMode checks and also sent in the A4 targets.
	 */
	public void HRCMode(int TimeMinute, int Pulse) {
		mTargetPlus = Pulse;
		setConnectionStatus(iConsoleConnectionStatusOpen);
		if (miConsoleSportStatus != iConsoleSportStatusStop)
			Stop();

		SetSportMode("01");
		SetSportData(TimeMinute, 0, 0, Pulse, 0);
	}

	/**
	 * TargetWatt is stored before the frames are queued, so warnings start from this target as
	 * soon as sport data arrives.
	 */
	public void WattMode(int TimeMinute, double Watt) {

		setConnectionStatus(iConsoleConnectionStatusOpen);
		if (miConsoleSportStatus != iConsoleSportStatusStop)
			Stop();
		TargetWatt = Watt;
		SetSportMode("02");
		System.out.println("WattModeTimeMinute" + TimeMinute + "Watt" + Watt);
		SetSportData(TimeMinute, 0, 0, 0, Watt);
	}

	/**
	 * Any value other than "KM", ignoring case, selects miles.
	 */
	public void SetDistanceType(String DistanceType) {
		if (DistanceType.equalsIgnoreCase("KM")) {
			ADSportData.DistanceType = "KM";
		} else {
			ADSportData.DistanceType = "MI";
		}
	}

	/**
	 * Queues the start key (A5 with "01") and marks the workout started right away, without
	 * waiting for the B5 reply.
	 */
	public void Start() {
		Log.e("AAA", "AAAStart");
		KeyCommand("Start");
		miConsoleSportStatus = iConsoleSportStatusStart;
		if (miConsoleConnectionStatus == iConsoleConnectionStatusOpen
				|| miConsoleConnectionStatus == iConsoleConnectionStatusOpening) {
			if (miConsoleSportStatus == iConsoleSportStatusPause) {
				KeyCommand("Start");
			} else if (miConsoleSportStatus == iConsoleSportStatusStop) {
				KeyCommand("Start");
			}
		}
	}

	/**
	 * Only acts while the connection is open or opening. From the started state it queues the
	 * pause key and arms mPauseCounter; the Pause status itself is set when B5 answers.
	 */
	public void Pause() {
		Log.e(TAG, "setSportStatus3() " + miConsoleSportStatus);
		if (miConsoleConnectionStatus == iConsoleConnectionStatusOpen
				|| miConsoleConnectionStatus == iConsoleConnectionStatusOpening) {
			bShouldGetSportData = true;
			if (miConsoleSportStatus == iConsoleSportStatusStart) {
				KeyCommand("Pause");
				mPauseCounter = 2;
			}
		}
	}

	/**
	 * From start or pause it queues the stop key, marks stopped and restarts connection polling if
	 * no timer exists. From any other state it queues the stop key and then does a full
	 * disconnect, which clears the pool again.
	 */
	public void Stop() {
		if (miConsoleConnectionStatus == iConsoleConnectionStatusOpen
				|| miConsoleConnectionStatus == iConsoleConnectionStatusOpening) {
			bShouldGetSportData = false;
			if (miConsoleSportStatus == iConsoleSportStatusStart) {
				// This runs while the status is still Start, so load 1 is queued without the Load
				// check, before the stop key.
				SetRideLoad(1);
				KeyCommand("Stop");
				setSportStatus(iConsoleSportStatusStop);
				iConsoleConnect();
			} else if (miConsoleSportStatus == iConsoleSportStatusPause) {
				KeyCommand("Stop");
				setSportStatus(iConsoleSportStatusStop);
				iConsoleConnect();
			} else if (mStartGetDataTimer != null) {
				KeyCommand("Stop");
				iConsoleDisconnect();
			} else if (mStartGetDataTimer == null) {
				KeyCommand("Stop");
				iConsoleDisconnect();
			} else {
				KeyCommand("Stop");
				iConsoleDisconnect();
			}
		}
	}

	/**
	 * Each run requests sport data by writing an A2 frame straight to the service, bypassing mPool
	 * and the waiting logic.
	 */
	private class StartGetDataTimerTask extends TimerTask {
		@Override
		public void run() {
			AskSportData();
		}
	}
	
	private synchronized void StartBeginGetData() {
	}

	private void StartCancelGetData() {
	}

	/**
	 * Each tick first makes sure the ids are set, so commandLoop never builds a frame from a null
	 * ClientID.
	 */
	private class ConnectTimerTask extends TimerTask {
		@Override
		public void run() {
			if (ClientID == null) {
				ClientID = "00";
				MeterID = "230";
			}
			commandLoop();
		}
	}

	/**
	 * Queues an A1 max-load request; it is removed from the pool as soon as it is sent, and its B1
	 * reply sets ADSportData.MaxLoad.
	 */
	private void GetMaxLoad() {
		byte mChecksumbyte = (byte) (ToData("F0") + ToData("A1")
				+ SetData(ClientID) + SetData(MeterID));
		byte[] data = { ToData("F0"), ToData("A1"), SetData(ClientID),
				SetData(MeterID), mChecksumbyte };
		pushToPool(data);
	}

	private void AskSportData() {
		byte mChecksumbyte = (byte) (ToData("F0") + ToData("A2")
				+ SetData(ClientID) + SetData(MeterID));
		byte[] data = { ToData("F0"), ToData("A2"), SetData(ClientID),
				SetData(MeterID), mChecksumbyte };
		writeToServiceInterface(data);
	}

	/**
	 * SportMode is a decimal string such as "00", "01" or "02", sent as one byte worth its value
	 * plus one.
	 */
	private void SetSportMode(String SportMode) {
		Log.e("wait01flag", SportMode);
		byte mChecksumbyte = (byte) (ToData("F0") + ToData("A3")
				+ SetData(ClientID) + SetData(MeterID) + SetData(String
				.valueOf(SportMode)));
		byte[] data = { ToData("F0"), ToData("A3"), SetData(ClientID),
				SetData(MeterID), SetData(String.valueOf(SportMode)),
				mChecksumbyte };
		pushToPool(data);
		Log.e("wait01flag", "QQ");
	}

	/**
	 * Builds the 12-byte A4 target frame, which matches checkSize's length for B4. Two-digit
	 * decimal groups go into separate bytes. For example, Distance 2.5 becomes 25, giving groups
	 * "00" and "25" and bytes 0x01 and 0x1A; Calories 1234 gives "12" and "34", which become 0x0D
	 * and 0x23.
	 */
	private void SetSportData(int TimeMinute, double Distance, int Calories,
			int Pulse, double Watt) {
		String mMinuteSetByte = String.valueOf(TimeMinute);
		// Distance is sent in tenths, and the cast truncates, so 2.57 becomes 25.
		String mDistanceSetHiByte = SetHiByte(String.valueOf((int) (Distance * 10)));
		String mDistanceSetLowByte = SetLowByte(String.valueOf((int) (Distance * 10)));
		String mCaloriesSetHiByte = SetHiByte(String.valueOf(Calories));
		String mCaloriesSetLowByte = SetLowByte(String.valueOf(Calories));
		String mPulseSetHiByte = SetHiByte(String.valueOf(Pulse));
		String mPulseSetLowByte = SetLowByte(String.valueOf(Pulse));
		String mWattSetHiByte = SetHiByte(String.valueOf((int) (Watt * 10)));
		String mWattSetLowByte = SetLowByte(String.valueOf((int) (Watt * 10)));
		GetDistanceType(ADSportData.DistanceType);
		byte mChecksumbyte = (byte) (ToData("F0") + ToData("A4")
				+ SetData(ClientID) + SetData(MeterID)
				+ SetData(mMinuteSetByte) + SetData(mDistanceSetHiByte)
				+ SetData(mDistanceSetLowByte) + SetData(mCaloriesSetHiByte)
				+ SetData(mCaloriesSetLowByte) + SetData(mPulseSetHiByte)
				+ SetData(mPulseSetLowByte));
		byte[] data = { ToData("F0"), ToData("A4"), SetData(ClientID),
				SetData(MeterID), SetData(mMinuteSetByte),
				SetData(mDistanceSetHiByte), SetData(mDistanceSetLowByte),
				SetData(mCaloriesSetHiByte), SetData(mCaloriesSetLowByte),
				SetData(mPulseSetHiByte), SetData(mPulseSetLowByte),
				mChecksumbyte };
		pushToPool(data);
	}

	/**
	 * Queues A5 with payload "01" for Start, "02" for Pause or "03" for Stop; any other key is
	 * ignored.
	 */
	private void KeyCommand(String Key) {
		if (mStartGetDataTimer != null)
			StartCancelGetData();
		if (Key.equals("Start")) {
			String mData = "01";
			byte mChecksumbyte = (byte) (ToData("F0") + ToData("A5")
					+ SetData(ClientID) + SetData(MeterID) + SetData(mData));
			byte[] data = { ToData("F0"), ToData("A5"), SetData(ClientID),
					SetData(MeterID), SetData(mData), mChecksumbyte };
			pushToPool(data);
			Log.e("AAA", "DDDD");
		} else if (Key.equals("Pause")) {
			String mData = "02";
			byte mChecksumbyte = (byte) (ToData("F0") + ToData("A5")
					+ SetData(ClientID) + SetData(MeterID) + SetData(mData));
			byte[] data = { ToData("F0"), ToData("A5"), SetData(ClientID),
					SetData(MeterID), SetData(mData), mChecksumbyte };
			pushToPool(data);
		} else if (Key.equals("Stop")) {
			String mData = "03";
			byte mChecksumbyte = (byte) (ToData("F0") + ToData("A5")
					+ SetData(ClientID) + SetData(MeterID) + SetData(mData));
			byte[] data = { ToData("F0"), ToData("A5"), SetData(ClientID),
					SetData(MeterID), SetData(mData), mChecksumbyte };
			pushToPool(data);

		}
	}

	/**
	 * Queues the pause key only when the data timer exists and the workout is started, and unlike
	 * Pause it leaves mPauseCounter unchanged.
	 */
	public void toPause() {
		if(mStartGetDataTimer != null && miConsoleSportStatus == iConsoleSportStatusStart){
			StartCancelGetData();
			String mData = "02";
			byte mChecksumbyte = (byte) (ToData("F0") + ToData("A5")
					+ SetData(ClientID) + SetData(MeterID) + SetData(mData));
			byte[] data = { ToData("F0"), ToData("A5"), SetData(ClientID),
					SetData(MeterID), SetData(mData), mChecksumbyte };
			pushToPool(data);
		}
	}

	/**
	 * In start state the requested load is sent. In pause or stop state, load 1 is sent unless it
	 * is already 1.
	 */
	public void SetRideLoad(int RideLoad) {
		Log.e("SetRideLoad", "SetRideLoadAAA:" + RideLoad);
		if (miConsoleSportStatus == iConsoleSportStatusStart) {
			StartCancelGetData();
			// The load goes in as its decimal string, so load 5 is sent as byte 0x06.
			String mRideLoad = String.valueOf(RideLoad);
			byte mChecksumbyte = (byte) (ToData("F0") + ToData("A6")
					+ SetData(ClientID) + SetData(MeterID) + SetData(mRideLoad));
			byte[] data = { ToData("F0"), ToData("A6"), SetData(ClientID),
					SetData(MeterID), SetData(mRideLoad), mChecksumbyte };
			System.out.println("BytesToHexString(data):" + BytesToHexString(data));
			pushToPool(data);
		} else if (miConsoleSportStatus == iConsoleSportStatusPause) {
			// Compares against the decoded load from the last B2 or B6 reply, so no frame is
			// queued when the console already reports load 1.
			if (ADSportData.Load != 1) {
				StartCancelGetData();
				String mRideLoad = String.valueOf(1);
				byte mChecksumbyte = (byte) (ToData("F0") + ToData("A6")
						+ SetData(ClientID) + SetData(MeterID) + SetData(mRideLoad));
				byte[] data = { ToData("F0"), ToData("A6"), SetData(ClientID),
						SetData(MeterID), SetData(mRideLoad), mChecksumbyte };
				pushToPool(data);
			}
		} else if (miConsoleSportStatus == iConsoleSportStatusStop) {
			if (ADSportData.Load != 1) {
				StartCancelGetData();
				String mRideLoad = String.valueOf(1);
				byte mChecksumbyte = (byte) (ToData("F0") + ToData("A6")
						+ SetData(ClientID) + SetData(MeterID) + SetData(mRideLoad));
				byte[] data = { ToData("F0"), ToData("A6"), SetData(ClientID),
						SetData(MeterID), SetData(mRideLoad), mChecksumbyte };
				pushToPool(data);
			}
		}
	}

	/**
	 * Queues an A8 watt target only while the mode set from the last B3 reply is WattMode.
	 */
	public void SetRideWatt(double Watt) {
		if (getMode() == WattMode) {
			TargetWatt = Watt;
			// The cast applies before multiplying, so Watt 12.5 becomes 120, which splits into hi
			// "1" and lo "20".
			String mWattSetHiByte = SetHiByte(String.valueOf((int) Watt * 10));
			String mWattSetLowByte = SetLowByte(String.valueOf((int) Watt * 10));
			byte mChecksumbyte = (byte) (ToData("F0") + ToData("A8")
					+ SetData(ClientID) + SetData(MeterID)
					+ SetData(mWattSetHiByte) + SetData(mWattSetLowByte));
			byte[] data = { ToData("F0"), ToData("A8"), SetData(ClientID),
					SetData(MeterID), SetData(mWattSetHiByte),
					SetData(mWattSetLowByte), mChecksumbyte };
			pushToPool(data);
		}
	}

	/**
	 * Decodes a B2 frame, where every byte is its value plus one. Pairs are base-100 digits: bytes
	 * 6-7 stroke, 8-9 SPM, 10-11 distance, 12-13 calories, 14-15 pulse and 16-17 watt. Byte 4 is
	 * minutes, 5 seconds, 18-19 the 500 m time, 20 load and 21 status.
	 */
	private void ReadSportDataWhenStart(byte[] read) {
		int StrokeHiByte;
		int StrokeLowByte;
		int SPMHiByte;
		int SPMLowByte;
		int mDistanceHiByte;
		int mDistanceLowByte;
		int mCaloriesHiByte;
		int mCaloriesLowByte;
		int mPulseHiByte;
		int mPulseLowByte;
		int mWattHiByte;
		int mWattLowByte;
		int Time500Minute;
		int Time500Second;
		Integer LoadFromMachine;
		int mStatus;

		// For example, raw 0x0B decodes to 10 minutes.
		ADSportData.TimeMinute = GetDataFromString(ByteToHexString(read[4]));
		ADSportData.TimeSecond = GetDataFromString(ByteToHexString(read[5]));
		StrokeHiByte = GetDataFromString(ByteToHexString(read[6]));
		StrokeLowByte = GetDataFromString(ByteToHexString(read[7]));
		SPMHiByte = GetDataFromString(ByteToHexString(read[8]));
		SPMLowByte = GetDataFromString(ByteToHexString(read[9]));
		mDistanceHiByte = GetDataFromString(ByteToHexString(read[10]));
		mDistanceLowByte = GetDataFromString(ByteToHexString(read[11]));
		Log.e("read[10]", read[10] + "");
		Log.e("read[11]", read[11] + "");
		mCaloriesHiByte = GetDataFromString(ByteToHexString(read[12]));
		mCaloriesLowByte = GetDataFromString(ByteToHexString(read[13]));
		mPulseHiByte = GetDataFromString(ByteToHexString(read[14]));
		mPulseLowByte = GetDataFromString(ByteToHexString(read[15]));
		mWattHiByte = GetDataFromString(ByteToHexString(read[16]));
		mWattLowByte = GetDataFromString(ByteToHexString(read[17]));
		Time500Minute = GetDataFromString(ByteToHexString(read[18]));
		Time500Second = GetDataFromString(ByteToHexString(read[19]));
		LoadFromMachine = GetDataFromString(ByteToHexString(read[20]));
		mStatus = GetDataFromString(ByteToHexString(read[21]));

		ADSportData.Time500Minute = Time500Minute;
		ADSportData.Time500Second = Time500Second;
		ADSportData.Status = GetStatus(mStatus);
		// With mPauseCounter at 2, the first two status-0 frames only count it down to 0, and the
		// third sets the sport status to Stop.
		if (mStatus == 0) {
			if(mPauseCounter<=0){
				setSportStatus(iConsoleSportStatusStop);
			}else{
				mPauseCounter--;
			}
		}

		ADSportData.Load = GetDataFromString(ByteToHexString(read[20]));
		Log.e("mDistanceHiByte", mDistanceHiByte + "");
		Log.e("mDistanceLowByte", mDistanceLowByte + "");
		// For example, distance bytes decoding to 12 and 34 give 1234.
		ADSportData.Distance = ToInteger(mDistanceHiByte, mDistanceLowByte);
		ADSportData.Stroke = ToInteger(StrokeHiByte, StrokeLowByte);
		ADSportData.Watt = ToInteger(mWattHiByte, mWattLowByte);
		ADSportData.Calories = ToInteger(mCaloriesHiByte, mCaloriesLowByte);
		ADSportData.SPM = ToInteger(SPMHiByte, SPMLowByte);
		ADSportData.Pulse = ToInteger(mPulseHiByte, mPulseLowByte);
		// With a target of 100, a watt reading of 151 is too high and 49 too low, while 50 to 150
		// clears the warning. A reading of 0 skips the check.
		if (mMode == WattMode && ADSportData.Watt != 0) {
			if (ADSportData.Watt > TargetWatt * 1.5) {
				ADSportData.Warning = "Higher than TargetWatt 50%";
				if (mSportTimer == null) {
					mSportTimer = new Timer();
					// Only one timer is created, so the 90 s limit counts from when the warning
					// first appeared; a reading back in range cancels it.
					mSportTimer.schedule(new SportTimerTask(), 90000);
				}
			} else if (ADSportData.Watt < TargetWatt / 2) {
				ADSportData.Warning = "Lower than TargetWatt 50%";
				if (mSportTimer == null) {
					mSportTimer = new Timer();
					mSportTimer.schedule(new SportTimerTask(), 90000);
				}
			} else {
				ADSportData.Warning = null;
				if (mSportTimer != null) {
					mSportTimer.cancel();
					mSportTimer = null;
				}
			}
		} else if (mMode == CardioMode) {
			// Cardio checks run even at zero readings: pulse 0 warns "No pulse", and either
			// warning starts a single 30 s timer.
			if (ADSportData.Pulse < 1) {
				ADSportData.Warning = "No pulse";
				if (mSportTimer == null) {
					mSportTimer = new Timer();
					mSportTimer.schedule(new SportTimerTask(), 30000);
				}
			} else if (ADSportData.Pulse > mTargetPlus) {
				ADSportData.Warning = "Pulse too high";
				if (mSportTimer == null) {
					mSportTimer = new Timer();
					mSportTimer.schedule(new SportTimerTask(), 30000);
				}
			} else {
				ADSportData.Warning = null;
				if (mSportTimer != null) {
					mSportTimer.cancel();
					mSportTimer.purge();
					mSportTimer = null;
				}
			}
		}
	}

	/**
	 * Decodes the same B2 layout during a pause. Stroke, watt and SPM are reported as 0, any
	 * warning and its timer are cleared, and the status byte does not change the sport status
	 * here.
	 */
	private void ReadSportDataWhenPause(byte[] read) {
		int StrokeHiByte;
		int StrokeLowByte;
		int SPMHiByte;
		int SPMLowByte;
		int mDistanceHiByte;
		int mDistanceLowByte;
		int mCaloriesHiByte;
		int mCaloriesLowByte;
		int mPulseHiByte;
		int mPulseLowByte;
		int mWattHiByte;
		int mWattLowByte;
		int Time500Minute;
		int Time500Second;
		int mStatus;
		int LoadFromMachine;
		ADSportData.TimeMinute = GetDataFromString(ByteToHexString(read[4]));
		ADSportData.TimeSecond = GetDataFromString(ByteToHexString(read[5]));
		StrokeHiByte = GetDataFromString(ByteToHexString(read[6]));
		StrokeLowByte = GetDataFromString(ByteToHexString(read[7]));
		SPMHiByte = GetDataFromString(ByteToHexString(read[8]));
		SPMLowByte = GetDataFromString(ByteToHexString(read[9]));
		mDistanceHiByte = GetDataFromString(ByteToHexString(read[10]));
		mDistanceLowByte = GetDataFromString(ByteToHexString(read[11]));
		mCaloriesHiByte = GetDataFromString(ByteToHexString(read[12]));
		mCaloriesLowByte = GetDataFromString(ByteToHexString(read[13]));
		mPulseHiByte = GetDataFromString(ByteToHexString(read[14]));
		mPulseLowByte = GetDataFromString(ByteToHexString(read[15]));
		mWattHiByte = GetDataFromString(ByteToHexString(read[16]));
		mWattLowByte = GetDataFromString(ByteToHexString(read[17]));
		Time500Minute = GetDataFromString(ByteToHexString(read[18]));
		Time500Second = GetDataFromString(ByteToHexString(read[19]));
		LoadFromMachine = GetDataFromString(ByteToHexString(read[20]));
		mStatus = GetDataFromString(ByteToHexString(read[21]));
		ADSportData.Status = GetStatus(mStatus);
		ADSportData.Load = GetDataFromString(ByteToHexString(read[20]));
		ADSportData.Distance = ToDouble(mDistanceHiByte, mDistanceLowByte) * 10;
		ADSportData.Stroke = 0;
		ADSportData.Watt = 0;
		ADSportData.Calories = ToInteger(mCaloriesHiByte, mCaloriesLowByte);
		ADSportData.SPM = 0;
		ADSportData.Pulse = ToInteger(mPulseHiByte, mPulseLowByte);
		ADSportData.Warning = null;
		if (mSportTimer != null) {
			mSportTimer.cancel();
			mSportTimer.purge();
			mSportTimer = null;
		}
	}

	/**
	 * A decoded status of 0 (raw byte 0x01) reads as "Pause"; any other value reads as "Start".
	 */
	private String GetStatus(int Status) {
		String mStatus = null;
		if (Status != 0) {
			mStatus = "Start";
		} else {
			mStatus = "Pause";
		}
		return mStatus;
	}

	/**
	 * Maps "KM" to "0" and "MI" to "1", ignoring case, and returns null for anything else.
	 */
	private String GetDistanceType(String DistanceType) {
		String mDistanceType = null;
		if (DistanceType.equalsIgnoreCase("KM")) {
			mDistanceType = String.valueOf(0);
		} else if (DistanceType.equalsIgnoreCase("MI")) {
			mDistanceType = String.valueOf(1);
		} else {
			Log.e(TAG, "DistanceType is null.");
		}
		return mDistanceType;
	}

	/**
	 * Joins a base-100 pair: hi 12 and lo 34 give 1234.
	 */
	private int ToInteger(int HiByte, int LowByte) {
		int mInteget = 0;
		mInteget = (int) (HiByte * 100) + LowByte;
		return mInteget;
	}

	/**
	 * Rebuilds (HiByte*100 + LowByte)/10 one decimal digit at a time. For example, 12 and 34 give
	 * 100+20+3+0.4 = 123.4, and 5 and 7 give 50.7. A negative HiByte, which comes from a raw 0x00
	 * byte, matches no branch and gives 0.
	 */
	private double ToDouble(int HiByte, int LowByte) {
		double mDouble = 0.00;
		if (HiByte > 9 && LowByte > 9) {
			double double01 = (LowByte / Math.pow(10, 0)) % 10 / 10;
			int int1 = (int) (LowByte / Math.pow(10, 1)) % 10;
			int int10 = (int) (HiByte / Math.pow(10, 0)) % 10;
			int int100 = (int) (HiByte / Math.pow(10, 1)) % 10;
			mDouble = (new Double(int100 * 100) + new Double(int10 * 10)
					+ new Double(int1) + double01);
		} else if (HiByte > 9 && LowByte < 10) {
			double double01 = (LowByte / Math.pow(10, 0)) % 10 / 10;
			int int10 = (int) (HiByte / Math.pow(10, 0)) % 10;
			int int100 = (int) (HiByte / Math.pow(10, 1)) % 10;
			mDouble = (new Double(int100 * 100) + new Double(int10 * 10) + double01);
		} else if (HiByte > 0 && HiByte < 10 && LowByte > 9) {
			double double01 = (LowByte / Math.pow(10, 0)) % 10 / 10;
			int int1 = (int) (LowByte / Math.pow(10, 1)) % 10;
			int int10 = (int) (HiByte / Math.pow(10, 0)) % 10;
			mDouble = (new Double(int10 * 10) + new Double(int1) + double01);
		} else if (HiByte > 0 && HiByte < 10 && LowByte < 10) {
			double double01 = (LowByte / Math.pow(10, 0)) % 10 / 10;
			int int10 = (int) (HiByte / Math.pow(10, 0)) % 10;
			mDouble = (new Double(int10 * 10) + double01);
		} else if (HiByte == 0 && LowByte > 9) {
			double double01 = (LowByte / Math.pow(10, 0)) % 10 / 10;
			int int1 = (int) (LowByte / Math.pow(10, 1)) % 10;
			mDouble = (new Double(int1) + double01);
		} else if (HiByte == 0 && LowByte < 10) {
			mDouble = ((LowByte / Math.pow(10, 0)) % 10 / 10);
		}
		return mDouble;
	}

	/**
	 * Returns the last two digits of a decimal string of up to four digits: "1234" gives "34",
	 * "345" gives "45", and "7" stays "7". Five or more digits give "00".
	 */
	private String SetLowByte(String Data) {
		String LowByte = "00";
		if (Data.length() == 1) {
			LowByte = Data.substring(0, 1);
		} else if (Data.length() == 2) {
			LowByte = Data.substring(0, 2);
		} else if (Data.length() == 3) {
			LowByte = Data.substring(1, 3);
		} else if (Data.length() == 4) {
			LowByte = Data.substring(2, 4);
		}
		return LowByte;
	}

	/**
	 * Returns the digits before the last two: "1234" gives "12" and "345" gives "3". Strings of
	 * one, two, or five or more digits give "00".
	 */
	private String SetHiByte(String Data) {
		String HiByte = "00";
		if (Data.length() == 4) {
			HiByte = Data.substring(0, 2);
		} else if (Data.length() == 3) {
			HiByte = Data.substring(0, 1);
		}
		return HiByte;
	}

	/**
	 * Turns "HHMM" into total minutes as a decimal string, so "0130" gives "90". Input shorter
	 * than four characters throws.
	 */
	private String mMinuteToByte(String Time) {
		String Minutes = "00";
		String Hour = Time.substring(0, 2);
		String Minute = Time.substring(2, 4);
		int Minutes1 = Integer.parseInt(Hour);
		int Minute1 = Integer.parseInt(Minute);
		int time = Minutes1 * 60 + Minute1;
		Minutes = String.valueOf(time);
		return Minutes;
	}

	/**
	 * Call sites pass two hex digits worth 0x80 or more. For these, toByteArray returns a zero
	 * sign byte followed by the value, so index 1 holds the value, as with "F0" giving [0x00,
	 * 0xF0].
	 */
	private static byte ToData(String mString) {
		byte ByteData = 0x00;
		byte[] bytes = new BigInteger(mString, 16).toByteArray();
		ByteData = bytes[1];
		return ByteData;
	}

	/**
	 * Subtracts one, then reads the decimal digits of the result as hex, so "11" gives 10, which
	 * is read as 0x10.
	 */
	private byte GetData(String mString) {
		byte ByteData = 0x00;
		int i = Integer.parseInt(mString) - 1;
		byte[] bytes = new BigInteger(String.valueOf(i), 16).toByteArray();
		ByteData = (bytes.length > 1) ? bytes[1] : bytes[0];
		return ByteData;
	}

	/**
	 * Encodes a decimal string as its value plus one in one byte, taking the low byte when
	 * toByteArray adds a sign byte. So "00" gives 0x01 and "230" gives 231, which is 0xE7.
	 */
	private byte SetData(String mString) {
		byte ByteData = 0x00;
		int i = Integer.parseInt(mString) + 1;
		byte[] bytes = new BigInteger(Integer.toHexString(i), 16).toByteArray();
		ByteData = (bytes.length > 1) ? bytes[1] : bytes[0];
		return ByteData;
	}

	/**
	 * Reverses SetData for a byte given as hex digits: "E7" gives 230 and "00" gives -1.
	 */
	private Integer GetDataFromString(String mString) {
		int data = 0x00;
		data = Integer.parseInt(mString, 16) - 1;
		return data;
	}

	/**
	 * Converts a byte array to an upper-case hex string, two digits per byte.
	 *
	 * @param b
	 *            the bytes to convert
	 * @return the hex string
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

	/**
	 * Masks with 0xFF so negative bytes print as 80 to FF, then pads to two upper-case digits, so
	 * the byte -16 gives "F0".
	 */
	public static String ByteToHexString(byte b) {
		String ret = "";
		String hex = Integer.toHexString(b & 0xFF);
		if (hex.length() == 1) {
			hex = '0' + hex;
		}
		ret += hex.toUpperCase();
		return ret;
	}

	/**
	 * Stops the workout when a warning has lasted too long.
	 */
	private class SportTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the timer thread and only queues the stop key, so the stop goes out on a
			// later connect-timer tick, and the sport status changes only when the B5 reply
			// arrives.
			ADSportData.Warning = "TimeOut";
			StartCancelGetData();
			Log.e("Time", "TimeOut");
			KeyCommand("Stop");
		}
	}

}
