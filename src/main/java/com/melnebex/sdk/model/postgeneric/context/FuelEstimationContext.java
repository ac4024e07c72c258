/*
 * Extends the driving context with four double results: CO2 emission, CO2 mass, fuel consumption
 * and fuel volume. They are stored as given and returned unchanged, with no conversion or checks.
 * The inherited id, distance and duration describe the span these figures belong to.
 */
package com.melnebex.sdk.model.postgeneric.context;

import java.io.Serializable;

public class FuelEstimationContext extends DrivingContext implements Serializable {

    private double co2Emission;
    private double co2Mass;
    private double fuelConsumption;
    private double fuelVolume;

    public double getCo2Emission() {
        return co2Emission;
    }

    public double getCo2Mass() {
        return co2Mass;
    }

    public double getFuelConsumption() {
        return fuelConsumption;
    }

    public double getFuelVolume() {
        return fuelVolume;
    }

    public void setCo2Emission(double co2Emission) {
        this.co2Emission = co2Emission;
    }

    public void setCo2Mass(double co2Mass) {
        this.co2Mass = co2Mass;
    }

    public void setFuelConsumption(double fuelConsumption) {
        this.fuelConsumption = fuelConsumption;
    }

    public void setFuelVolume(double fuelVolume) {
        this.fuelVolume = fuelVolume;
    }
}
