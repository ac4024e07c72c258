/*
 * Wraps a FuelEstimationContext array that stays null until set; getter and setter pass the same
 * array reference, so edits through either side are shared.
 */
package com.melnebex.sdk.model.postgeneric;

import com.melnebex.sdk.model.postgeneric.context.FuelEstimationContext;

import java.io.Serializable;

public class AdvancedFuelEstimation implements Serializable {

    private FuelEstimationContext[] fuelEstimationContext;


    public FuelEstimationContext[] getFuelEstimationContext() {
        return fuelEstimationContext;
    }

    public void setFuelEstimationContext(FuelEstimationContext[] fuelEstimationContext) {
        this.fuelEstimationContext = fuelEstimationContext;
    }



}
