/*
 * Describes one itinerary by its departure and arrival city names, an end date and two lists of
 * weather integers.
 */
package com.melnebex.sdk.model.postgeneric;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ItineraryData implements Serializable {

    private String arrivalCity;
    private String departureCity;
    /**
     * Date is mutable, and the getter and setter share the same instance, so a caller changing it
     * alters this object too.
     */
    private Date endDate;
    /**
     * The two weather lists are separate fields; nothing here keeps their sizes equal.
     */
    private List<Integer> weatherCode;
    private List<Integer> weatherIndex;


    public String getArrivalCity() {
        return arrivalCity;
    }

    public String getDepartureCity() {
        return departureCity;
    }

    public Date getEndDate() {
        return endDate;
    }

    public List<Integer> getWeatherCode() {
        return weatherCode;
    }

    public List<Integer> getWeatherIndex() {
        return weatherIndex;
    }

    public void setArrivalCity(String arrivalCity) {
        this.arrivalCity = arrivalCity;
    }

    public void setDepartureCity(String departureCity) {
        this.departureCity = departureCity;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setWeatherCode(List<Integer> weatherCode) {
        this.weatherCode = weatherCode;
    }

    public void setWeatherIndex(List<Integer> weatherIndex) {
        this.weatherIndex = weatherIndex;
    }
}
