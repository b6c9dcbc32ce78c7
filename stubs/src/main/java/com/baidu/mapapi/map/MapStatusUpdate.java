// Stand-in for the Baidu Maps SDK's MapStatusUpdate: a change of the camera.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    final LatLng target;
    final float zoom;
    final float rotate;
    final float overlook;
    final float zoomBy;

    MapStatusUpdate(LatLng target, float zoom, float rotate, float overlook, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
        this.overlook = overlook;
        this.zoomBy = zoomBy;
    }

    /** The camera after this change is applied to the given one; unset parts keep their value. */
    MapStatus applyTo(MapStatus current) {
        LatLng t = target != null ? target : current.target;
        // the real map clamps the zoom to 3..21
        float z = Float.isNaN(zoom) ? current.zoom + zoomBy : zoom;
        z = Math.max(3f, Math.min(21f, z));
        float r = Float.isNaN(rotate) ? current.rotate : rotate;
        float o = Float.isNaN(overlook) ? current.overlook : overlook;
        return new MapStatus(t, z, r, o);
    }
}
