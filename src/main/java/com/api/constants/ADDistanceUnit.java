/*
 * Integer codes for the distance unit, with Km as 0 and Ml as 1.
 */
package com.api.constants;

public class ADDistanceUnit {
    public static final int Km = 0;
    public static final int Ml = 1;
}
