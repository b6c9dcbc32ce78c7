/*
 * Holds one shared set of live workout readings and session targets, all in static fields, so
 * every ADSportData instance and every caller reads and writes the same data. toBundle and parse
 * move the ten m-prefixed readings through an Android Bundle. The static helpers turn elapsed
 * time, distance and calories into either totals or amounts left against a target. clear and
 * clearForReconnect each reset a different subset of the state.
 */
package com.cynovia.cyapi;

import android.os.Bundle;

import com.dd.plist.NSDictionary;

import java.util.Date;

public class ADSportData implements Cloneable
{
    /**
     * The m-prefixed values are the only ones the instance getters, toBundle and parse touch.
     */
    public static int mMinute;
    public static int mSecond;
    public static float mSpeed;
    public static int mSpeedRpm;
    public static int mCrankRpm;
    public static float mDistance;
    public static int mCalories;
    public static int mPulse;

    public static float mWheel;
    public static float mGearRatio;

    public static boolean bStatusChanged;
    public static int     Incline;
    public static double  Speed;
    public static double  Stroke = 0.0;
    public static int     Rpm;
    public static int     MaxLoad = 1;
    public static int     Load;
    public static int     TimeMinute = 0;
    public static int     TimeSecond = 0;
    public static double  Watt;
    public static int     Calories;
    public static int     MinIncline = 0;
    public static int     InclineMode = 0;
    public static int     MaxIncline = 0;
    public static double  TotalDistance = 1.0;
    public static int     Pulse;
    public static double  Distance;
    public static double  MinSpeed;
    public static double  MaxSpeed;
    public static int     CryptValue = 0;
    public static int     SPM;
    public static int     Time500Minute;
    public static int     Time500Second;
    public static String  ClientID;
    public static String  Warning;
    public static String  Status;
    public static int     StatusRest;
    public static int     StatusAction;
    public static int     StatusIR;
    public static String  DistanceType;

    public static Date StartTime = null;
    public static NSDictionary ProgramDict = null;
    public static int TargetTime = 0;
    public static float TargetDistance = 0.0f;
    public static float TargetCalories = 0.0f;
    public static int TargetHr = 0;
    public static boolean bShowDebugWindow = false;
    public static Class<?> NextView = null;

    /**
     * Training type codes run from 0 for quick start to 7, each an offset from
     * TrainingTypeQuickStart; TrainingType starts at quick start, and clear sets it back to quick
     * start.
     */
    public static int TrainingTypeQuickStart = 0;
    public static int TrainingTypeProgram = TrainingTypeQuickStart + 1;
    public static int TrainingTypeManual = TrainingTypeQuickStart + 2;
    public static int TrainingTypeUserProgram = TrainingTypeQuickStart + 3;
    public static int TrainingTypeHrc = TrainingTypeQuickStart + 4;
    public static int TrainingTypeIRoute = TrainingTypeQuickStart + 5;
    public static int TrainingTypeIRouteFavorite = TrainingTypeQuickStart + 6;
    public static int TrainingTypeIRouteMMF = TrainingTypeQuickStart + 7;
    public static int TrainingType = TrainingTypeQuickStart;
    public static String MeterID = "";

    /**
     * These instance getters read static fields, so any two instances return the same values.
     */
    public int getMinute() { return mMinute; }
    public int getSecond() { return mSecond; }
    public float getSpeed() { return mSpeed; }
    public int getSpeedRpm() { return mSpeedRpm; }
    public int getCrankRpm() { return mCrankRpm; }
    public float getDistance() { return mDistance; }
    public int getCalories() { return mCalories; }
    public int getPulse() { return mPulse; }
    public float getWheel() { return mWheel; }
    public float getGearRatio() { return mGearRatio; }

    public Bundle toBundle()
    {
        Bundle b = new Bundle();
        // parse checks this class-name tag before reading anything else, so a bundle without it or
        // with another class name yields null.
        b.putString("name", ADSportData.class.getName());
        b.putInt("mMinute",mMinute);
        b.putInt("mSecond",mSecond);
        b.putFloat("mSpeed",mSpeed);
        b.putInt("mSpeedRpm",mSpeedRpm);
        b.putInt("mCrankRpm",mCrankRpm);
        b.putFloat("mDistance",mDistance);
        b.putInt("mCalories",mCalories);
        b.putInt("mPulse",mPulse);
        b.putFloat("mWheel",mWheel);
        b.putFloat("mGearRatio",mGearRatio);

        return b;
    }

