/*
 * Callbacks a spinning-bike client implements to receive connection status, logo type, status ids,
 * sport data, heart-rate mode changes, and four notices related to a target.
 */
package com.api;

import com.cynovia.cyapi.ADSportData;

public interface ADSpinningBikeActionListener {
    public void onSpinningBikeConnectionStatusChanged(int i);

    public void onSpinningBikeDidReceiveLogo(int type);

    public void onSpinningBikeStatusChanged(int newStatusId);
    
    public void onSpinningBikePlusExceedTarget();
    public void onSpinningBikePlusLowerThanTarget();
    public void onSpinningBikePlusExceedTargetMinus10();
    public void onSpinningBikePlusLowerThanTargetMinus10();

    public void onSpinningBikeDidReceiveSportData(ADSportData data);
	
    public void onSpinningBikeHeartRateModeEnableChange(boolean enable);
}
