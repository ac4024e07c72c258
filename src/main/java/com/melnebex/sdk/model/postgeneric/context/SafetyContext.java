/*
 * Extends the driving context with six int event counts, paired as nbAccel/nbAccelCrit,
 * nbAdh/nbAdhCrit and nbDecel/nbDecelCrit, plus a double safetyScore, all held as set. Nothing
 * here links a count to its Crit partner or derives the score from the counts.
 */
package com.melnebex.sdk.model.postgeneric.context;

import java.io.Serializable;

public class SafetyContext extends DrivingContext implements Serializable {

    /**
     * The counts are ints that start at 0, so a count never set cannot be told apart from zero
     * events; the setters also accept negative values unchanged.
     */
    private int nbAccel;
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
