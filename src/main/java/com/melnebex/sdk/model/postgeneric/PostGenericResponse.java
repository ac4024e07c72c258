/*
 * Holds a result for one itinerary: its id, end date, a status flag, the account, statistics,
 * safety, eco-driving and fuel figures with their advanced context arrays, and a list of coded
 * comments.
 */
package com.melnebex.sdk.model.postgeneric;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * No constructor is declared, so every reference starts null and status false; a reader must
 * null-check each part, as any of them may never be set.
 */
public class PostGenericResponse implements Serializable {

    private Account account;
    private AdvancedEcoDriving advancedEcoDriving;
    private AdvancedFuelEstimation advancedFuelEstimation;
    private AdvancedSafety advancedSafety;
    /**
     * Each Comment carries an int code and text; the list is held by reference, so a caller adding
     * to the list returned by getComments changes this object.
     */
    private List<Comment> comments;
    private EcoDriving ecoDriving;
    /**
     * Date is mutable and is shared with whoever set or read it.
     */
    private Date endDate;
    private FuelEstimation fuelEstimation;
    /**
     * The id is a plain String with no format check.
     */
    private String itinID;
    private ItineraryStatistics itineraryStatistics;
    private Safety safety;
    private boolean status;


    public Account getAccount() {
        return account;
    }

    public AdvancedEcoDriving getAdvancedEcoDriving() {
        return advancedEcoDriving;
    }

    public AdvancedFuelEstimation getAdvancedFuelEstimation() {
        return advancedFuelEstimation;
    }

    public AdvancedSafety getAdvancedSafety() {
        return advancedSafety;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public EcoDriving getEcoDriving() {
        return ecoDriving;
    }

    public Date getEndDate() {
        return endDate;
    }

    public FuelEstimation getFuelEstimation() {
        return fuelEstimation;
    }

    public String getItinID() {
        return itinID;
    }

    public ItineraryStatistics getItineraryStatistics() {
        return itineraryStatistics;
    }

    public Safety getSafety() {
        return safety;
    }

    /**
     * The boolean getter is named isStatus, the JavaBeans form for a boolean property called
     * status.
     */
    public boolean isStatus() {
        return status;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setAdvancedEcoDriving(AdvancedEcoDriving advancedEcoDriving) {
        this.advancedEcoDriving = advancedEcoDriving;
    }

    public void setAdvancedFuelEstimation(AdvancedFuelEstimation advancedFuelEstimation) {
        this.advancedFuelEstimation = advancedFuelEstimation;
    }

    public void setAdvancedSafety(AdvancedSafety advancedSafety) {
        this.advancedSafety = advancedSafety;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setEcoDriving(EcoDriving ecoDriving) {
        this.ecoDriving = ecoDriving;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setFuelEstimation(FuelEstimation fuelEstimation) {
        this.fuelEstimation = fuelEstimation;
    }

    public void setItinID(String itinID) {
        this.itinID = itinID;
    }

    public void setItineraryStatistics(ItineraryStatistics itineraryStatistics) {
        this.itineraryStatistics = itineraryStatistics;
    }

    public void setSafety(Safety safety) {
        this.safety = safety;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
