/*
 * Opens one connection to a device and gives its owner the bytes that arrive and each change of
 * state. open() first binds LeService. When the device is already connected over LE, the link
 * finds the proprietary service, discovering it if needed, turns on notifications on TX and writes
 * to RX; otherwise, or if binding fails, a thread connects an RFCOMM socket and reads it. State
 * goes Connecting, then Connected, then None or ConnectFail through setState. close() tears down
 * whichever path was taken and marks the link closed so a late serial connect is dropped.
 */
package com.cynovia.cyapi;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.issc.Bluebit;
import com.issc.gatt.Gatt;
import com.issc.gatt.GattCharacteristic;
import com.issc.gatt.GattDescriptor;
import com.issc.gatt.GattService;
import com.issc.impl.LeService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.UUID;

/**
 * The byte link under the machine services: the transparent-data service of the device's
 * Bluetooth LE link that LeService holds, when the device is connected over LE (as the probe in
 * ActivityTransparent leaves it), else a serial port (RFCOMM) to the device. What the machine
 * sends and each change of state go to the owner.
 */
public class ADBluetoothLink extends Gatt.ListenerHelper implements ServiceConnection {
	/**
	 * onLinkRead and onLinkState can be called from the serial reader thread as well as from the
	 * LE callbacks.
	 */
	public interface Owner {
		void onLinkState(ADFunction.ServiceState state);
		void onLinkRead(byte[] data);
	}

	/**
	 * Service record UUID that the RFCOMM socket connects to.
	 */
	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final Context mContext;
	private final BluetoothDevice mDevice;
	private final Owner mOwner;
	private LeService mService;
	/**
	 * The RX characteristic, non-null only after enableNotification found it; isLe() and every LE
	 * write test it.
	 */
	private GattCharacteristic mRx;
	/**
	 * LE chunks waiting to be written, touched only under this object's lock.
	 */
	private final LinkedList<byte[]> mWrites = new LinkedList<byte[]>();
	/**
	 * True while a GATT write (descriptor or chunk) is outstanding; flush sends nothing until a
	 * write callback clears it.
	 */
	private boolean mWriting = false;
	/**
	 * Records whether bindService succeeded, so close() unbinds only a binding that exists.
	 */
	private boolean mBound = false;
	/**
	 * Volatile because the serial thread reads it outside the lock once its read loop ends.
	 */
	private volatile boolean mClosed = false;
	private BluetoothSocket mSocket;
	private OutputStream mOut;
	/**
	 * Last state given to the owner; lost() reads it to choose between StateNone and
	 * StateConnectFail.
	 */
	private ADFunction.ServiceState mState = ADFunction.ServiceState.StateNone;

	public ADBluetoothLink(Context context, BluetoothDevice device, Owner owner) {
		super("ADBluetoothLink");
		mContext = context;
		mDevice = device;
		mOwner = owner;
	}

	public void open() {
		mClosed = false;
		setState(ADFunction.ServiceState.StateConnecting);
		// False means LeService could not be bound, and the serial port is tried at once; on
		// success the path is chosen in onServiceConnected.
		mBound = mContext.bindService(new Intent(mContext, LeService.class), this, Context.BIND_AUTO_CREATE);
		if (!mBound) {
			openSerial();
		}
	}

	public synchronized void close() {
		// Set first so that the serial thread, which checks it under the same lock, closes a
		// socket that connects after this point instead of keeping it.
		mClosed = true;
		// Removing the listener stops further GATT callbacks from reaching this link.
		if (mService != null) {
			mService.rmListener(this);
			mService = null;
		}
		if (mBound) {
			mBound = false;
			try {
				mContext.unbindService(this);
			} catch (IllegalArgumentException e) {
				Log.e("ADBluetoothLink", e.toString());
			}
		}
		if (mSocket != null) {
			try {
				// Closing the socket ends the blocked read in the serial thread, and since mClosed
				// is already set that thread does not call lost().
				mSocket.close();
			} catch (IOException e) {
				Log.e("ADBluetoothLink", e.toString());
			}
			mSocket = null;
			mOut = null;
		}
		// With mRx gone and the queue empty, later writeLe calls return at once.
		mRx = null;
		mWrites.clear();
	}

	public boolean isLe() {
		return mRx != null;
	}

	/** Writes over the LE link in chunks of 20 bytes, one GATT write at a time. */
	public synchronized void writeLe(byte[] data) {
		if (mRx == null || data == null) {
			return;
		}
		// Example: 45 bytes become chunks of 20, 20 and 5; an empty array queues nothing.
		for (int p = 0; p < data.length; p += 20) {
			byte[] chunk = new byte[Math.min(20, data.length - p)];
			System.arraycopy(data, p, chunk, 0, chunk.length);
			mWrites.add(chunk);
		}
		// Sends only when no write is in flight; otherwise the write callbacks send the rest in
		// order.
		flush();
	}

	/** Writes to the serial port. */
	public void writeClassic(byte[] data) {
		// mOut is read once into a local because close() can set the field to null from another
		// thread.
		OutputStream out = mOut;
		if (out == null || data == null) {
			return;
		}
		try {
			out.write(data);
		} catch (IOException e) {
			// A failed write counts as losing the link.
			lost();
		}
	}

	private synchronized void flush() {
		// Only one GATT write is in flight at a time; the callback of the previous write calls
		// flush again.
		if (mWriting || mWrites.isEmpty() || mRx == null || mService == null) {
			return;
		}
		mRx.setValue(mWrites.removeFirst());
		// The chunk leaves the queue before the write; mWriting records whether the write was
		// started.
		mWriting = mService.writeCharacteristic(mRx);
	}

