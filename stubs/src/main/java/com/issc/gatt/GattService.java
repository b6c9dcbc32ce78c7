// Stand-in for the ISSC Bluetooth LE library's GattService (com.issc.gatt): wraps a platform
// BluetoothGattService of one link.
package com.issc.gatt;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public class GattService {
    private final BluetoothGattService mImpl;
    private final Gatt mGatt;

    public GattService(Gatt gatt, BluetoothGattService impl) {
        mGatt = gatt;
        mImpl = impl;
    }

    public UUID getUuid() {
        return mImpl.getUuid();
    }

    public GattCharacteristic getCharacteristic(UUID uuid) {
        BluetoothGattCharacteristic c = mImpl.getCharacteristic(uuid);
        return c == null ? null : new GattCharacteristic(mGatt, c);
    }
}
