// Stand-in for the Baidu location SDK's LocationClientOption.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    boolean openGps;
    LocationMode mode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean needAddress;
    boolean needDeviceDirect;

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setLocationMode(LocationMode mode) { this.mode = mode; }
    /**
     * Stored but never read by LocationClient here, while the real client converts its fixes into
     * this type.
     */
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    public void setNeedDeviceDirect(boolean needDeviceDirect) { this.needDeviceDirect = needDeviceDirect; }
    public int getScanSpan() { return scanSpan; }
}