	private void setState(ADFunction.ServiceState state) {
		mState = state;
		// The owner hears every call, including a repeat of the current state.
		mOwner.onLinkState(state);
	}

	private void lost() {
		// Only a live or pending link changes state, so a second failure report after StateNone or
		// StateConnectFail gives no second callback.
		if (mState == ADFunction.ServiceState.StateConnected) {
			setState(ADFunction.ServiceState.StateNone);
		} else if (mState == ADFunction.ServiceState.StateConnecting) {
			setState(ADFunction.ServiceState.StateConnectFail);
		}
	}

	@Override
	public synchronized void onServiceConnected(ComponentName name, IBinder binder) {
		// The binder is LeService's LocalBinder, which hands over the service object itself.
		mService = ((LeService.LocalBinder) binder).getService();
		// The listener is added before any GATT call so that no discovery or descriptor callback
		// is missed.
		mService.addListener(this);
		// The LE path is used only if LeService already holds a connection to the device; this
		// link never connects over LE itself.
		if (mService.getConnectionState(mDevice) != BluetoothProfile.STATE_CONNECTED) {
			openSerial();
		} else if (mService.getService(mDevice, Bluebit.SERVICE_ISSC_PROPRIETARY) == null) {
			// Discovery finishes in onServicesDiscovered, which then calls enableNotification.
			mService.discoverServices(mDevice);
		} else {
			enableNotification();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		mService = null;
		// The LE service went away: Connected becomes StateNone, Connecting becomes
		// StateConnectFail.
		lost();
	}

	/** Switches the device's notifications on; the link is up once that is written. */
	private void enableNotification() {
		GattService srv = mService.getService(mDevice, Bluebit.SERVICE_ISSC_PROPRIETARY);
		if (srv == null) {
			// Without the proprietary service the link fails here and does not try the serial
			// port.
			setState(ADFunction.ServiceState.StateConnectFail);
			return;
		}
		GattCharacteristic tx = srv.getCharacteristic(Bluebit.CHR_ISSC_TRANS_TX);
		mRx = srv.getCharacteristic(Bluebit.CHR_ISSC_TRANS_RX);
		// setCharacteristicNotification only routes notifications locally; the client
		// configuration descriptor write tells the device to send them.
		mService.setCharacteristicNotification(tx, true);
		GattDescriptor dsc = tx.getDescriptor(Bluebit.DES_CLIENT_CHR_CONFIG);
		dsc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		// mWriting holds queued chunks back until onDescriptorWrite.
		mWriting = mService.writeDescriptor(dsc);
	}

	private boolean mine(Gatt gatt) {
		// LeService reports events for every device it holds, so each callback is matched by
		// address.
		return mDevice.getAddress().equals(gatt.getDevice().getAddress());
	}

	@Override
	public void onConnectionStateChange(Gatt gatt, int status, int newState) {
		// Only a disconnect of this device counts; other state changes are ignored.
		if (mine(gatt) && newState == BluetoothProfile.STATE_DISCONNECTED) {
			lost();
		}
	}

	@Override
	public synchronized void onServicesDiscovered(Gatt gatt, int status) {
		// mRx == null keeps a second discovery from writing the descriptor again.
		if (mine(gatt) && mService != null && mRx == null) {
			enableNotification();
		}
	}

	@Override
	public void onDescriptorWrite(Gatt gatt, GattDescriptor dsc, int status) {
		// Any completed descriptor write for this device after enableNotification brings the link
		// up and releases the queue.
		if (!mine(gatt) || mRx == null) {
			return;
		}
		synchronized (this) {
			mWriting = false;
		}
		// Later descriptor writes do not report Connected again.
		if (mState != ADFunction.ServiceState.StateConnected) {
			setState(ADFunction.ServiceState.StateConnected);
		}
		flush();
	}

	@Override
	public void onCharacteristicWrite(Gatt gatt, GattCharacteristic charac, int status) {
		if (mine(gatt)) {
			synchronized (this) {
				mWriting = false;
			}
			flush();
		}
	}

	@Override
	public void onCharacteristicChanged(Gatt gatt, GattCharacteristic chrc) {
		// Data from the device arrives as notifications on the TX characteristic only.
		if (mine(gatt) && mRx != null && chrc.getUuid().equals(Bluebit.CHR_ISSC_TRANS_TX)) {
			mOwner.onLinkRead(chrc.getValue());
		}
	}

	/** Connects the serial port and reads it on a thread of its own. */
	private void openSerial() {
		new Thread("ADBluetoothLink") {
			public void run() {
				byte[] buf = new byte[1024];
				try {
					// connect() blocks this thread until the socket connects or fails.
					BluetoothSocket socket = mDevice.createRfcommSocketToServiceRecord(SERIAL_PORT);
					socket.connect();
					InputStream in = socket.getInputStream();
					// Checked under the lock that close() holds: either close() sees mSocket and
					// closes it, or this sees mClosed and closes the socket itself.
					synchronized (ADBluetoothLink.this) {
						if (mClosed) {
							socket.close();
							return;
						}
						mSocket = socket;
						mOut = socket.getOutputStream();
					}
					setState(ADFunction.ServiceState.StateConnected);
					int n;
					// read returns -1 at end of stream, which ends the loop.
					while ((n = in.read(buf)) > 0) {
						// buf is reused for every read, so each read is copied into an array of
						// exactly n bytes before it goes to the owner.
						byte[] data = new byte[n];
						System.arraycopy(buf, 0, data, 0, n);
						mOwner.onLinkRead(data);
					}
				} catch (IOException | SecurityException e) {
					Log.e("ADBluetoothLink", e.toString());
				}
				// After close() the end of the thread is expected and not reported.
				if (!mClosed) {
					lost();
				}
			}
		}.start();
	}
}
