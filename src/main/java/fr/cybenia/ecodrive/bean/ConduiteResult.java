/*
 * Holds a drive split into good, average and bad shares, which Gson fills from the pourc* JSON
 * keys.
 */
package fr.cybenia.ecodrive.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConduiteResult implements Serializable {
    @SerializedName("pourcBonneConduite")
    int bonneConduite;

    @SerializedName("pourcMoyenneConduite")
    int moyenneConduite;

    @SerializedName("pourcMauvaiseConduite")
    int mauvaiseConduite;


    public int getBonneConduite() {
        return bonneConduite;
    }

    public int getMoyenneConduite() {
        return moyenneConduite;
    }

    public int getMauvaiseConduite() {
        return mauvaiseConduite;
    }

    /**
     * Any negative share marks the result as empty. For example, 70, -1, 10 is empty while 0, 0, 0
     * is not.
     */
    public boolean isEmpty() {
        return mauvaiseConduite < 0 || moyenneConduite < 0 || bonneConduite < 0;
    }
}
