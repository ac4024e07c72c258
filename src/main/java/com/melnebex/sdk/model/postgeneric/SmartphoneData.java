/*
 * Serializable holder for device details: an app build number, an OS type and version, a phone
 * model and a Beacon. Each sits in a private field that only its getter and setter touch, with no
 * validation, so a field never set reads as 0 for numbers and null for references.
 */
package com.melnebex.sdk.model.postgeneric;

import java.io.Serializable;

public class SmartphoneData implements Serializable {

    private int appBuildNumber;
    private String osType;
    private int osVersion;
    private String phoneModel;
    private Beacon beacon;

    public int getAppBuildNumber() {
        return appBuildNumber;
    }

    public Beacon getBeacon() {
        return beacon;
    }

    public String getOsType() {
        return osType;
    }

    public int getOsVersion() {
        return osVersion;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setAppBuildNumber(int appBuildNumber) {
        this.appBuildNumber = appBuildNumber;
    }

    public void setBeacon(Beacon beacon) {
        this.beacon = beacon;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVersion(int osVersion) {
        this.osVersion = osVersion;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }
}
