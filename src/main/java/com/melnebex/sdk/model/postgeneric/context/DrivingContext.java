/*
 * Serializable base record for one driving context: an int id plus a double distance and duration,
 * stored and returned unchanged. The eco-driving, fuel and safety contexts extend it with their
 * own figures.
 */
package com.melnebex.sdk.model.postgeneric.context;

import java.io.Serializable;

public class DrivingContext implements Serializable {

    private int contextId;
    private double distance;
    private double duration;

    public int getContextId() {
        return contextId;
    }

    public double getDistance() {
        return distance;
    }

    public double getDuration() {
        return duration;
    }

    public void setContextId(int contextId) {
        this.contextId = contextId;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }
}
