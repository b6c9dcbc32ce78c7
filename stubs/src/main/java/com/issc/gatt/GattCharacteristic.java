// Stand-in for the ISSC Bluetooth LE library's GattCharacteristic (com.issc.gatt): wraps a real
// BluetoothGattCharacteristic and knows the link it belongs to.
package com.issc.gatt;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.UUID;

public class GattCharacteristic {
    private final BluetoothGattCharacteristic mImpl;
    private final Gatt mGatt;

    public GattCharacteristic(Gatt gatt, BluetoothGattCharacteristic impl) {
        mGatt = gatt;
        mImpl = impl;
    }

    public Gatt getGatt() {
        return mGatt;
    }

    public Object getImpl() {
        return mImpl;
    }

    public UUID getUuid() {
        return mImpl.getUuid();
    }

    public byte[] getValue() {
        return mImpl.getValue();
    }

    public boolean setValue(byte[] value) {
        return mImpl.setValue(value);
    }

    public void setWriteType(int type) {
        mImpl.setWriteType(type);
    }

    public GattDescriptor getDescriptor(UUID uuid) {
        BluetoothGattDescriptor d = mImpl.getDescriptor(uuid);
        return d == null ? null : new GattDescriptor(this, d);
    }
}
