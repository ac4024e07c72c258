/*
 * Groups an account name, a device id and a user id as plain strings stored as given.
 */
package com.melnebex.sdk.model.postgeneric;

import java.io.Serializable;

public class Account implements Serializable {

    private String account;
    private String deviceId;
    private String password;
    private String userId;


    /**
     * Arguments go in the order account, deviceId, userId; since all three are String, swapping
     * two compiles without error and silently stores them in the wrong fields.
     */
    public Account(String account, String deviceId, String userId) {
        this.account = account;
        this.deviceId = deviceId;
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
