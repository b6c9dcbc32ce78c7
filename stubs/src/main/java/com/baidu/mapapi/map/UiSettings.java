// Stand-in for the Baidu Maps SDK's UiSettings: which gestures the map takes.
package com.baidu.mapapi.map;

public class UiSettings {
    boolean zoomGestures = true;
    boolean scrollGestures = true;
    boolean rotateGestures = true;

    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
    public boolean isZoomGesturesEnabled() { return zoomGestures; }
    public void setScrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; }
    public boolean isScrollGesturesEnabled() { return scrollGestures; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }
    public void setAllGesturesEnabled(boolean enabled) { zoomGestures = scrollGestures = rotateGestures = enabled; }
}
