/*
 * Holds three int counters of driving events, each starting at 0 from the empty constructor and
 * changed only through its setter; nothing here checks for negative values.
 */
package com.melnebex.sdk.model;

public class SafetyData {

    private int nbAcceleration;
    private int nbAdherence;
    private int nbBrake;

    public SafetyData() {

    }

    public int getNbAcceleration() {
        return nbAcceleration;
    }

    public int getNbAdherence() {
        return nbAdherence;
    }

    public int getNbBrake() {
        return nbBrake;
    }

    public void setNbAcceleration(int nbAcceleration) {
        this.nbAcceleration = nbAcceleration;
    }

    public void setNbAdherence(int nbAdherence) {
        this.nbAdherence = nbAdherence;
    }

    public void setNbBrake(int nbBrake) {
        this.nbBrake = nbBrake;
    }

}
