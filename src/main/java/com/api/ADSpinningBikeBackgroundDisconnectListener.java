/*
 * A single callback signalling that the spinning bike disconnected in the background.
 */
package com.api;

public interface ADSpinningBikeBackgroundDisconnectListener {
	public void onSpinningBikeBackgroundDisconnect();
}
