/*
 * Integer codes for the bike's run state: Stop 0, Start 1, Pause 2.
 */
package com.api.constants;

public class ADSpinningBikeStatus {
    public static final int Stop = 0;
    public static final int Start = 1;
    public static final int Pause = 2;
}
