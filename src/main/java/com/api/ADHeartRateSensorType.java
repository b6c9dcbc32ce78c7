/*
 * Integer codes for the two heart-rate sensor kinds: hand pulse and belt.
 */
package com.api;

public class ADHeartRateSensorType {
	public final static int HandPulse = 0;
	public final static int HeartRateBelt = 1;
}
