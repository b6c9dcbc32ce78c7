package quaveza.giant.com.fit_hi_way_tv.AIRBIKE;

import quaveza.giant.com.fit_hi_way_tv.Activity_sportresult_mapmode;

/**
 * Result screen of the air bike workouts: the route result screen, which already grades and
 * uploads the air bike (metertype 4), started without a route.
 */
public class Activity_sportresult_airbike extends Activity_sportresult_mapmode {
}
