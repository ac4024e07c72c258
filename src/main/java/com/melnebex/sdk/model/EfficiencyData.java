/*
 * Carries a set of driving-efficiency figures as a plain mutable bean; values go in through
 * setters and come out through getters, with no computation or checks between them.
 */
package com.melnebex.sdk.model;

public class EfficiencyData {

    private double acceleration;
    private double co2;
    private double deceleration;
    private double efficiencyScore;
    /**
     * Stored as an int, so any fractional value must be rounded or cut by the caller before
     * setEnergyClass.
     */
    private int energyClass;
    private double maintain;
    private int recomendedGearbox;
    private double speedMean;

    /**
     * Leaves every number at its default, 0.0 for the doubles and 0 for energyClass and
     * recomendedGearbox, so an unfilled instance cannot be told apart from one holding real zeros.
     */
    public EfficiencyData() {

    }

    public double getAcceleration() {
        return acceleration;
    }

    public double getCo2() {
        return co2;
    }

    public double getDeceleration() {
        return deceleration;
    }

    public double getEfficiencyScore() {
        return efficiencyScore;
    }

    public int getEnergyClass() {
        return energyClass;
    }

    public double getMaintain() {
        return maintain;
    }

    public int getRecomendedGearbox() {
        return recomendedGearbox;
    }

    public double getSpeedMean() {
        return speedMean;
    }

    public void setAcceleration(double acceleration) {
        this.acceleration = acceleration;
    }

    public void setCo2(double co2) {
        this.co2 = co2;
    }

    public void setDeceleration(double deceleration) {
        this.deceleration = deceleration;
    }

    public void setEfficiencyScore(double efficiencyScore) {
        this.efficiencyScore = efficiencyScore;
    }

    public void setEnergyClass(int energyClass) {
        this.energyClass = energyClass;
    }

    public void setMaintain(double maintain) {
        this.maintain = maintain;
    }

    public void setRecomendedGearbox(int recomendedGearbox) {
        this.recomendedGearbox = recomendedGearbox;
    }

    public void setSpeedMean(double speedMean) {
        this.speedMean = speedMean;
    }
}
