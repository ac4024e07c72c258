/*
 * Extends the driving context with four double scores: an efficiency score and accel, decel and
 * main scores, each stored as its setter receives it and returned unchanged. The id, distance and
 * duration come from the parent, so one object carries both the span and its scores.
 */
package com.melnebex.sdk.model.postgeneric.context;

import java.io.Serializable;

public class EcoDrivingContext extends DrivingContext implements Serializable {

    private double efficiencyScore;
    private double scoreAccel;
    private double scoreDecel;
    private double scoreMain;

    public double getEfficiencyScore() {
        return efficiencyScore;
    }

    public double getScoreAccel() {
        return scoreAccel;
    }

    public double getScoreDecel() {
        return scoreDecel;
    }

    public double getScoreMain() {
        return scoreMain;
    }

    public void setEfficiencyScore(double efficiencyScore) {
        this.efficiencyScore = efficiencyScore;
    }

    public void setScoreAccel(double scoreAccel) {
        this.scoreAccel = scoreAccel;
    }

    public void setScoreDecel(double scoreDecel) {
        this.scoreDecel = scoreDecel;
    }

    public void setScoreMain(double scoreMain) {
        this.scoreMain = scoreMain;
    }
}
