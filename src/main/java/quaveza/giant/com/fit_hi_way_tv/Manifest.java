/*
 * Holds permission name constants under the app's package, one for cloud-to-device messages and
 * one for receiving maps.
 */
package quaveza.giant.com.fit_hi_way_tv;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "quaveza.giant.com.fit_hi_way_tv.permission.C2D_MESSAGE";
        /**  Permission to handle maps receive */
        public static final String MAPS_RECEIVE = "quaveza.giant.com.fit_hi_way_tv.permission.MAPS_RECEIVE";
    }
}
