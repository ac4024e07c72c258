/*
 * Gson-mapped summary of the last trip. City, pollution level, CO2, average consumption and score
 * are strings. Nested driving, acceleration and braking results are also held, and their emptiness
 * decides isCompleted.
 */
package fr.cybenia.ecodrive.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Tour de conduite.
 */
public class LastTripResult implements Serializable {
    @SerializedName("ville")
    String ville;

    @SerializedName("niveauPollution")
    String niveauPollution;

    @SerializedName("co2")
    String co2;

    @SerializedName("consoMoyenne")
    String consoMoyenne;

    @SerializedName("conduite")
    ConduiteResult conduite;

    @SerializedName("acceleration")
    ResultDrive acceleration;

    @SerializedName("freinage")
    ResultDrive freinage;

    @SerializedName("score")
    String score;

    public String getScore() {
        return score;
    }

    public String getVille() {
        return ville;
    }

    public String getNiveauPollution() {
        return niveauPollution;
    }

    public String getCo2() {
        return co2;
    }

    public String getConsoMoyenne() {
        return consoMoyenne;
    }

    public ConduiteResult getConduite() {
        return conduite;
    }

    public ResultDrive getAcceleration() {
        return acceleration;
    }

    public ResultDrive getFreinage() {
        return freinage;
    }

    /**
     * True only when the four strings are non-null and non-empty and the three nested objects are
     * present and not empty. score is not checked, so a trip with a null score still counts as
     * completed.
     */
    public boolean isCompleted() {
        return !(ville == null || ville.isEmpty() || niveauPollution == null || niveauPollution.isEmpty() || co2 == null || co2.isEmpty() || consoMoyenne == null || consoMoyenne.isEmpty() ||
                conduite == null || conduite.isEmpty() || acceleration == null || acceleration.isEmpty() || freinage == null || freinage.isEmpty());

    }
}
