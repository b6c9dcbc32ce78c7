// Stand-in for the ISSC Bluetooth LE library's GattDescriptor (com.issc.gatt): wraps a real
// BluetoothGattDescriptor.
package com.issc.gatt;

import android.bluetooth.BluetoothGattDescriptor;

public class GattDescriptor {
    /** The key of the value that switches notifications on. */
    public final static int ENABLE_NOTIFICATION_VALUE = 22919;

    private final BluetoothGattDescriptor mImpl;
    private final GattCharacteristic mChr;

    public GattDescriptor(GattCharacteristic chr, BluetoothGattDescriptor impl) {
        mChr = chr;
        mImpl = impl;
    }

    public Object getImpl() {
        return mImpl;
    }

    public GattCharacteristic getCharacteristic() {
        return mChr;
    }

    /** The bytes a constant key stands for; null for a key it does not know. */
    public byte[] getConstantBytes(int key) {
        return key == ENABLE_NOTIFICATION_VALUE ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : null;
    }

    public boolean setValue(byte[] value) {
        return mImpl.setValue(value);
    }

    public byte[] getValue() {
        return mImpl.getValue();
    }
}
