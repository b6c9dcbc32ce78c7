// Stand-in for the Baidu location SDK's LocationClient: reports the platform's last known
// position (GPS first, then network, then passive) to its listeners on the main thread, once on
// start and then every scan span (of 1 s or more) while started. Without a known position it
// reports nothing.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = lastKnown();
            if (location != null) {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * The location in another coordinate system; "bd09ll2gcj" turns Baidu's bd09ll into GCJ-02
     * (the published inverse of Baidu's offset). Other kinds are returned unchanged.
     */
    public static BDLocation getBDLocationInCoorType(BDLocation location, String coorType) {
        BDLocation out = new BDLocation();
        out.setRadius(location.getRadius());
        out.setDirection(location.getDirection());
        out.setLocType(location.getLocType());
        double lat = location.getLatitude(), lng = location.getLongitude();
        if ("bd09ll2gcj".equals(coorType)) {
            double k = Math.PI * 3000.0 / 180.0;
            double x = lng - 0.0065, y = lat - 0.006;
            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * k);
            double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * k);
            lng = z * Math.cos(theta);
            lat = z * Math.sin(theta);
        }
        out.setLatitude(lat);
        out.setLongitude(lng);
        return out;
    }

    /**
     * Reads only the platform's cached last fix and never asks for a new one. Its coordinates pass
     * on unchanged, whatever coorType the option names. The real client locates afresh and reports
     * in that coordinate type, gcj02 by default.
     */
    private BDLocation lastKnown() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        for (String provider : providers) {
            Location l;
            try {
                l = manager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                l = null;
            }
            if (l != null) {
                BDLocation location = new BDLocation();
                location.setLatitude(l.getLatitude());
                location.setLongitude(l.getLongitude());
                location.setRadius(l.getAccuracy());
                location.setDirection(l.getBearing());
                location.setLocType(LocationManager.GPS_PROVIDER.equals(provider) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
                return location;
            }
        }
        return null;
    }
}
