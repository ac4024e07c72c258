/*
 * Holds counts of acceleration, adherence and deceleration events, each with a separate critical
 * count, and a double safety score.
 */
package com.melnebex.sdk.model.postgeneric;

import java.io.Serializable;

/**
 * With no declared constructor, all counts start at 0 and safetyScore at 0.0 until set.
 */
public class Safety implements Serializable {


    private int nbAccel;
    /**
     * Each critical count is its own field; nothing here checks it against its matching total, so
     * for example nbAccel 2 with nbAccelCrit 5 is stored as given.
     */
    private int nbAccelCrit;
    private int nbAdh;
    private int nbAdhCrit;
    private int nbDecel;
    private int nbDecelCrit;
    private double safetyScore;


    public int getNbAccel() {
        return nbAccel;
    }

    public int getNbAccelCrit() {
        return nbAccelCrit;
    }

    public int getNbAdh() {
        return nbAdh;
    }

    public int getNbAdhCrit() {
        return nbAdhCrit;
    }

    public int getNbDecel() {
        return nbDecel;
    }

    public int getNbDecelCrit() {
        return nbDecelCrit;
    }

    public double getSafetyScore() {
        return safetyScore;
    }

    public void setNbAccel(int nbAccel) {
        this.nbAccel = nbAccel;
    }

    public void setNbAccelCrit(int nbAccelCrit) {
        this.nbAccelCrit = nbAccelCrit;
    }

    public void setNbAdh(int nbAdh) {
        this.nbAdh = nbAdh;
    }

    public void setNbAdhCrit(int nbAdhCrit) {
        this.nbAdhCrit = nbAdhCrit;
    }

    public void setNbDecel(int nbDecel) {
        this.nbDecel = nbDecel;
    }

    public void setNbDecelCrit(int nbDecelCrit) {
        this.nbDecelCrit = nbDecelCrit;
    }

    public void setSafetyScore(double safetyScore) {
        this.safetyScore = safetyScore;
    }


}
