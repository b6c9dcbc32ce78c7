/*
 * Adds the race layer to the spinning-bike route screen once the parent's onCreate has built mMap.
 * If startRace accepts, the room's route id and name are copied over and the route is searched
 * with the markers as they stand. Each UpdateUI then publishes mDistance in
 * GamepadSocketServer.memberDistance and saves the finish place once it is known, and onDestroy
 * stops the layer.
 */
package quaveza.giant.com.fit_hi_way_tv.baidu;

import android.os.Bundle;

import quaveza.giant.com.fit_hi_way_tv.GamepadSocketServer;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * The spinning bike's race on a Baidu map (the room starts it for map type 1): the spinning bike's
 * route ride on the room's route, started by the countdown, with the room's members from the relay
 * on the map and on their bars, and the rider's distance sent to the relay.
 */
public class ADGymCenterBaiduMapActivityIBF extends ADGymCenterBaiduMapActivityIB {
    ADRaceLayer race;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The overrides read the screen's fields on every call, so a path found after the race
        // starts is still used.
        race = new ADRaceLayer(this, mMap) {
            @Override
            List<LatLng> path() {
                return mPath;
            }

            @Override
            float targetDistance() {
                return mTargetDistance;
            }
        };
        // The route is searched as after the long presses that set its start and end.
        if (race.startRace(kMarkers)) {
            mpsid = race.mpsid;
            mpsSubject = race.mpsSubject;
            getDirectionPath();
        }
    }

    @Override
    void UpdateUI() {
        super.UpdateUI();
        GamepadSocketServer.memberDistance = mDistance;
        race.keepPlace();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        race.stop();
    }
}
