/*
 * Holds an eco-driving result as an int energy class, an overall score, and three score and
 * standard-deviation pairs for accel, decel and main, all set and read back unchanged.
 */
package com.melnebex.sdk.model.postgeneric;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit one leaves every float at 0.0f and energyClass at 0
 * until the setters run.
 */
public class EcoDriving implements Serializable {

    private int energyClass;
    /**
     * Scores and deviations are float, holding about seven significant digits, so a double passed
     * in loses precision; for example 0.123456789 is stored as roughly 0.12345679.
     */
    private float score;
    private float scoreAccel;
    private float scoreDecel;
    private float scoreMain;
    private float stdDevAccel;
    private float stdDevDecel;
    private float stdDevMain;


    public int getEnergyClass() {
        return energyClass;
    }

    public float getScore() {
        return score;
    }

    public float getScoreAccel() {
        return scoreAccel;
    }

    public float getScoreDecel() {
        return scoreDecel;
    }

    public float getScoreMain() {
        return scoreMain;
    }

    public float getStdDevAccel() {
        return stdDevAccel;
    }

    public float getStdDevDecel() {
        return stdDevDecel;
    }

    public float getStdDevMain() {
        return stdDevMain;
    }

    public void setEnergyClass(int energyClass) {
        this.energyClass = energyClass;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setScoreAccel(float scoreAccel) {
        this.scoreAccel = scoreAccel;
    }

    public void setScoreDecel(float scoreDecel) {
        this.scoreDecel = scoreDecel;
    }

    public void setScoreMain(float scoreMain) {
        this.scoreMain = scoreMain;
    }

    public void setStdDevAccel(float stdDevAccel) {
        this.stdDevAccel = stdDevAccel;
    }

    public void setStdDevDecel(float stdDevDecel) {
        this.stdDevDecel = stdDevDecel;
    }

    public void setStdDevMain(float stdDevMain) {
        this.stdDevMain = stdDevMain;
    }
}
