// Stand-in for the Baidu Maps SDK's DrivingRouteLine: a driving route made of steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    public static class DrivingStep extends RouteStep {
        DrivingStep(List<LatLng> wayPoints, int distance) {
            this.wayPoints = wayPoints;
            this.distance = distance;
        }
    }

    DrivingRouteLine(List<DrivingStep> steps, int distance, LatLng start, LatLng end) {
        this.steps = steps;
        this.distance = distance;
        this.starting = new RouteNode(start);
        this.terminal = new RouteNode(end);
    }
}
