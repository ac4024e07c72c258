/*
 * Shared message contract between the watch and the phone. S_T_W values are matched against
 * incoming broadcast text, and W_T_S values are sent as outgoing requests. Only the message keys
 * are fixed here; any payload after the colon is parsed by the receiver.
 */
package fr.cybenia.ecodrive;

public final class Constants {

    /**
     * Messages received.
     */
    public static final String MESSAGE_RECEIVED_PATH = "net.trentgardner.cordova.androidwear.NewMessage";
    public static final String MESSAGE_SEND_PATH = "net.trentgardner.cordova.androidwear.WearMessageApi";

    /**
     * These are compared with equals, so the whole text must match. The entries that end with a
     * colon or a quote are prefixes matched with startsWith, and a payload follows them.
     */
    public static final String S_T_W_GO_RUN = "{\"goRunFromPhone\":\"goRunFromPhone\"}";
    public static final String S_T_W_STOP_RUN = "{\"stopRunFromPhone\":\"stopRunFromPhone\"}";
    public static final String S_T_W_NIVEAU_POLLUTION_RUN = "{\"niveauPollutionFromPhone\":";
    public static final String S_T_W_ETAT_RUN = "{\"etatRunFromPhone\":";
    public static final String S_T_W_LAST_RUN = "{\"lastRunFromPhone\":";
    public static final String S_T_W_GIVE_UP_RUN = "{\"giveUpRunFromPhone\"";
    public static final String S_T_W_TRANSLATION = "{\"traduction\":";
    /**
     * Short request names passed to sendMessage, for example by MainActivity's reload,
     * lastTripTouched and stopTrip.
     */
    public static final String W_T_S_GO_RUN = "goRun";
    public static final String W_T_S_POLLUTION = "pollutionLevel";
    public static final String W_T_S_STOP_RUN = "stopRun";
    public static final String W_T_S_ETAT_RUN = "etatRun";
    public static final String W_T_S_LAST_RUN = "lastRun";
    public static final String W_T_S_TRANSLATION = "traduction";
}
