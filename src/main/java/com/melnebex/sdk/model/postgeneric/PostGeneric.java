/*
 * Bundles account, vehicle, route, itinerary and smartphone data into one serializable object;
 * each part can be replaced later through its setter.
 */
package com.melnebex.sdk.model.postgeneric;

import java.io.Serializable;

public class PostGeneric implements Serializable {

    private Account account;
    private ItineraryData itineraryData;
    private Route route;
    private SmartphoneData smartphoneData;
    private Vehicle vehicle;

    /**
     * Parameters come in the order account, vehicle, route, itineraryData, smartphoneData, which
     * differs from the field order; each is stored by reference with no null check, so a null part
     * stays null until its setter is called.
     */
    public PostGeneric(Account account, Vehicle vehicle, Route route, ItineraryData itineraryData, SmartphoneData smartphoneData) {
        this.account = account;
        this.vehicle = vehicle;
        this.route = route;
        this.itineraryData = itineraryData;
        this.smartphoneData = smartphoneData;
    }

    public Account getAccount() {
        return account;
    }

    public ItineraryData getItineraryData() {
        return itineraryData;
    }

    public Route getRoute() {
        return route;
    }

    public SmartphoneData getSmartphoneData() {
        return smartphoneData;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setItineraryData(ItineraryData itineraryData) {
        this.itineraryData = itineraryData;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public void setSmartphoneData(SmartphoneData smartphoneData) {
        this.smartphoneData = smartphoneData;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

}
