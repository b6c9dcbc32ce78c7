// Stand-in for the ISSC Bluetooth LE library's ReliableBurstData (com.issc.reliableburst): the
// chunk size of a transparent-data write. The app never starts a burst transfer through it, so it
// is never busy and owns no characteristic.
package com.issc.reliableburst;

import android.bluetooth.BluetoothGattCharacteristic;

public class ReliableBurstData {
    public interface ReliableBurstDataListener {
        void onSendDataWithCharacteristic(ReliableBurstData reliableBurstData, BluetoothGattCharacteristic transparentDataWriteChar);
    }

    /** The payload of one write with the default ATT MTU of 23. */
    private static final int TRANSMIT_SIZE = 20;

    private ReliableBurstDataListener mListener;

    public void setListener(ReliableBurstDataListener listener) {
        mListener = listener;
    }

    public int transmitSize() {
        return TRANSMIT_SIZE;
    }

    public boolean isBusy() {
        return false;
    }

    public boolean isReliableBurstTransmit(BluetoothGattCharacteristic ch) {
        return false;
    }
}
