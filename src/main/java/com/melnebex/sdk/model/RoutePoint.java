/*
 * Represents one sampled route position with its GPS readings and a distance value, kept as plain
 * mutable doubles and read back unchanged.
 */
package com.melnebex.sdk.model;

public class RoutePoint {

    private double distance;
    private double gpsAccuracy;
    /**
     * The GPS time is a double, not a Date, so its unit and epoch are whatever the code that calls
     * setGpsDate uses.
     */
    private double gpsDate;
    private double gpsElevation;
    private double gpsHeading;
    private double gpsVelocity;
    private double latitude;
    private double longitude;

    /**
     * All fields start at 0.0, so an unset point reads as latitude 0, longitude 0, which is a real
     * position; callers must set both coordinates before use.
     */
    public RoutePoint() {

    }

    public double getDistance() {
        return distance;
    }

    public double getGpsAccuracy() {
        return gpsAccuracy;
    }

    public double getGpsDate() {
        return gpsDate;
    }

    public double getGpsElevation() {
        return gpsElevation;
    }

    public double getGpsHeading() {
        return gpsHeading;
    }

    public double getGpsVelocity() {
        return gpsVelocity;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setGpsAccuracy(double gpsAccuracy) {
        this.gpsAccuracy = gpsAccuracy;
    }

    public void setGpsDate(double gpsDate) {
        this.gpsDate = gpsDate;
    }

    public void setGpsElevation(double gpsElevation) {
        this.gpsElevation = gpsElevation;
    }

    public void setGpsHeading(double gpsHeading) {
        this.gpsHeading = gpsHeading;
    }

    public void setGpsVelocity(double gpsVelocity) {
        this.gpsVelocity = gpsVelocity;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

}
