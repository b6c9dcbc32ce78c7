/*
 * Integer codes for a spinning bike's connection state, numbered 0 through 5 from NotOpen to
 * IdError.
 */
package com.api.constants;

public class ADSpinningBikeConnectionStatus {
    public static final int NotOpen = 0;
    public static final int Opening = 1;
    public static final int Open = 2;
    public static final int Closed = 3;
    public static final int Error = 4;
    public static final int IdError = 5;
}
