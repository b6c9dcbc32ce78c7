/*
 * Converts between a count of seconds and minute and second fields; the constructors and sub() all
 * go through total seconds.
 */
package com.cynovia.cyapi;

import java.util.ArrayList;
import java.util.List;

/**
 * A time of minutes and seconds.
 */
public class ADMinSec {
	public int minute;
	public int second;

	public ADMinSec(int min, int sec) {
		// Seconds over 59 carry into minutes: (1, 75) is 135 s, stored as 2:15.
		this(min * 60 + sec);
	}

	public ADMinSec(int seconds) {
		minute = seconds / 60;
		second = seconds % 60;
	}

	public void sub(int min, int sec) {
		int s = toSeconds() - (min * 60 + sec);
		minute = s / 60;
		second = s % 60;
	}

	public int toSeconds() {
		return minute * 60 + second;
	}

	@Override
	public String toString() {
		return String.format("%02d:%02d", minute, second);
	}

	/** Divides a time into parts of whole seconds; the first parts take the seconds left over. */
	public static List<ADMinSec> divInto(int min, int sec, int parts) {
		int total = min * 60 + sec;
		List<ADMinSec> l = new ArrayList<ADMinSec>();
		for (int i = 0; i < parts; i++) {
			// Example: 10 min 7 s in 3 parts is 607 s, split as 203, 202 and 202 s (3:23, 3:22,
			// 3:22). Zero parts gives an empty list.
			l.add(new ADMinSec(total / parts + (i < total % parts ? 1 : 0)));
		}
		return l;
	}
}
