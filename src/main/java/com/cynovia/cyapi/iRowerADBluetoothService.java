/*
 * Swaps only the frame readers and the state check: bytes go to a GCiRowerFunction, and the
 * Messenger reply looks at the rower driver's connection.
 */
package com.cynovia.cyapi;

/**
 * The rower's link: the console's link with GCiRowerFunction as the frame reader.
 */
public class iRowerADBluetoothService extends ADBluetoothService {
	private final GCiRowerFunction mFunction = new GCiRowerFunction();

	@Override
	protected void readLe(byte[] data) {
		mFunction.GetrReadData(data);
	}

	@Override
	protected void readSerial(byte[] data) {
		mFunction.GetrReadData001(data);
	}

	@Override
	protected ADFunction.ServiceState activeState() {
		return GCiRowerFunction.mBluetoothServiceIRower == null ? ADFunction.ServiceState.StateNone
				: GCiRowerFunction.mBluetoothServiceIRower.getState();
	}
}
