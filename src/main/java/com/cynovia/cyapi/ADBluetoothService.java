/*
 * Owns one ADBluetoothLink at a time and turns its callbacks into what the console code reads.
 * connect() closes any earlier link and opens a new one on the application context. State changes
 * are stored for getState() and posted to the handler given in SetADBluetoothService. Incoming
 * bytes go to the LE or serial frame reader, chosen by the transport the link uses. The bound
 * Messenger answers only a query about a failed connection, judged by the state of the connection
 * the console driver holds rather than this object's own.
 */
package com.cynovia.cyapi;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * The console's link (ADFunction). Made with new and connected to a device: what the console
 * sends goes to ADFunction's frame reader, followed by a READ broadcast; write() sends over the
 * serial port, write001() over Bluetooth LE. Bound as a service, it answers the
 * StateConnectFail message when the connection in use has failed.
 */
public class ADBluetoothService extends Service implements ADBluetoothLink.Owner {
	/** True while a console link is up; callers clear it when they disconnect. */
	public static boolean ogflag = false;

	private BluetoothAdapter mAdapter;
	private Handler mHandler;
	/**
	 * Application context from connect(); onLinkRead uses it for the READ broadcast.
	 */
	private Context mContext;
	private ADBluetoothLink mLink;
	private ADFunction.ServiceState mState = ADFunction.ServiceState.StateNone;
	/**
	 * One frame reader for the whole life of this object, kept across reconnects.
	 */
	private final ADFunction mFunction = new ADFunction();

	public void SetADBluetoothService(BluetoothAdapter adapter, Handler handler) {
		mAdapter = adapter;
		mHandler = handler;
	}

	public void connect(BluetoothDevice device, Context context) {
		// stop() reports StateNone to the handler only if a link was open.
		stop();
		// The application context is stored so that the link does not hold the calling activity.
		mContext = context.getApplicationContext();
		mLink = new ADBluetoothLink(mContext, device, this);
		mLink.open();
	}

	public void stop() {
		if (mLink != null) {
			mLink.close();
			mLink = null;
			// Closing the link sends no state by itself, so StateNone is reported here.
			onLinkState(ADFunction.ServiceState.StateNone);
		}
	}

	public void write(byte[] data) {
		if (mLink != null) {
			mLink.writeClassic(data);
		}
	}

	public void write001(byte[] data) {
		if (mLink != null) {
			mLink.writeLe(data);
		}
	}

	public ADFunction.ServiceState getState() {
		return mState;
	}

	public void onLinkState(ADFunction.ServiceState state) {
		mState = state;
		if (state == ADFunction.ServiceState.StateConnected) {
			ogflag = true;
		}
		if (mHandler != null) {
			// The message's what is the state's int value, for example StateConnectFail.getValue()
			// after a failed connect.
			mHandler.obtainMessage(state.getValue()).sendToTarget();
		}
	}

	public void onLinkRead(byte[] data) {
		ADBluetoothLink link = mLink;
		// isLe() is true only once the LE RX characteristic is found, so bytes from the serial
		// thread go to GetrReadData001.
		if (link != null && link.isLe()) {
			readLe(data);
		} else {
			readSerial(data);
		}
		// READ goes out after the frame reader has taken the bytes, and only to this app's
		// package.
		Intent read = new Intent("READ");
		read.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(read);
	}

	protected void readLe(byte[] data) {
		mFunction.GetrReadData(data);
	}

	protected void readSerial(byte[] data) {
		mFunction.GetrReadData001(data);
	}

	/** The state of the connection that the console's driver uses. */
	protected ADFunction.ServiceState activeState() {
		return ADFunction.mBluetoothService == null ? ADFunction.ServiceState.StateNone : ADFunction.mBluetoothService.getState();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The handler runs on the main thread; each bind makes a new Messenger.
		return new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				int fail = ADFunction.ServiceState.StateConnectFail.getValue();
				// Replies only when the message asks about StateConnectFail, carries a replyTo and
				// the driver's connection is in StateConnectFail; any other message is dropped
				// without an answer.
				if (msg.what == fail && msg.replyTo != null && activeState() == ADFunction.ServiceState.StateConnectFail) {
					try {
						msg.replyTo.send(Message.obtain(null, fail));
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}).getBinder();
	}
}
