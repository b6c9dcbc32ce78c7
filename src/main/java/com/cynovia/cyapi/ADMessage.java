/*
 * Plain holder whose public fields the send queue reads and changes directly; it has no logic of
 * its own.
 */
package com.cynovia.cyapi;

/**
 * One frame in ADiRunningFunction's send queue, with the time it was sent and how often it may
 * still be resent when no reply comes.
 */
public class ADMessage {
	public byte[] message;
	public long timestamp = 0;
	public boolean needsResend = true;
	/**
	 * Starts at three remaining resends.
	 */
	public int resendCounter = 3;
	/** Removed by any reply (sport data polling), so it never stalls the queue. */
	public boolean alwaysDrop = false;

	public ADMessage(byte[] message) {
		this.message = message;
	}
}