    /**
     * Returns null for a null or empty bundle or a missing or foreign "name".
     */
    public static ADSportData parse(Bundle b)
    {
        if(b != null && !b.isEmpty())
        {
            String name = b.getString("name");
            if (name != null && name.equalsIgnoreCase(ADSportData.class.getName()))
            {
                // Assignments through info land on the static fields, so parsing updates the
                // shared state for every reader, not only the returned object; any missing key
                // becomes 0.
                ADSportData info = new ADSportData();
                info.mMinute = b.getInt("mMinute", 0);
                info.mSecond = b.getInt("mSecond", 0);
                info.mSpeed = b.getFloat("mSpeed", 0.0f);
                info.mSpeedRpm = b.getInt("mSpeedRpm", 0);
                info.mCrankRpm = b.getInt("mCrankRpm", 0);
                info.mDistance = b.getFloat("mDistance", 0.0f);
                info.mCalories = b.getInt("mCalories", 0);
                info.mPulse = b.getInt("mPulse", 0);
                info.mWheel = b.getFloat("mWheel", 0.0f);
                info.mGearRatio = b.getFloat("mGearRatio", 0.0f);

                return info;
            }
        }

        return null;
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        // The shallow copy has no instance fields of its own, so it reads the same static values
        // as the original.
        ADSportData cloned = (ADSportData) super.clone();
        return cloned;
    }

    /**
     * Resets the session targets and program selection; TotalDistance goes back to 1.0 rather than
     * 0, and live readings such as Distance and Calories are left as they are.
     */
    public static void clear()
    {
        ProgramDict = null;
        TargetTime = 0;
        TargetDistance = 0.0f;
        TargetCalories = 0.0f;
        TargetHr = 0;
        TotalDistance = 1.0;
        NextView = null;
        StartTime = null;
        TrainingType = TrainingTypeQuickStart;
    }

    /**
     * Resets only the incline and speed limits and the incline mode, leaving targets and live
     * readings intact.
     */
    public static void clearForReconnect()
    {
        MinIncline = 0;
        MinSpeed = 0.0;
        InclineMode = 0;
        MaxIncline = 0;
        MaxSpeed = 0.0;
    }


    public static int getFinalSeconds()
    {
        // With a time target, the result comes from an ADMinSec built from TargetTime minutes and
        // 0 seconds, minus the elapsed minutes and seconds, converted to seconds.
        if(TargetTime > 0)
        {
            ADMinSec minsec = new ADMinSec(TargetTime, 0);
            minsec.sub(TimeMinute, TimeSecond);
            return minsec.toSeconds();
        }

        // Without a target the elapsed time is returned, e.g. 12 min 30 s gives 750.
        return TimeMinute*60 + TimeSecond;
    }

    public static String getFinalTime()
    {
        ADMinSec minsec = new ADMinSec(ADSportData.getFinalSeconds());
        return minsec.toString();
    }

    public static float getFloatDistance()
    {
        // With a target this is the distance left, e.g. target 5.0 and Distance 1.25 gives 3.75;
        // it turns negative once Distance passes the target.
        if(TargetDistance > 0.0f)
            return (float)(TargetDistance - ADSportData.Distance);

        return (float)ADSportData.Distance;
    }

    public static String getFinalDistance()
    {
        // Two decimals in the default locale, so the separator may be a comma.
        String v = String.format("%.2f", ADSportData.getFloatDistance());
        return v;
    }

    public static float getFloatCalories()
    {
        // Same countdown rule as distance: target 300.5 with 120 burned gives 180.5.
        if(TargetCalories > 0.0f)
            return TargetCalories - ADSportData.Calories;

        return ADSportData.Calories;
    }

    public static String getFinalCalories()
    {
        // The cast truncates toward zero before formatting, so 180.5 prints as 180.
        String v =String.format("%d", (int)ADSportData.getFloatCalories());
        return v;
    }

    public static  double getFloatAvgSpeed(){

        // Hours taken from getFinalSeconds, so with a time target this is the time left, not the
        // time spent.
        double tmf = ADSportData.getFinalSeconds()/(3600.0);
        // Under 0.001 h (3.6 s) it returns 0 instead of dividing by a near-zero time.
        if(tmf < 0.001)
            return 0.0;

        double s = (double)ADSportData.Distance;
        if(ADSportData.TargetDistance > 0.0f)
            s = (double)(ADSportData.TargetDistance - ADSportData.Distance);

        // E.g. 1800 s gives 0.5 h, and a distance of 6.0 gives 12.0; with a distance target the
        // numerator is the distance left, as in getFloatDistance.
        return   s/tmf;
    }

    public static   String getAvgSpeed(){

        // One decimal in the default locale, so the separator may be a comma.
        return String.format("%.1f", ADSportData.getFloatAvgSpeed());
    }
}
