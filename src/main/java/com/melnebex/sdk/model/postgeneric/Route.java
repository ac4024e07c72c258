/*
 * Stores a whole route as ten parallel lists of Double, one per measured quantity from GPS and
 * from the vehicle, with each list set and read as a whole.
 */
package com.melnebex.sdk.model.postgeneric;

import java.io.Serializable;
import java.util.List;

/**
 * Nothing here keeps the lists the same length; code that reads them together by a shared index
 * must check each size first, or a shorter list throws IndexOutOfBoundsException.
 */
public class Route implements Serializable {

    /**
     * Elements are boxed Double, so a list may hold null entries, and unboxing one to double
     * throws NullPointerException.
     */
    private List<Double> gpsAccuracy;
    private List<Double> gpsDate;
    private List<Double> gpsElevation;
    private List<Double> gpsHeading;
    private List<Double> gpsVelocity;
    private List<Double> latitude;
    private List<Double> longitude;
    /**
     * Vehicle time has its own list, separate from gpsDate, so nothing here forces GPS and vehicle
     * samples to line up one to one.
     */
    private List<Double> vehDate;
    private List<Double> vehEngineSpeed;
    private List<Double> vehVelocity;


    public List<Double> getGpsAccuracy() {
        return gpsAccuracy;
    }

    public List<Double> getGpsDate() {
        return gpsDate;
    }

    public List<Double> getGpsElevation() {
        return gpsElevation;
    }

    public List<Double> getGpsHeading() {
        return gpsHeading;
    }

    public List<Double> getGpsVelocity() {
        return gpsVelocity;
    }

    public List<Double> getLatitude() {
        return latitude;
    }

    public List<Double> getLongitude() {
        return longitude;
    }

    public List<Double> getVehDate() {
        return vehDate;
    }

    public List<Double> getVehEngineSpeed() {
        return vehEngineSpeed;
    }

    public List<Double> getVehVelocity() {
        return vehVelocity;
    }

    public void setGpsAccuracy(List<Double> gpsAccuracy) {
        this.gpsAccuracy = gpsAccuracy;
    }

    public void setGpsDate(List<Double> gpsDate) {
        this.gpsDate = gpsDate;
    }

    public void setGpsElevation(List<Double> gpsElevation) {
        this.gpsElevation = gpsElevation;
    }

    public void setGpsHeading(List<Double> gpsHeading) {
        this.gpsHeading = gpsHeading;
    }

    public void setGpsVelocity(List<Double> gpsVelocity) {
        this.gpsVelocity = gpsVelocity;
    }

    public void setLatitude(List<Double> latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(List<Double> longitude) {
        this.longitude = longitude;
    }

    public void setVehDate(List<Double> vehDate) {
        this.vehDate = vehDate;
    }

    public void setVehEngineSpeed(List<Double> vehEngineSpeed) {
        this.vehEngineSpeed = vehEngineSpeed;
    }

    public void setVehVelocity(List<Double> vehVelocity) {
        this.vehVelocity = vehVelocity;
    }
}
