/*
 * Estimates heart rate from the microphone on its own thread. It reads 16-bit mono audio at 8000
 * Hz and waits until a strong sample sets the pulse polarity, then marks strict local peaks of
 * that polarity. Peak positions, counted in samples, go to getSpan, which reduces five intervals
 * to one, and 480000 divided by that interval gives beats per minute. Accepted rates, and 0 after
 * ten seconds with none, are reported to the listener from this thread, which runs until
 * interrupted.
 */
package com.api;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.issc.Bluebit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

class ADHeartRateReader extends Thread {
	private static final String TAG = "ADHeartRateReader";
	private ADHeartRateReaderListener mHeartRateListener = null;
	/**
	 * Sample positions of the most recent peaks, oldest first, at most mSampleCount of them.
	 */
	private ArrayList<Integer> mIntegers = new ArrayList<Integer>();
	private int mLastHeartRate = 0;
	private static final int mSampleCount = 6;
	/**
	 * Last chosen span in samples; 6666 gives 480000 / 6666 = 72 bpm and guides the first choice.
	 */
	private int mLastSpan = 6666 ;
	/**
	 * Number of rates in a row that differ by 35 or more from the last reported rate.
	 */
	private int mBigChangeCount = 0;

	ADHeartRateReader() {

		android.os.Process
				.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

		// The thread starts here, so any rate found before setActionListener is called is dropped.
		start();
	}

	public void setActionListener(
			ADHeartRateReaderListener heartRateListener) {
		this.mHeartRateListener = heartRateListener;
	}

	/**
	 * Works only when there are exactly six positions. From the five intervals it keeps those of
	 * at least 2000 samples, sorts them largest first, drops the largest and the smallest, and
	 * returns the one nearest mLastSpan, or -1. Example: 8000, 8100, 7900, 2500, 16000 leave 8100,
	 * 8000, 7900; the one nearest 6666 is 7900, which is 60 bpm.
	 */
	private int getSpan() {
		int returnSpan = -1;
		if (mIntegers.size() == mSampleCount) {

			int spanDiff = Integer.MAX_VALUE;
			ArrayList<Integer> spans = new ArrayList<Integer>();

			ADLog.d(TAG, "AAA heartRate");
			for (int i = 1; i < mSampleCount; ++i) {
				int span = mIntegers.get(i) - mIntegers.get(i - 1);

				if (span >= 2000) {// heart rate <= 240
					int heartRate = (int) (60000f * 8 / (span / 1f));
					ADLog.d(TAG,
							String.format("BBB heartRate %d span %d",
									heartRate, span));
					spans.add(span);
				}
			}

			ADLog.d(TAG, "CCC heartRate");
			Collections.sort(spans, new Comparator<Integer>() {

				public int compare(Integer o1, Integer o2) {
					return o2 - o1;
				}
			});

			// With fewer than three intervals kept, nothing is left after trimming and the result
			// is -1.
			if( spans.size()>0 ){
				spans.remove(0);
			}
			if( spans.size()>0 ){
				spans.remove(spans.size() - 1);
			}

			for (int i = 0; i < spans.size(); i++) {
				int span = spans.get(i);
				if ( Math.abs(mLastSpan - span ) < spanDiff ) {
					spanDiff = Math.abs(mLastSpan - span);
					returnSpan = span;
				}
			}
			
		}

		if ( returnSpan != -1 ){
			mLastSpan = returnSpan;
		}
		
		return returnSpan;
	}

	/**
	 * Keeps a sliding window of the newest six positions.
	 */
	private void addAxis(int axix) {
		mIntegers.add(axix);

		if (mIntegers.size() > mSampleCount) {
			mIntegers.remove(0);
		}
	}

