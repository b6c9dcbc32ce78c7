/*
 * Defines the string names of the events this API can announce: Bluetooth send and receive,
 * unsupported devices, a safe key error, readiness and start-button steps, sport data and status
 * changes, zero-pulse warning, recovery and forced stop, readiness to stop and loading ticks.
 */
package com.cynovia.cyapi;

public class ADNotification
{
    /**
     * Each value is spelled exactly like its constant's name, so comparing a received name with
     * the constant or with that literal text gives the same result.
     */
    public static final String CYBluetoothDidSendDataNotification        = "CYBluetoothDidSendDataNotification";
    public static final String CYBluetoothDidReceiveDataNotification     = "CYBluetoothDidReceiveDataNotification";
    public static final String CYNotSupportedNotification                = "CYNotSupportedNotification";
    public static final String CYSpecialMessageSafeKeyError              = "CYSpecialMessageSafeKeyError";
    public static final String CYReadyForTrainingNotification            = "CYReadyForTrainingNotification";
    public static final String CYWaitingForStartBtnNotification          = "CYWaitingForStartBtnNotification";
    public static final String CYStartBtnPressedNotification             = "CYStartBtnPressedNotification";
    public static final String CYSportDataChangedNotification            = "CYSportDataChangedNotification";
    public static final String CYSportStatusChangedNotification          = "CYSportStatusChangedNotification";
    public static final String CYZeroPulseReturnToNormal                 = "CYZeroPulseReturnToNormal";
    public static final String CYZeroPulseWarining                       = "CYZeroPulseWarining";
    public static final String CYZeroPulseForceStop                      = "CYZeroPulseForceStop";
    public static final String CYReadyToStopNotification                 = "CYReadyToStopNotification";
    public static final String CYLoadingTickNotification                 = "CYLoadingTickNotification";
}
