// Stand-in for the ISSC Bluetooth LE library's Bluebit (com.issc), which no registry serves: the
// UUIDs of the transparent-data service its callers use, and its error log.
package com.issc;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class Bluebit {
    /** The proprietary service that carries the machine's byte stream. */
    public final static UUID SERVICE_ISSC_PROPRIETARY = UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455");
    /** Notifies what the machine sends. */
    public final static UUID CHR_ISSC_TRANS_TX = UUID.fromString("49535343-1e4d-4bd9-ba61-23c647249616");
    /** Takes what is written to the machine. */
    public final static UUID CHR_ISSC_TRANS_RX = UUID.fromString("49535343-8841-43f4-a8d4-ecbe34729bb3");
    /** The client characteristic configuration descriptor that switches notifications on. */
    public final static UUID DES_CLIENT_CHR_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Appends a line to the file, or to the log when no file is given. */
    public static void writeToFile(String text, File file) {
        if (file == null) {
            Log.e("Bluebit", String.valueOf(text));
            return;
        }
        try {
            FileWriter w = new FileWriter(file, true);
            w.write(text + "\n");
            w.close();
        } catch (IOException e) {
            Log.e("Bluebit", e.toString());
        }
    }
}
