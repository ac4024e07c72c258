/*
 * Holds one driver's identity, login and device settings as a mutable bean: the constructor fills
 * only the login pair, and every other field waits for its setter.
 */
package com.melnebex.sdk.model;

public class Driver {

    private String companyId;
    private String firstname;
    private String lastname;
    private String notificationId;
    private String password;
    private String pseudo;
    private String username;
    private boolean android;

    /**
     * Only username and password are set here; companyId, firstname, lastname, notificationId and
     * pseudo stay null and android stays false until their setters run.
     */
    public Driver(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getNotificationId() {
        return notificationId;
    }

    /**
     * Returns the password exactly as it was stored by the constructor or setPassword, with no
     * transformation.
     */
    public String getPassword() {
        return password;
    }

    public String getPseudo() {
        return pseudo;
    }

    public String getUsername() {
        return username;
    }

    public boolean isAndroid() {
        return android;
    }

    public void setAndroid(boolean android) {
        this.android = android;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPseudo(String pseudo) {
        this.pseudo = pseudo;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
