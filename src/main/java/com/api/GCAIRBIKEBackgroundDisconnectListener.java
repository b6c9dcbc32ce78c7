/*
 * Single callback invoked on an air bike background disconnect.
 */
package com.api;

public interface GCAIRBIKEBackgroundDisconnectListener {
    public void onAIRBIKEBackgroundDisconnect();
}
