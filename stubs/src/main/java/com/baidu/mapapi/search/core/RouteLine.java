// Stand-in for the Baidu Maps SDK's RouteLine: a planned route, its steps and length in metres.
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {
    protected List<T> steps;
    protected int distance;
    protected RouteNode starting;
    protected RouteNode terminal;

    public List<T> getAllStep() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }
}
