/*
 * Good and bad counts for one driving aspect, read from the bonne and mauvaise JSON keys.
 */
package fr.cybenia.ecodrive.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResultDrive implements Serializable {

    @SerializedName("bonne")
    int bonne;

    @SerializedName("mauvaise")
    int mauvaise;

    public int getBonne() {
        return bonne;
    }

    public int getMauvaise() {
        return mauvaise;
    }

    /**
     * A count below zero on either side means no data.
     */
    public boolean isEmpty() {
        return (bonne < 0 || mauvaise < 0);
    }
}
