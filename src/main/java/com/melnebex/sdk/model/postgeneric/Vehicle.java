/*
 * Serializable set of vehicle parameters (three floats and four ints) read and written through
 * plain accessors with no checks. The static getDefaultVehicule factory fills six of them from the
 * class constants. startTrip substitutes that default profile when its vehicle argument is null.
 */
package com.melnebex.sdk.model.postgeneric;

import java.io.Serializable;

public class Vehicle implements Serializable {

    /**
     * The defaults are doubles but the fields are floats, so the factory narrows each with a cast;
     * 1400.0, 150.0 and 4.5 each fit a float exactly, so no precision is lost.
     */
    public static final double defaultcarMass = 1400.0;
    public static final double defaultcarPower = 150.0;
    public static final double defaultconso = 4.5;

    public static final int defaultcarTypeIndex = 1;
    public static final int defaultcarEngineIndex = 1;
    public static final int defaultcarGearBoxIndex = 2;

    /**
     * Builds a new instance on every call, so a caller can change its copy without affecting
     * others; carAutoGearboxNumber is never set here and stays 0.
     */
    public static Vehicle getDefaultVehicule() {
        Vehicle vehicle = new Vehicle();
        vehicle.setCarConsumption((float) defaultconso);
        vehicle.setCarEngineIndex(defaultcarEngineIndex);
        vehicle.setCarGearboxIndex(defaultcarGearBoxIndex);
        vehicle.setCarMass((float) defaultcarMass);
        vehicle.setCarPower((float) defaultcarPower);
        vehicle.setCarTypeIndex(defaultcarTypeIndex);
        return vehicle;
    }

    private float carConsumption;
    private float carMass;
    private float carPower;
    private int carAutoGearboxNumber;
    private int carGearboxIndex;
    private int carEngineIndex;
    private int carTypeIndex;

    public int getCarAutoGearboxNumber() {
        return carAutoGearboxNumber;
    }

    public float getCarConsumption() {
        return carConsumption;
    }

    public int getCarEngineIndex() {
        return carEngineIndex;
    }

    public int getCarGearboxIndex() {
        return carGearboxIndex;
    }

    public float getCarMass() {
        return carMass;
    }

    public float getCarPower() {
        return carPower;
    }

    public int getCarTypeIndex() {
        return carTypeIndex;
    }

    public void setCarAutoGearboxNumber(int carAutoGearboxNumber) {
        this.carAutoGearboxNumber = carAutoGearboxNumber;
    }

    public void setCarConsumption(float carConsumption) {
        this.carConsumption = carConsumption;
    }

    public void setCarEngineIndex(int carEngineIndex) {
        this.carEngineIndex = carEngineIndex;
    }

    public void setCarGearboxIndex(int carGearboxIndex) {
        this.carGearboxIndex = carGearboxIndex;
    }

    public void setCarMass(float carMass) {
        this.carMass = carMass;
    }

    public void setCarPower(float carPower) {
        this.carPower = carPower;
    }

    public void setCarTypeIndex(int carTypeIndex) {
        this.carTypeIndex = carTypeIndex;
    }
}
