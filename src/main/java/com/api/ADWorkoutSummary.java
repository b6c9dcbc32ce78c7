/*
 * Holds one workout's totals and start and end times, and converts them to and from an Android
 * Bundle. toBundle stores each field under its field name, plus a "name" key holding this class's
 * full name. parse checks that key before reading the fields back, so a bundle made by toBundle
 * parses into a summary with the same values.
 */
package com.api;

import android.os.Bundle;

import java.util.Date;

public class ADWorkoutSummary {
    int mDistanceUnit;
    int mMinute;
    int mSecond;
    float mDistance;
    int mCalories;
    float mAverageSpeed;
    Date mStartTime;
    Date mEndTime;

    public int getDistanceUnit() {
        return mDistanceUnit;
    }

    public int getMinute() {
        return mMinute;
    }

    public int getSecond() {
        return mSecond;
    }

    public float getDistance() {
        return mDistance;
    }

    public int getCalories() {
        return mCalories;
    }

    public float getAverageSpeed() {
        return mAverageSpeed;
    }

    public Date getStartTime() {
        // Returns a copy, so changing the returned Date leaves the stored start time untouched;
        // getEndTime does the same for the end time.
        return (Date)mStartTime.clone();
    }

    public Date getEndTime() {
        return (Date)mEndTime.clone();
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("name", ADWorkoutSummary.class.getName());
        bundle.putInt("mDistanceUnit", this.mDistanceUnit);
        bundle.putInt("mMinute", this.mMinute);
        bundle.putInt("mSecond", this.mSecond);
        bundle.putFloat("mDistance", this.mDistance);
        bundle.putInt("mCalories", this.mCalories);
        bundle.putFloat("mAverageSpeed", this.mAverageSpeed);
        bundle.putSerializable("mStartTime", this.mStartTime);
        bundle.putSerializable("mEndTime", this.mEndTime);
        return bundle;
    }

    public static ADWorkoutSummary parse(Bundle bundle) {
        // A null or empty bundle yields null instead of a summary. So does one whose "name" is
        // missing or differs from this class's name, ignoring case.
        if (bundle != null && !bundle.isEmpty()) {
            String value = bundle.getString("name");
            if (value != null && value.equalsIgnoreCase(ADWorkoutSummary.class.getName())) {
                ADWorkoutSummary summary = new ADWorkoutSummary();
                // Missing numeric keys fall back to 0, so a bundle holding only the name key
                // parses to an all-zero summary with null times.
                summary.mDistanceUnit = bundle.getInt("mDistanceUnit", 0);
                summary.mMinute = bundle.getInt("mMinute", 0);
                summary.mSecond = bundle.getInt("mSecond", 0);
                summary.mDistance = bundle.getFloat("mDistance", 0);
                summary.mCalories = bundle.getInt("mCalories", 0);
                summary.mAverageSpeed = bundle.getFloat("mAverageSpeed", 0);
                summary.mStartTime = (Date)bundle.getSerializable("mStartTime");
                summary.mEndTime = (Date)bundle.getSerializable("mEndTime");
                return summary;
            }
        }

        return null;
    }
}
