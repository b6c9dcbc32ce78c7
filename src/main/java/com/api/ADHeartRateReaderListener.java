/*
 * Callback that receives each rate ADHeartRateReader reports, where 0 means the rate was reset.
 */
package com.api;

interface ADHeartRateReaderListener {
	public void onUpdateHeartRate(int heartRate);
}