	@Override
	public void run() {

		int buff_size;
		AudioRecord recorder = null;
		short[] buffer = null;
		boolean isAxis;

		try {

			buff_size = AudioRecord.getMinBufferSize(8000,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
					buff_size * 10);

			// An uninitialized recorder ends the thread; the finally block still releases it.
			if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED)
				return;

			recorder.startRecording();

			buffer = new short[buff_size];
			int size;
			int i;
			int index = 1;
			int absBuffer = 0;
			int axis;
			int limit = 0;
			boolean getLimitValue = false;
			long lastUpateTime = System.currentTimeMillis();
			while (!this.isInterrupted()) {
				size = recorder.read(buffer, 0, buffer.length);
				if (size > 0) {
					// The peak test needs three samples on each side, so the first and last three
					// samples of each read are never checked.
					for (i = 3; i < size - 3; i++) {
						axis = buffer[i];
						absBuffer = Math.abs(axis);

						// get limit value to compute the peak
						if (absBuffer > Math.abs(limit) && absBuffer < 30000) {
							limit = axis;
						}

						// index counts samples, so every 24000 samples (3 s at 8000 Hz) the
						// polarity is fixed, once only, if limit has passed 15000. Until then no
						// peak is marked.
						if (!getLimitValue && index % (3000 * 8) == 0) {
							if (Math.abs(limit) > 15000) {
								getLimitValue = true;
								ADLog.d(TAG,
										String.format("limitValue %d", limit));
							}
						}

						// For a quiet sample: after a rate has been reported, ten seconds without
						// an in-range rate reset it to 0 and report 0.
						if (absBuffer < 15000) {
							if( mLastHeartRate != 0 ){
								long currentTime = System.currentTimeMillis();
								if( currentTime - lastUpateTime >= 10000){
									mLastHeartRate = 0;
									if (mHeartRateListener != null) {
										mHeartRateListener
												.onUpdateHeartRate(mLastHeartRate);
									}
								}
							}
						} else {
							isAxis = false;
							if (getLimitValue) {
								if (limit > 0) {
									// A peak must rise strictly over the three samples before it
									// and fall strictly over the three after it; for negative
									// polarity the reverse holds.
									if (buffer[i - 3] < buffer[i - 2]
											&& buffer[i - 2] < buffer[i - 1]
											&& buffer[i - 1] < axis
											&& axis > buffer[i + 1]
											&& buffer[i + 1] > buffer[i + 2]
											&& buffer[i + 2] > buffer[i + 3]) {
										isAxis = true;
									}
								} else {
									if (buffer[i - 3] > buffer[i - 2]
											&& buffer[i - 2] > buffer[i - 1]
											&& buffer[i - 1] > axis
											&& axis < buffer[i + 1]
											&& buffer[i + 1] < buffer[i + 2]
											&& buffer[i + 2] < buffer[i + 3]) {
										isAxis = true;
									}
								}
							}

							if (isAxis) {
								
								// When a span is found, positions restart at 1 with an empty
								// history, so the next rate needs six new peaks.
								int span = getSpan();
								if ( span !=-1 ){
									mIntegers.clear();
									index = 1;									
								}
								addAxis(index);

								// a span of -1 gives a negative rate and is skipped
								int heartRate = (int) (60000f * 8 / (span / 1f));
								// The rate is 480000 divided by the span, so 8000 samples (one
								// second) give 60 bpm.
								if (heartRate >= 30 && heartRate < 240 ) {
									int heartRageDiff = 0;
									if (mLastHeartRate != 0) {
										heartRageDiff = Math
												.abs(heartRate - mLastHeartRate);
									}
									
									// The first jump of 35 or more is held back; a second such
									// jump in a row resets the count to 0 and is reported.
									// Example: after 70, a rate of 110 is held back, then 112 is
									// reported.
									if ( heartRageDiff >= 35 ){ 
										++mBigChangeCount;
									} else {
										mBigChangeCount = 0;
									}
									
									if ( mBigChangeCount >= 2 ){
										mBigChangeCount = 0;
									}
									
									// Updated even when a rate is held back, so it also delays the
									// reset to 0.
									lastUpateTime = System.currentTimeMillis();
									
									if (  mBigChangeCount==0 ) {
										mLastHeartRate = heartRate;
										if (mHeartRateListener != null) {
											ADLog.d(TAG,
													String.format("heartRate %d",
															mLastHeartRate));
											mHeartRateListener
													.onUpdateHeartRate(mLastHeartRate);
										}
									}
								}
							}
						}

						index++;
						// Keeps the sample counter from overflowing by restarting positions and
						// history.
						if (index == Integer.MAX_VALUE) {
							mIntegers.clear();
							index = 1;
						}
					}
				}
			}

		} catch (Exception e) {
			// Any exception ends the thread after its text is passed to Bluebit.writeToFile.
			Bluebit.writeToFile(e.toString(), null);
		} finally {
			if (recorder != null) {
				// stop is called only on an initialized recorder; release always runs.
				if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
					recorder.stop();
				}

				recorder.release();
			}
		}
	}

}
