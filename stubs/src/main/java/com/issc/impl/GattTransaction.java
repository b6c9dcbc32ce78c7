// Stand-in for the ISSC Bluetooth LE library's GattTransaction (com.issc.impl): one queued GATT
// write of a characteristic or a descriptor.
package com.issc.impl;

import com.issc.gatt.GattCharacteristic;
import com.issc.gatt.GattDescriptor;

public class GattTransaction {
    public GattCharacteristic chr;
    public GattDescriptor desc;
    public byte[] value;
    public boolean isWrite;

    public GattTransaction(GattCharacteristic chr, byte[] value) {
        this.chr = chr;
        this.value = value;
        this.isWrite = true;
    }

    public GattTransaction(GattDescriptor desc, byte[] value) {
        this.desc = desc;
        this.value = value;
        this.isWrite = true;
    }

    public boolean isForDescriptor() {
        return desc != null;
    }
}
