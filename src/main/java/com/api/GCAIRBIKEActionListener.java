/*
 * Callbacks a client implements to learn of an air bike's connection and run status, heart-rate
 * mode changes, received logo and sport data, and target-crossing events.
 */
package com.api;

import com.cynovia.cyapi.ADSportData;

public interface GCAIRBIKEActionListener {
    public void onAIRBIKEConnectionStatusChanged(int status);
    public void onAIRBIKEStatusChanged(int status);
    public void onAIRBIKEHeartRateModeEnableChange(boolean enable);
    public void onAIRBIKEDidReceiveLogo(int logoData);
    public void onAIRBIKEDidReceiveSportData(ADSportData data);
    public void onAIRBIKEPlusExceedTarget();
    public void onAIRBIKEPlusLowerThanTarget();
    public void onAIRBIKEPlusExceedTargetMinus10();
    public void onAIRBIKEPlusLowerThanTargetMinus10();

}
