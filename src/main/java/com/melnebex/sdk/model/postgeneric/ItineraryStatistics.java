/*
 * Holds summary numbers for one trip: distance, durations, percentages of driving and idling, mean
 * speed, an int count and total trip duration, each stored as given.
 */
package com.melnebex.sdk.model.postgeneric;

import java.io.Serializable;

/**
 * With no declared constructor, every float starts at 0.0f and subdispNb at 0.
 */
public class ItineraryStatistics implements Serializable {

    private float distance;
    private float drivingDuration;
    /**
     * Nothing here derives the percentages from the durations or checks that they agree; for
     * example, a drivingDuration of 300 and a tripDuration of 600 leave drivingPercentage at
     * whatever value was last set, not 50.
     */
    private float drivingPercentage;
    private float idlingDuration;
    private float idlingPercentage;
    private float speedMean;
    private int subdispNb;
    private float tripDuration;


    public float getDistance() {
        return distance;
    }

    public float getDrivingDuration() {
        return drivingDuration;
    }

    public float getDrivingPercentage() {
        return drivingPercentage;
    }

    public float getIdlingDuration() {
        return idlingDuration;
    }

    public float getIdlingPercentage() {
        return idlingPercentage;
    }

    public float getSpeedMean() {
        return speedMean;
    }

    public int getSubdispNb() {
        return subdispNb;
    }

    public float getTripDuration() {
        return tripDuration;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDrivingDuration(float drivingDuration) {
        this.drivingDuration = drivingDuration;
    }

    public void setDrivingPercentage(float drivingPercentage) {
        this.drivingPercentage = drivingPercentage;
    }

    public void setIdlingDuration(float idlingDuration) {
        this.idlingDuration = idlingDuration;
    }

    public void setIdlingPercentage(float idlingPercentage) {
        this.idlingPercentage = idlingPercentage;
    }

    public void setSpeedMean(float speedMean) {
        this.speedMean = speedMean;
    }

    public void setSubdispNb(int subdispNb) {
        this.subdispNb = subdispNb;
    }

    public void setTripDuration(float tripDuration) {
        this.tripDuration = tripDuration;
    }
}
