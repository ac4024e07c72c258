/*
 * Holds fuel and CO2 figures for a trip, split into overall and idle values, plus an engine
 * temperature flag; each field is a plain value set and read back unchanged.
 */
package com.melnebex.sdk.model.postgeneric;

import java.io.Serializable;

/**
 * No constructor is declared, so all numbers start at zero and engineTempStatus at false until
 * set.
 */
public class FuelEstimation implements Serializable {

    private float co2Emission;
    private float co2Mass;
    /**
     * coldFuelVolume is the only double here; the other quantities are float, so mixing them in
     * arithmetic widens the floats to double without regaining lost precision.
     */
    private double coldFuelVolume;
    private boolean engineTempStatus;
    private float fuelConsumption;
    private float fuelVolume;
    private float idleCo2Emission;
    private float idleCo2Mass;
    private float idleFuelConsumption;
    /**
     * Whatever scale the caller uses, 0 to 1 or 0 to 100, is stored as given; nothing here
     * converts or bounds it.
     */
    private float idleFuelPercentage;
    private float idleFuelVolume;


    public float getCo2Emission() {
        return co2Emission;
    }

    public float getCo2Mass() {
        return co2Mass;
    }

    public double getColdFuelVolume() {
        return coldFuelVolume;
    }

    public float getFuelConsumption() {
        return fuelConsumption;
    }

    public float getFuelVolume() {
        return fuelVolume;
    }

    public float getIdleCo2Emission() {
        return idleCo2Emission;
    }

    public float getIdleCo2Mass() {
        return idleCo2Mass;
    }

    public float getIdleFuelConsumption() {
        return idleFuelConsumption;
    }

    public float getIdleFuelPercentage() {
        return idleFuelPercentage;
    }

    public float getIdleFuelVolume() {
        return idleFuelVolume;
    }

    /**
     * The getter uses the is prefix rather than get, the JavaBeans form for a boolean property
     * named engineTempStatus.
     */
    public boolean isEngineTempStatus() {
        return engineTempStatus;
    }

    public void setCo2Emission(float co2Emission) {
        this.co2Emission = co2Emission;
    }

    public void setCo2Mass(float co2Mass) {
        this.co2Mass = co2Mass;
    }

    public void setColdFuelVolume(double coldFuelVolume) {
        this.coldFuelVolume = coldFuelVolume;
    }

    public void setEngineTempStatus(boolean engineTempStatus) {
        this.engineTempStatus = engineTempStatus;
    }

    public void setFuelConsumption(float fuelConsumption) {
        this.fuelConsumption = fuelConsumption;
    }

    public void setFuelVolume(float fuelVolume) {
        this.fuelVolume = fuelVolume;
    }

    public void setIdleCo2Emission(float idleCo2Emission) {
        this.idleCo2Emission = idleCo2Emission;
    }

    public void setIdleCo2Mass(float idleCo2Mass) {
        this.idleCo2Mass = idleCo2Mass;
    }

    public void setIdleFuelConsumption(float idleFuelConsumption) {
        this.idleFuelConsumption = idleFuelConsumption;
    }

    public void setIdleFuelPercentage(float idleFuelPercentage) {
        this.idleFuelPercentage = idleFuelPercentage;
    }

    public void setIdleFuelVolume(float idleFuelVolume) {
        this.idleFuelVolume = idleFuelVolume;
    }
}
