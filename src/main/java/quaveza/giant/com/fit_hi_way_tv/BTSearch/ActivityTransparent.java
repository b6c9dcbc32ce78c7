/*
 * Connects to a chosen Bluetooth LE fitness device, asks it to identify itself, and hands it off
 * to a matching controller or result before finishing. Binding to LeService leads to onConnected,
 * service discovery and onDiscovered, which picks the TX and RX characteristics and queues a
 * notification-enable descriptor write. The TransactionQueue hands each queued item to onTransact.
 * The descriptor item triggers write01, which sends a five-byte query and starts an 8-second
 * resend timer. The first notification on TX picks the equipment branch, which sets
 * MainActivity.metertype and finishes, while GattListener feeds write, read and descriptor
 * completions back into the queue.
 */
package quaveza.giant.com.fit_hi_way_tv.BTSearch;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import quaveza.giant.com.fit_hi_way_tv.ContentFragment;
import quaveza.giant.com.fit_hi_way_tv.IRunningComponent.ADDeviceListActivity;
import quaveza.giant.com.fit_hi_way_tv.MainActivity;
import quaveza.giant.com.fit_hi_way_tv.R;

import com.api.ADBluetoothService;
import com.api.ADSpinningBikeController;
import com.api.GCAIRBIKEgBikeController;
import com.cynovia.cyapi.ADFunction;
import com.cynovia.cyapi.ADiRunningFunction;
import com.cynovia.cyapi.GCiRowerFunction;
import com.issc.Bluebit;
import com.issc.gatt.Gatt;
import com.issc.gatt.GattCharacteristic;
import com.issc.gatt.GattDescriptor;
import com.issc.gatt.GattService;
import com.issc.impl.GattTransaction;
import com.issc.impl.LeService;
import com.issc.reliableburst.ReliableBurstData;
import com.issc.util.TransactionQueue;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

@SuppressLint("DefaultLocale")
public class ActivityTransparent extends Activity implements TransactionQueue.Consumer<GattTransaction> {
	/**
	 * Device passed in under the extra "the_device_been_choosen"; GATT connection events for any
	 * other address are ignored by comparing against it.
	 */
	private BluetoothDevice mDevice;
	/**
	 * Set once SrvConnection binds; onDestroy nulls it after removing the listener.
	 */
	private LeService mService;
	private SrvConnection mConn;
	private Gatt.Listener mListener;
	/**
	 * mTransTx is the characteristic whose notifications carry the device's replies; mTransRx is
	 * the one outgoing chunks are written to.
	 */
	private GattCharacteristic mTransTx, mTransRx;
	private OutputStream mStream;
	/**
	 * Running byte totals from onCharacteristicWrite, shown in the status string built for
	 * didGetData.
	 */
	private int mSuccess = 0, mFail = 0;
	/**
	 * Set when a descriptor write fails for authentication; while true, a disconnect triggers a
	 * reconnect and the next connect rebuilds transmit.
	 */
	private boolean reTry = false;

	/**
	 * Its transmitSize() bounds each chunk in write, and onDescriptorWrite asks it whether a
	 * descriptor's characteristic is the reliable-burst one.
	 */
	private ReliableBurstData transmit;
	private ReliableBurstData.ReliableBurstDataListener transmitListener;

	/**
	 * write, didGetData and onCharacteristicRead lock on this object before touching it.
	 */
	private TransactionQueue mQueue;

