/*
 * Holds one link to the treadmill and its ADiRunningFunction, to which this service hands itself
 * on each connect. State changes are kept as their int values for getState() and posted to the
 * handler given in setBluetoothAdapter. All incoming bytes, LE or serial, go to the same
 * GetrReadData together with the application context.
 */
package com.cynovia.cyapi;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * The treadmill's link. connect() makes the ADiRunningFunction that drives it
 * (getFunctionHandler()); each notification the treadmill sends holds one frame and goes to the
 * function's GetrReadData. write() sends over the serial port, write001() over Bluetooth LE.
 * getState() gives the ADFunction.ServiceState values.
 */
public class ADIRunningBluetoothService extends Service implements ADBluetoothLink.Owner {
	private BluetoothAdapter mAdapter;
	private Handler mHandler;
	private Context mContext;
	private ADBluetoothLink mLink;
	private ADiRunningFunction mFunction;
	private int mState = ADFunction.ServiceState.StateNone.getValue();

	public void setBluetoothAdapter(BluetoothAdapter adapter, Handler handler) {
		mAdapter = adapter;
		mHandler = handler;
	}

	public void connect(BluetoothDevice device, Context context) {
		stop();
		mContext = context.getApplicationContext();
		// The function is made once and kept across reconnects, so getFunctionHandler() returns
		// the same object after a new connect.
		if (mFunction == null) {
			mFunction = new ADiRunningFunction();
		}
		mFunction.setBluetoothService(this);
		mLink = new ADBluetoothLink(mContext, device, this);
		mLink.open();
	}

	public ADiRunningFunction getFunctionHandler() {
		return mFunction;
	}

	public void stop() {
		if (mLink != null) {
			mLink.close();
			mLink = null;
			// Only a link that existed reports StateNone.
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

	public int getState() {
		return mState;
	}

	public void onLinkState(ADFunction.ServiceState state) {
		mState = state.getValue();
		if (mHandler != null) {
			// The message's what is the state value, the same int that getState() returns.
			mHandler.obtainMessage(mState).sendToTarget();
		}
	}

	public void onLinkRead(byte[] data) {
		if (mFunction != null) {
			mFunction.GetrReadData(data, mContext);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
