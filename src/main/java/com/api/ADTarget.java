/*
 * Holds a workout target (distance and its unit, minutes, calories, pulse) that can be converted
 * to and from a Bundle. toBundle stores each field under its own name plus a "name" key holding
 * the class name, and parse checks that key before reading the fields.
 */
package com.api;

import android.os.Bundle;

public class ADTarget implements Cloneable {
	int mDistanceUnit;
	int mMinute;
	float mDistance;
	int mCalories;
	int mPulse;

	public int getDistanceUnit() {
		return mDistanceUnit;
	}

	public int getMinute() {
		return mMinute;
	}

	public float getDistance() {
		return mDistance;
	}

	public int getCalories() {
		return mCalories;
	}

	public int getPulse() {
		return mPulse;
	}

	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("name", ADTarget.class.getName());
		bundle.putInt("mDistanceUnit", mDistanceUnit);
		bundle.putInt("mMinute", mMinute);
		bundle.putFloat("mDistance", mDistance);
		bundle.putInt("mCalories", mCalories);
		bundle.putInt("mPulse", mPulse);
		return bundle;
	}

	/**
	 * Returns null for a null or empty bundle, or for a missing or foreign name. A missing field
	 * reads as 0.
	 */
	public static ADTarget parse(Bundle bundle) {
		if (bundle != null && !bundle.isEmpty()) {
			String name = bundle.getString("name");
			// The class-name tag is compared without regard to case.
			if (name != null && name.equalsIgnoreCase(ADTarget.class.getName())) {
				ADTarget target = new ADTarget();

				target.mDistanceUnit = bundle.getInt("mDistanceUnit", 0);
				target.mMinute = bundle.getInt("mMinute", 0);
				target.mDistance = bundle.getFloat("mDistance", 0);
				target.mCalories = bundle.getInt("mCalories", 0);
				target.mPulse = bundle.getInt("mPulse", 0);

				return target;
			}
		}

		return null;
	}

	/**
	 * Object.clone copies each field; all of them are primitives, so the copy shares no state with
	 * the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
