// Stand-in for the ISSC Bluetooth LE library's Gatt (com.issc.gatt): one link to a device, and the
// listener that LeService calls for its events.
package com.issc.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import java.util.ArrayList;
import java.util.List;

public class Gatt {
    public interface Listener {
        void onConnectionStateChange(Gatt gatt, int status, int newState);
        void onServicesDiscovered(Gatt gatt, int status);
        void onCharacteristicRead(Gatt gatt, GattCharacteristic charac, int status);
        void onCharacteristicChanged(Gatt gatt, GattCharacteristic chrc);
        void onCharacteristicWrite(Gatt gatt, GattCharacteristic charac, int status);
        void onDescriptorWrite(Gatt gatt, GattDescriptor dsc, int status);
    }

    /** A listener that ignores every event; callers override the ones they need. */
    public static class ListenerHelper implements Listener {
        protected final String mTag;

        public ListenerHelper(String tag) {
            mTag = tag;
        }

        public void onConnectionStateChange(Gatt gatt, int status, int newState) {
        }

        public void onServicesDiscovered(Gatt gatt, int status) {
        }

        public void onCharacteristicRead(Gatt gatt, GattCharacteristic charac, int status) {
        }

        public void onCharacteristicChanged(Gatt gatt, GattCharacteristic chrc) {
        }

        public void onCharacteristicWrite(Gatt gatt, GattCharacteristic charac, int status) {
        }

        public void onDescriptorWrite(Gatt gatt, GattDescriptor dsc, int status) {
        }
    }

    private final BluetoothDevice mDevice;
    /** The platform link; null for the fake machine. */
    public BluetoothGatt impl;
    public int state;
    public final List<GattService> services = new ArrayList<GattService>();

    public Gatt(BluetoothDevice device) {
        mDevice = device;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }
}