	/**
	 * Background looper, so the chunking and queueing in write run off the UI thread.
	 */
	private Handler writeThread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_function_picker);

		// Built with this activity as its consumer, so queued transactions arrive in onTransact.
		mQueue = new TransactionQueue(this);

		Intent LodaBektSitemp = getIntent();
		mDevice = LodaBektSitemp.getParcelableExtra("the_device_been_choosen");

		mListener = new GattListener();
		mConn = new SrvConnection();
		// Flag 0 omits BIND_AUTO_CREATE, so the bind does not create LeService; SrvConnection
		// continues the flow once bound.
		bindService(new Intent(this, LeService.class), mConn, 0);

		transmit = new ReliableBurstData();
		// Reports each burst write through didGetData; it is attached to transmit only in the
		// reconnect path of GattListener.
		transmitListener = new ReliableBurstData.ReliableBurstDataListener() {
			@Override
			public void onSendDataWithCharacteristic(ReliableBurstData reliableBurstData, final BluetoothGattCharacteristic transparentDataWriteChar) {
				runOnUiThread(new Runnable() {
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
					public void run() {
						String success = String.format("%d bytes, success= %d, fail= %d, pending= %d", transparentDataWriteChar.getValue().length,
								mSuccess, mFail, mQueue.size());
						didGetData(success);
					}
				});
			}
		};

		HandlerThread thread = new HandlerThread("writeThread");
		thread.start();
		writeThread = new Handler(thread.getLooper());

	}

	public void onDestroy() {
		try {
			// Stops the resend timer first so no query is posted after teardown; the catch absorbs
			// any failure.
			handler.removeCallbacks(updateTimer);
		} catch (Exception e) {

		}

		mQueue.destroy();

		closeStream();

		// The listener is removed only if the service ever bound, but unbindService runs
		// regardless.
		if (mService != null) {
			mService.rmListener(mListener);
		}
		mService = null;

		unbindService(mConn);

		super.onDestroy();
	}

	/**
	 * Flushes, then closes; mStream is nulled even when closing throws, so a second call does
	 * nothing.
	 */
	private void closeStream() {
		try {
			if (mStream != null) {
				mStream.flush();
				mStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		mStream = null;
	}

	/**
	 * Does nothing while mStream is null; write errors are only printed.
	 */
	private void writeToStream(byte[] buf) {
		if (mStream != null) {
			try {
				mStream.write(buf, 0, buf.length);
				mStream.flush();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private Handler handler = new Handler();
	/**
	 * Number of query frames sent so far; the send that finds it at 6 ends the activity.
	 */
	int yy = 0;
	/**
	 * Resends write01's frame every 8 seconds. Starting from write01 at 0 s, the sends at 8 to 40
	 * s raise yy to 6, so the one at 48 s shows the timeout toast and finishes. Only a recognised
	 * reply or onDestroy removes it.
	 */
	private Runnable updateTimer = new Runnable() {
		public void run() {
			byte mChecksumbyte = (byte) (ToData("F0") + ToData("A0") + SetData("01") + SetData("01"));
			byte[] array1 = new byte[] { ToData("F0"), ToData("A0"), SetData("01"), SetData("01"), mChecksumbyte };
			write(array1);

			if (yy == 6)
			{
				Toast.makeText(ActivityTransparent.this, "藍芽連線超時，請重新連線。", Toast.LENGTH_LONG).show();
				finish();
			}
			yy = yy + 1;
			// Removing before reposting keeps a single pending copy of this runnable.
			handler.removeCallbacks(updateTimer);
			handler.postDelayed(updateTimer, 8000);
		}
	};

	/**
	 * Sends the first query, counts it in yy and starts the resend timer; text is ignored.
	 * onTransact calls it when the descriptor transaction runs.
	 */
	private void write01(CharSequence text) {
		byte mChecksumbyte;

		// Last byte is the additive checksum of the preceding four
		mChecksumbyte = (byte) (ToData("F0") + ToData("A0") + SetData("01") + SetData("01"));

		// ToData gives 0xF0 and 0xA0 and SetData("01") gives 0x02, so the frame is F0 A0 02 02 94:
		// 0xF0+0xA0+0x02+0x02 = 0x194, and the byte cast keeps 0x94.
		byte[] array1 = new byte[] { ToData("F0"), ToData("A0"), SetData("01"), SetData("01"), mChecksumbyte };
		write(array1);

		if (yy == 6)
		{
			Toast.makeText(ActivityTransparent.this, "藍芽連線超時，請重新連線。", Toast.LENGTH_LONG).show();
			finish();

		}
		Log.e("write", "write" + yy);

		yy = yy + 1;

		// Replaces any pending resend, so a repeat call restarts the 8-second wait instead of
		// adding a second timer.
		handler.removeCallbacks(updateTimer);
		handler.postDelayed(updateTimer, 8000);
	}

	/**
	 * Takes index 1 of the BigInteger's two's-complement array. For "F0" (240) that array is
	 * [0x00, 0xF0] because a sign byte is prepended, giving 0xF0. Callers pass only values from
	 * 0x80 to 0xFF, which always have this two-byte form.
	 */
	private static byte ToData(String Data) {

		BigInteger temp = new BigInteger(Data, 16);
		return temp.toByteArray()[1];
	}

	/**
	 * Parses Data as decimal and adds one. For "01" that gives 2, hex "2", array [0x02], so 0x02.
	 * Sums from 128 to 255 get a leading sign byte, so index 1 is taken. For results 0 to 255 the
	 * return is that result as a byte.
	 */
	private byte SetData(String Data) {
		String temp01 = "";
		int int01 = Integer.parseInt(Data) + 1;
		temp01 = Integer.toHexString(int01);

		BigInteger temp = new BigInteger(temp01, 16);

		byte[] temp00 = temp.toByteArray();
		if (temp00.length > 1)
			return temp00[1];
		else
			return temp00[0];

	}

	/**
	 * Chunks are at most transmit.transmitSize() bytes, and each becomes one write transaction on
	 * mTransRx. With a size of 20, a 45-byte buffer goes as 20, 20 and 5; the five-byte query is
	 * one chunk whenever the size is at least 5.
	 */
	private void write(final byte[] buf) {
		writeThread.post(new Runnable() {
			public void run() {
				synchronized (mQueue) {
					ByteBuffer buffer;
					int wLen;
					buffer = ByteBuffer.allocate(buf.length);
					// put leaves the position at the end, hence the rewind to 0 before reading
					// chunks.
					buffer.put(buf);
					((Buffer) buffer).position(0);
					// Split the payload into chunks no larger than the transmit size
					while (buffer.remaining() != 0) {
						if (buffer.remaining() > transmit.transmitSize()) {
							wLen = transmit.transmitSize();
						} else {
							wLen = buffer.remaining();
						}
						byte[] tmp = new byte[wLen];
						buffer.get(tmp, 0, tmp.length);
						GattTransaction t = new GattTransaction(mTransRx, tmp);
						mQueue.add(t);
						Log.i("size", "" + mQueue.size());
						// process is called only when this chunk is the sole entry in the queue.
						if (mQueue.size() == 1) {
							mQueue.process();
						}
					}
				}
			}
		});
	}

	/**
	 * str is ignored; the call reduces to mQueue.onConsumed() under the lock write takes. It runs
	 * after each successful characteristic write and from the burst listener.
	 */
	private void didGetData(String str) {
		synchronized (mQueue) {
			mQueue.onConsumed();
		}

	}

	/**
	 * Enables local notification on TX, then queues the descriptor write; that transaction is what
	 * makes onTransact send the first query.
	 */
	private void enableNotification() {
		mService.setCharacteristicNotification(mTransTx, true);
		GattDescriptor dsc = mTransTx.getDescriptor(Bluebit.DES_CLIENT_CHR_CONFIG);
		dsc.setValue(dsc.getConstantBytes(22919));
		GattTransaction t = new GattTransaction(dsc, dsc.getConstantBytes(22919));
		mQueue.add(t);
	}

	/**
	 * Uses cached services when present; otherwise discovery is requested, and
	 * onServicesDiscovered later calls onDiscovered.
	 */
	private void onConnected() {
		List<GattService> l = mService.getServices(mDevice);
		if (l == null || l.size() == 0) {
			Log.d("BLE", "no services, do discovery");
			mService.discoverServices(mDevice);
		} else {
			onDiscovered();
		}
	}

	/**
	 * Empties the queue when the link is found down, at bind time or later.
	 */
	private void onDisconnected() {
		mQueue.clear();
	}

	/**
	 * TX and RX are looked up in the proprietary service; enableNotification uses TX and write
	 * uses RX.
	 */
	private void onDiscovered() {
		GattService srv = mService.getService(mDevice, Bluebit.SERVICE_ISSC_PROPRIETARY);
		mTransTx = srv.getCharacteristic(Bluebit.CHR_ISSC_TRANS_TX);
		mTransRx = srv.getCharacteristic(Bluebit.CHR_ISSC_TRANS_RX);
		enableNotification();
	}

	/**
	 * A descriptor transaction writes its descriptor and then sends the first query via write01.
	 * Any other transaction sets its value and is written or read. Exceptions are only logged.
	 */
	@Override
	public void onTransact(GattTransaction t) {
		try {
			if (t.isForDescriptor()) {
				GattDescriptor dsc = t.desc;
				boolean res = mService.writeDescriptor(dsc);
				Log.e("BLEAAA", "writing " + dsc.getCharacteristic().getUuid().toString() + " descriptor:" + res);

				write01("");

			} else {
				Log.e("BLEAAA", "RRR:");
				t.chr.setValue(t.value);
				if (t.isWrite) {
					// WRITE_TYPE_DEFAULT requests a write with response from the device.
					t.chr.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
					mService.writeCharacteristic(t.chr);
				} else {
					mService.readCharacteristic(t.chr);
				}
			}
		} catch (Exception E) {
			Log.e("BLEAAA", "EE:" + E.toString());
		}
	}

	class SrvConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The listener is registered before the connection state is read, and that state
			// decides the first step.
			mService = ((LeService.LocalBinder) service).getService();
			mService.addListener(mListener);

			int state = mService.getConnectionState(mDevice);
			// Any state other than disconnected, including connecting, goes down the connected
			// path.
			if (state == BluetoothProfile.STATE_DISCONNECTED) {
				onDisconnected();
			} else {
				onConnected();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	}

	/**
	 * Routes GATT events for mDevice into the activity's queue and parses the device's first
	 * reply.
	 */
	class GattListener extends Gatt.ListenerHelper {
		GattListener() {
			super("ActivityTransparent");
		}

		/**
		 * Cleared by the first TX notification, so only that reply is examined; later ones are
		 * just logged.
		 */
		boolean qflag = true;

		@Override
		public void onConnectionStateChange(Gatt gatt, int status, int newState) {
			if (!mDevice.getAddress().equals(gatt.getDevice().getAddress())) {
				return;
			}
			if (reTry) {
				if (newState == BluetoothProfile.STATE_DISCONNECTED) {
					// In retry mode a disconnect is answered with a reconnect; the next other
					// state rebuilds transmit with its listener, reruns onConnected and leaves
					// retry mode.
					mService.connectGatt(ActivityTransparent.this, false, mDevice);
				} else {
					transmit = null;
					transmit = new ReliableBurstData();
					transmit.setListener(transmitListener);
					onConnected();
					reTry = false;
				}
			} else {
				if (newState == BluetoothProfile.STATE_CONNECTED) {
					onConnected();
				} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
					onDisconnected();
				}
			}
		}

		@Override
		public void onServicesDiscovered(Gatt gatt, int status) {
			onDiscovered();
		}

		@Override
		public void onCharacteristicRead(Gatt gatt, GattCharacteristic charac, int status) {
			synchronized (mQueue) {
				mQueue.onConsumed();
			}
		}

		@Override
		public void onCharacteristicChanged(Gatt gatt, GattCharacteristic chrc) {
			if (!chrc.getUuid().equals(Bluebit.CHR_ISSC_TRANS_TX)) {
				return;
			}

			
			byte[] value01 = chrc.getValue();

			Log.e("value01", "value01" + BytesToHexString(value01));

			if (qflag) {
				qflag = false;
				// The fourth byte of the first reply selects the kind of equipment
				String srl01 = BytesToHexString(value01);
				// Each byte is two hex characters, so characters 6 and 7 are the fourth byte: a
				// reply whose fourth byte is 0xC8 yields "C8". An unmatched value leaves the
				// resend timer running, so the activity ends by timeout.
				srl01 = srl01.subSequence(6, 8) + "";

				Log.e("srl01", srl01);
				// Stops the timer, sets metertype 0 and switches the spinning controller to BLE.
				// It then sets result 15687 with the device, connects through
				// ADSpinningBikeController and closes without animation.
				if (srl01.equals("C8")) {
					SharedPreferences settingss = getSharedPreferences("Fit_HI_WAY", 0);
					settingss.edit().putBoolean("tabataISiR", false).commit();
					handler.removeCallbacks(updateTimer);
					MainActivity.metertype = 0;
					ADSpinningBikeController.mServiceInterface = ADSpinningBikeController.ServiceInterface.ServiceInterfaceBluetooth_LE;
					Intent i = new Intent(ActivityTransparent.this, MainActivity.class);
					i.putExtra("the_device_been_choosen", mDevice);
					i.putExtra("ABC", 55668);
					i.putExtra("the_device_been_choosen", mDevice);
					setResult(15687, i);
					ADSpinningBikeController.getInstance().connectSpinningBike(ContentFragment.mContext, ADBluetoothService.mDevice);
					finish();
					overridePendingTransition(0, 0);

				} else if (srl01.equals("00") || srl01.equals("01")){
					Log.e("iRower", "DFGRR");

					handler.removeCallbacks(updateTimer);
					MainActivity.metertype = 1;
					com.cynovia.cyapi.ADBluetoothService.ogflag = false;
					SharedPreferences settings = getSharedPreferences("Preference", 0);
					settings.edit().putBoolean("ogflag", true).commit();
					SharedPreferences settingss = getSharedPreferences("Fit_HI_WAY", 0);
					settingss.edit().putBoolean("tabataISiR", false).commit();
					try {
						if (ContentFragment.mADBluetoothService == null)
							ContentFragment.mADBluetoothService = new com.cynovia.cyapi.ADBluetoothService();
						ContentFragment.mADBluetoothService.connect(mDevice, ContentFragment.mContext);
						ContentFragment.mADFunction.SetADFunction(ContentFragment.mADBluetoothService);
						ContentFragment.mADFunction.setServiceInterface(ADFunction.ServiceInterface.ServiceInterfaceBluetooth_LE);
						ContentFragment.mADFunction.iConsoleConnect();
					}
					catch (Exception E){
						
					}
					Intent i = new Intent(ActivityTransparent.this, MainActivity.class);
					i.putExtra("ABC", 55668);
					i.putExtra("the_device_been_choosen", mDevice);
					i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
					finish();
					overridePendingTransition(0, 0);

				} else if (srl01.equals("E6") || srl01.equals("E7")) {
					// Mirrors the previous branch through the iRower service and
					// mADFunctioniRower, with metertype 3 and failures logged.
					MainActivity.metertype = 3;
					handler.removeCallbacks(updateTimer);
					Log.e("iRower", "QQ");
					com.cynovia.cyapi.ADBluetoothService.ogflag = false;
					SharedPreferences settings = getSharedPreferences("Preference", 0);
					settings.edit().putBoolean("ogflag", true).commit();
					SharedPreferences settingss = getSharedPreferences("Fit_HI_WAY", 0);
					settingss.edit().putBoolean("tabataISiR", false).commit();
					try {
						Log.e("iRower", "QQ1");
						if (ContentFragment.miRowerADBluetoothService == null)
							ContentFragment.miRowerADBluetoothService = new com.cynovia.cyapi.iRowerADBluetoothService();
						ContentFragment.miRowerADBluetoothService.connect(mDevice, ContentFragment.mContext);
						ContentFragment.mADFunctioniRower.SetADFunction(ContentFragment.miRowerADBluetoothService);
						ContentFragment.mADFunctioniRower.setServiceInterface(GCiRowerFunction.ServiceInterface.ServiceInterfaceBluetooth_LE);
						ContentFragment.mADFunctioniRower.iConsoleConnect();
					}
					catch (Exception E){
						Log.e("iRower", E.toString() + "");
					}
					Log.e("iRower", "QQ2");
					Intent i = new Intent(ActivityTransparent.this, MainActivity.class);
					i.putExtra("ABC", 55668);
					i.putExtra("the_device_been_choosen", mDevice);
					i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
					finish();
					Log.e("iRower", "QQ3");
					overridePendingTransition(0, 0);

				} else if (srl01.equals("D2") || srl01.equals("D3")) {
					// Only branch that stores tabataISiR as true. It connects nothing itself: it
					// publishes the device in ContentFragment statics and returns result 99 with
					// the device.
					SharedPreferences settingss = getSharedPreferences("Fit_HI_WAY", 0);
					settingss.edit().putBoolean("tabataISiR", true).commit();
					handler.removeCallbacks(updateTimer);
					MainActivity.metertype = 2;
					ADiRunningFunction.openBLEflag = true;
					ContentFragment.aop = 55668;
					ContentFragment.device01 = mDevice;
					Intent intent = new Intent();
					intent.putExtra(ADDeviceListActivity.EXTRA_DEVICE_ADDRESS, mDevice);
					ContentFragment.device01 = mDevice;
					setResult(99, intent);
					finish();
				}
				else if (srl01.equals("EB")) {

					// Mirrors the C8 branch with metertype 4 and GCAIRBIKEgBikeController.
					Log.e("srl01", "QQ1");
					SharedPreferences settingss = getSharedPreferences("Fit_HI_WAY", 0);
					settingss.edit().putBoolean("tabataISiR", false).commit();
					handler.removeCallbacks(updateTimer);
					MainActivity.metertype = 4;
					GCAIRBIKEgBikeController.mServiceInterface = GCAIRBIKEgBikeController.ServiceInterface.ServiceInterfaceBluetooth_LE;
					Intent i = new Intent(ActivityTransparent.this, MainActivity.class);
					i.putExtra("the_device_been_choosen", mDevice);
					i.putExtra("ABC", 55668);
					i.putExtra("the_device_been_choosen", mDevice);
					setResult(15687, i);
					Log.e("srl01", "QQ11");
					GCAIRBIKEgBikeController.getInstance().connectSpinningBike(ContentFragment.mContext, ADBluetoothService.mDevice);
					finish();
					Log.e("srl01", "QQ2");
					overridePendingTransition(0, 0);
					Log.e("srl01", "QQ3");

				}

			}

		}

		/**
		 * Masks each byte to 0–255 and pads it to two uppercase digits: -56 gives "C8" and 5 gives
		 * "05".
		 */
		public String BytesToHexString(byte[] b) {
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

		@Override
		public void onCharacteristicWrite(Gatt gatt, GattCharacteristic charac, int status) {
			// Only successful writes are counted; a success also ends retry mode and calls
			// didGetData.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				reTry = false;

				if (status == BluetoothGatt.GATT_SUCCESS) {
					mSuccess += charac.getValue().length;
				} else {
					mFail += charac.getValue().length;
				}
				String success = String.format("%d bytes, success= %d, fail= %d, pending= %d", charac.getValue().length, mSuccess, mFail, mQueue.size());
				didGetData(success);
			}
		}

		@Override
		public void onDescriptorWrite(Gatt gatt, GattDescriptor dsc, int status) {
			// An authentication failure enters retry mode. Status 0x85 while retrying forces a
			// disconnect, which the retry path turns into a reconnect. Anything else is a normal
			// completion.
			BluetoothGattCharacteristic ch = (BluetoothGattCharacteristic) dsc.getCharacteristic().getImpl();
			if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
				reTry = true;
			} else if (reTry && status == 0x85) { // GATT_ERROR, which the platform no longer names
				mService.disconnect(mDevice);
			} else {
				// For the reliable-burst characteristic, a successful write with the burst idle
				// calls process when items remain, or enableNotification again when none do. Other
				// descriptors only call onConsumed.
				if (transmit.isReliableBurstTransmit(ch)) {
					if (status == BluetoothGatt.GATT_SUCCESS && !transmit.isBusy()) {
						if (mQueue.size() > 0) {
							mQueue.process();
						} else {
							enableNotification();
						}
					}
				} else {
					mQueue.onConsumed();
				}
			}
		}

	}

}
