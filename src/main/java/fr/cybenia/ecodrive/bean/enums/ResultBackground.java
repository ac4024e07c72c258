/*
 * Maps a city code and a level string to the drawable resource id of a result-screen background.
 * Each constant holds a code, a level from "1" to "5" and a drawable. getFromNameAndLevel scans
 * the constants twice. The first pass checks whether the code is known and turns unknown codes
 * into "GC". The second pass looks for the exact code and level pair, and falls back to
 * GENERIC_LEVEL_0 when no pair matches. Callers then read the id through getmBackground.
 */
package fr.cybenia.ecodrive.bean.enums;

import android.util.Log;

import fr.cybenia.ecodrive.R;

/**
 * Each of the 35 codes has exactly five constants, so there are 175 constants in all. The constant
 * suffixes LEVEL_0 to LEVEL_4 carry the level strings "1" to "5", one higher than the suffix, so
 * PARIS_LEVEL_2 is the match for level "3". Lookups compare the stored strings, not constant names
 * or ordinals, so reordering constants does not change any result. A new code needs all five
 * levels; a missing level silently resolves to GENERIC_LEVEL_0.
 */
public enum ResultBackground {
    BRASILIA_LEVEL_0("BSB", "1", R.drawable.ville_brasilia_01),
    BRASILIA_LEVEL_1("BSB", "2", R.drawable.ville_brasilia_02),
    BRASILIA_LEVEL_2("BSB", "3", R.drawable.ville_brasilia_03),
    BRASILIA_LEVEL_3("BSB", "4", R.drawable.ville_brasilia_04),
    BRASILIA_LEVEL_4("BSB", "5", R.drawable.ville_brasilia_05),
    BRUSSEL_LEVEL_0("BRU", "1", R.drawable.ville_belgium_01),
    BRUSSEL_LEVEL_1("BRU", "2", R.drawable.ville_belgium_02),
    BRUSSEL_LEVEL_2("BRU", "3", R.drawable.ville_belgium_03),
    BRUSSEL_LEVEL_3("BRU", "4", R.drawable.ville_belgium_04),
    BRUSSEL_LEVEL_4("BRU", "5", R.drawable.ville_belgium_05),
    COPENHAGEN_LEVEL_0("CPH", "1", R.drawable.ville_copenhagen_01),
    COPENHAGEN_LEVEL_1("CPH", "2", R.drawable.ville_copenhagen_02),
    COPENHAGEN_LEVEL_2("CPH", "3", R.drawable.ville_copenhagen_03),
    COPENHAGEN_LEVEL_3("CPH", "4", R.drawable.ville_copenhagen_04),
    COPENHAGEN_LEVEL_4("CPH", "5", R.drawable.ville_copenhagen_05),
    HELSINKI_LEVEL_0("HEL", "1", R.drawable.ville_helsinki_01),
    HELSINKI_LEVEL_1("HEL", "2", R.drawable.ville_helsinki_02),
    HELSINKI_LEVEL_2("HEL", "3", R.drawable.ville_helsinki_03),
    HELSINKI_LEVEL_3("HEL", "4", R.drawable.ville_helsinki_04),
    HELSINKI_LEVEL_4("HEL", "5", R.drawable.ville_helsinki_05),
    PARIS_LEVEL_0("PAR", "1", R.drawable.ville_paris_01),
    PARIS_LEVEL_1("PAR", "2", R.drawable.ville_paris_02),
    PARIS_LEVEL_2("PAR", "3", R.drawable.ville_paris_03),
    PARIS_LEVEL_3("PAR", "4", R.drawable.ville_paris_04),
    PARIS_LEVEL_4("PAR", "5", R.drawable.ville_paris_05),
    ROME_LEVEL_0("ROM", "1", R.drawable.ville_rome_01),
    ROME_LEVEL_1("ROM", "2", R.drawable.ville_rome_02),
    ROME_LEVEL_2("ROM", "3", R.drawable.ville_rome_03),
    ROME_LEVEL_3("ROM", "4", R.drawable.ville_rome_04),
    ROME_LEVEL_4("ROM", "5", R.drawable.ville_rome_05),
    STOCKHOLM_LEVEL_0("STO", "1", R.drawable.ville_stockholm_01),
    STOCKHOLM_LEVEL_1("STO", "2", R.drawable.ville_stockholm_02),
    STOCKHOLM_LEVEL_2("STO", "3", R.drawable.ville_stockholm_03),
    STOCKHOLM_LEVEL_3("STO", "4", R.drawable.ville_stockholm_04),
    STOCKHOLM_LEVEL_4("STO", "5", R.drawable.ville_stockholm_05),
    ALGER_LEVEL_0("ALG", "1", R.drawable.ville_alger_01),
    ALGER_LEVEL_1("ALG", "2", R.drawable.ville_alger_02),
    ALGER_LEVEL_2("ALG", "3", R.drawable.ville_alger_03),
    ALGER_LEVEL_3("ALG", "4", R.drawable.ville_alger_04),
    ALGER_LEVEL_4("ALG", "5", R.drawable.ville_alger_05),
    BERLIN_LEVEL_0("BER", "1", R.drawable.ville_berlin_01),
    BERLIN_LEVEL_1("BER", "2", R.drawable.ville_berlin_02),
    BERLIN_LEVEL_2("BER", "3", R.drawable.ville_berlin_03),
    BERLIN_LEVEL_3("BER", "4", R.drawable.ville_berlin_04),
    BERLIN_LEVEL_4("BER", "5", R.drawable.ville_berlin_05),
    MOSCOU_LEVEL_0("MOS", "1", R.drawable.ville_moscou_01),
    MOSCOU_LEVEL_1("MOS", "2", R.drawable.ville_moscou_02),
    MOSCOU_LEVEL_2("MOS", "3", R.drawable.ville_moscou_03),
    MOSCOU_LEVEL_3("MOS", "4", R.drawable.ville_moscou_04),
    MOSCOU_LEVEL_4("MOS", "5", R.drawable.ville_moscou_05),
    AUTRIA_LEVEL_0("VIE", "1", R.drawable.ville_autria_01),
    AUTRIA_LEVEL_1("VIE", "2", R.drawable.ville_autria_02),
    AUTRIA_LEVEL_2("VIE", "3", R.drawable.ville_autria_03),
    AUTRIA_LEVEL_3("VIE", "4", R.drawable.ville_autria_04),
    AUTRIA_LEVEL_4("VIE", "5", R.drawable.ville_autria_05),
    CROATIE_LEVEL_0("ZAG", "1", R.drawable.ville_croatie_01),
    CROATIE_LEVEL_1("ZAG", "2", R.drawable.ville_croatie_02),
    CROATIE_LEVEL_2("ZAG", "3", R.drawable.ville_croatie_03),
    CROATIE_LEVEL_3("ZAG", "4", R.drawable.ville_croatie_04),
    CROATIE_LEVEL_4("ZAG", "5", R.drawable.ville_croatie_05),
    HUNGARY_LEVEL_0("BUD", "1", R.drawable.ville_hungary_01),
    HUNGARY_LEVEL_1("BUD", "2", R.drawable.ville_hungary_02),
    HUNGARY_LEVEL_2("BUD", "3", R.drawable.ville_hungary_03),
    HUNGARY_LEVEL_3("BUD", "4", R.drawable.ville_hungary_04),
    HUNGARY_LEVEL_4("BUD", "5", R.drawable.ville_hungary_05),
    MEXICO_LEVEL_0("MEX", "1", R.drawable.ville_mexico_01),
    MEXICO_LEVEL_1("MEX", "2", R.drawable.ville_mexico_02),
    MEXICO_LEVEL_2("MEX", "3", R.drawable.ville_mexico_03),
    MEXICO_LEVEL_3("MEX", "4", R.drawable.ville_mexico_04),
    MEXICO_LEVEL_4("MEX", "5", R.drawable.ville_mexico_05),
    POLAND_LEVEL_0("WAW", "1", R.drawable.ville_poland_01),
    POLAND_LEVEL_1("WAW", "2", R.drawable.ville_poland_02),
    POLAND_LEVEL_2("WAW", "3", R.drawable.ville_poland_03),
    POLAND_LEVEL_3("WAW", "4", R.drawable.ville_poland_04),
    POLAND_LEVEL_4("WAW", "5", R.drawable.ville_poland_05),
    ROUMANIA_LEVEL_0("OTP", "1", R.drawable.ville_roumania_01),
    ROUMANIA_LEVEL_1("OTP", "2", R.drawable.ville_roumania_02),
    ROUMANIA_LEVEL_2("OTP", "3", R.drawable.ville_roumania_03),
    ROUMANIA_LEVEL_3("OTP", "4", R.drawable.ville_roumania_04),
    ROUMANIA_LEVEL_4("OTP", "5", R.drawable.ville_roumania_05),
    SLOVENIA_LEVEL_0("LJU", "1", R.drawable.ville_slovenia_01),
    SLOVENIA_LEVEL_1("LJU", "2", R.drawable.ville_slovenia_02),
    SLOVENIA_LEVEL_2("LJU", "3", R.drawable.ville_slovenia_03),
    SLOVENIA_LEVEL_3("LJU", "4", R.drawable.ville_slovenia_04),
    SLOVENIA_LEVEL_4("LJU", "5", R.drawable.ville_slovenia_05),
    SPAIN_LEVEL_0("MAD", "1", R.drawable.ville_spain_01),
    SPAIN_LEVEL_1("MAD", "2", R.drawable.ville_spain_02),
    SPAIN_LEVEL_2("MAD", "3", R.drawable.ville_spain_03),
    SPAIN_LEVEL_3("MAD", "4", R.drawable.ville_spain_04),
    SPAIN_LEVEL_4("MAD", "5", R.drawable.ville_spain_05),
    PRG_LEVEL_0("PRG", "1", R.drawable.ville_czech_republic_01),
    PRG_LEVEL_1("PRG", "2", R.drawable.ville_czech_republic_02),
    PRG_LEVEL_2("PRG", "3", R.drawable.ville_czech_republic_03),
    PRG_LEVEL_3("PRG", "4", R.drawable.ville_czech_republic_04),
    PRG_LEVEL_4("PRG", "5", R.drawable.ville_czech_republic_05),
    BTS_LEVEL_0("BTS", "1", R.drawable.ville_slovakia_01),
    BTS_LEVEL_1("BTS", "2", R.drawable.ville_slovakia_02),
    BTS_LEVEL_2("BTS", "3", R.drawable.ville_slovakia_03),
    BTS_LEVEL_3("BTS", "4", R.drawable.ville_slovakia_04),
    BTS_LEVEL_4("BTS", "5", R.drawable.ville_slovakia_05),
    AMS_LEVEL_0("AMS", "1", R.drawable.ville_netherlands_01),
    AMS_LEVEL_1("AMS", "2", R.drawable.ville_netherlands_02),
    AMS_LEVEL_2("AMS", "3", R.drawable.ville_netherlands_03),
    AMS_LEVEL_3("AMS", "4", R.drawable.ville_netherlands_04),
    AMS_LEVEL_4("AMS", "5", R.drawable.ville_netherlands_05),
    ATH_LEVEL_0("ATH", "1", R.drawable.ville_greece_01),
    ATH_LEVEL_1("ATH", "2", R.drawable.ville_greece_02),
    ATH_LEVEL_2("ATH", "3", R.drawable.ville_greece_03),
    ATH_LEVEL_3("ATH", "4", R.drawable.ville_greece_04),
    ATH_LEVEL_4("ATH", "5", R.drawable.ville_greece_05),
    RIX_LEVEL_0("RIX", "1", R.drawable.ville_latvia_01),
    RIX_LEVEL_1("RIX", "2", R.drawable.ville_latvia_02),
    RIX_LEVEL_2("RIX", "3", R.drawable.ville_latvia_03),
    RIX_LEVEL_3("RIX", "4", R.drawable.ville_latvia_04),
    RIX_LEVEL_4("RIX", "5", R.drawable.ville_latvia_05),
    TLL_LEVEL_0("TLL", "1", R.drawable.ville_estonia_01),
    TLL_LEVEL_1("TLL", "2", R.drawable.ville_estonia_02),
    TLL_LEVEL_2("TLL", "3", R.drawable.ville_estonia_03),
    TLL_LEVEL_3("TLL", "4", R.drawable.ville_estonia_04),
    TLL_LEVEL_4("TLL", "5", R.drawable.ville_estonia_05),
    VNO_LEVEL_0("VNO", "1", R.drawable.ville_lithuania_01),
    VNO_LEVEL_1("VNO", "2", R.drawable.ville_lithuania_02),
    VNO_LEVEL_2("VNO", "3", R.drawable.ville_lithuania_03),
    VNO_LEVEL_3("VNO", "4", R.drawable.ville_lithuania_04),
    VNO_LEVEL_4("VNO", "5", R.drawable.ville_lithuania_05),
    BJS_LEVEL_0("BJS", "1", R.drawable.ville_chine_01),
    BJS_LEVEL_1("BJS", "2", R.drawable.ville_chine_02),
    BJS_LEVEL_2("BJS", "3", R.drawable.ville_chine_03),
    BJS_LEVEL_3("BJS", "4", R.drawable.ville_chine_04),
    BJS_LEVEL_4("BJS", "5", R.drawable.ville_chine_05),
    RBA_LEVEL_0("RBA", "1", R.drawable.ville_morocco_01),
    RBA_LEVEL_1("RBA", "2", R.drawable.ville_morocco_02),
    RBA_LEVEL_2("RBA", "3", R.drawable.ville_morocco_03),
    RBA_LEVEL_3("RBA", "4", R.drawable.ville_morocco_04),
    RBA_LEVEL_4("RBA", "5", R.drawable.ville_morocco_05),
    LIS_LEVEL_0("LIS", "1", R.drawable.ville_portugal_01),
    LIS_LEVEL_1("LIS", "2", R.drawable.ville_portugal_02),
    LIS_LEVEL_2("LIS", "3", R.drawable.ville_portugal_03),
    LIS_LEVEL_3("LIS", "4", R.drawable.ville_portugal_04),
    LIS_LEVEL_4("LIS", "5", R.drawable.ville_portugal_05),
    LUX_LEVEL_0("LUX", "1", R.drawable.ville_luxembourg_01),
    LUX_LEVEL_1("LUX", "2", R.drawable.ville_luxembourg_02),
    LUX_LEVEL_2("LUX", "3", R.drawable.ville_luxembourg_03),
    LUX_LEVEL_3("LUX", "4", R.drawable.ville_luxembourg_04),
    LUX_LEVEL_4("LUX", "5", R.drawable.ville_luxembourg_05),
    OSL_LEVEL_0("OSL", "1", R.drawable.ville_norway_01),
    OSL_LEVEL_1("OSL", "2", R.drawable.ville_norway_02),
    OSL_LEVEL_2("OSL", "3", R.drawable.ville_norway_03),
    OSL_LEVEL_3("OSL", "4", R.drawable.ville_norway_04),
    OSL_LEVEL_4("OSL", "5", R.drawable.ville_norway_05),
    IST_LEVEL_0("IST", "1", R.drawable.ville_turquie_01),
    IST_LEVEL_1("IST", "2", R.drawable.ville_turquie_02),
    IST_LEVEL_2("IST", "3", R.drawable.ville_turquie_03),
    IST_LEVEL_3("IST", "4", R.drawable.ville_turquie_04),
    IST_LEVEL_4("IST", "5", R.drawable.ville_turquie_05),
    IEV_LEVEL_0("IEV", "1", R.drawable.ville_ukraine_01),
    IEV_LEVEL_1("IEV", "2", R.drawable.ville_ukraine_02),
    IEV_LEVEL_2("IEV", "3", R.drawable.ville_ukraine_03),
    IEV_LEVEL_3("IEV", "4", R.drawable.ville_ukraine_04),
    IEV_LEVEL_4("IEV", "5", R.drawable.ville_ukraine_05),
    SOF_LEVEL_0("SOF", "1", R.drawable.ville_bulgarie_01),
    SOF_LEVEL_1("SOF", "2", R.drawable.ville_bulgarie_02),
    SOF_LEVEL_2("SOF", "3", R.drawable.ville_bulgarie_03),
    SOF_LEVEL_3("SOF", "4", R.drawable.ville_bulgarie_04),
    SOF_LEVEL_4("SOF", "5", R.drawable.ville_bulgarie_05),
    LIM_LEVEL_0("LIM", "1", R.drawable.ville_peru_01),
    LIM_LEVEL_1("LIM", "2", R.drawable.ville_peru_02),
    LIM_LEVEL_2("LIM", "3", R.drawable.ville_peru_03),
    LIM_LEVEL_3("LIM", "4", R.drawable.ville_peru_04),
    LIM_LEVEL_4("LIM", "5", R.drawable.ville_peru_05),
    /**
     * The "GC" group serves two roles: it is what unknown codes are rewritten to, and
     * GENERIC_LEVEL_0 is the default returned when no code and level pair matches at all.
     */
    GENERIC_LEVEL_0("GC", "1", R.drawable.ville_generique_01),
    GENERIC_LEVEL_1("GC", "2", R.drawable.ville_generique_02),
    GENERIC_LEVEL_2("GC", "3", R.drawable.ville_generique_03),
    GENERIC_LEVEL_3("GC", "4", R.drawable.ville_generique_04),
    GENERIC_LEVEL_4("GC", "5", R.drawable.ville_generique_05);

    /**
     * Drawable resource id taken from R.drawable; it is the only value exposed outside the enum
     * through a getter.
     */
    int mBackground;
    /**
     * Code compared with String.equals, so matching is case-sensitive: "par" is treated as an
     * unknown code and rewritten to "GC".
     */
    String mCityName;
    /**
     * Level is kept as text and compared with equals, so "03", " 3" or "3.0" never match "3" and
     * end in the GENERIC_LEVEL_0 default.
     */
    String mLevel;

    /**
     * Parameter order is code, level, drawable, matching the constant declarations above; swapping
     * the two strings in a declaration would compile but break every lookup for it.
     */
    ResultBackground(String name, String level, int background) {
        this.mBackground = background;
        this.mCityName = name;
        this.mLevel = level;
    }

    /**
     * Resolves in two steps. For example, ("PAR", "3") keeps the code and returns PARIS_LEVEL_2,
     * and ("XYZ", "2") rewrites the code to "GC" and returns GENERIC_LEVEL_1. For ("PAR", "7") the
     * code is known, so it is not rewritten, but no pair matches, so the result is GENERIC_LEVEL_0
     * rather than a Paris image. A null name or null level never matches, because equals on a
     * stored string returns false for null, so the method always returns a constant and never
     * null.
     */
    public static ResultBackground getFromNameAndLevel(String name, String level) {
        Log.d("ResultBackground", "name : " + name + " level : " + level);
        boolean valid = false;
        Log.d("ResultBackground", "values : " + ResultBackground.values());
        // First pass only decides whether the code exists at all. It stops at the first constant
        // with that code, since any one hit is enough to keep the name unchanged.
        for (ResultBackground res1 : ResultBackground.values()) {
            if (res1.mCityName.equals(name)) {
                valid = true;
                break;
            }
        }
        Log.d("ResultBackground", "valid :" + valid);
        // Also reached when name is null or empty, because no stored code equals either, so those
        // inputs are treated like any unknown code.
        if (!valid) {
            // Unknown city: fall back to the generic backgrounds of the same level
            name = "GC";
        }
        // Preset before the scan so that an unmatched level, including null, still yields a usable
        // background instead of null.
        ResultBackground retour = GENERIC_LEVEL_0;
        // Second pass has no break. Each code and level pair appears exactly once among the
        // constants, so at most one constant matches and scan order does not affect the result. If
        // a duplicate pair were ever added, the later declaration would win.
        for (ResultBackground res2 : ResultBackground.values()) {
            if (res2.mCityName.equals(name) && res2.mLevel.equals(level)) {
                retour = res2;
            }
        }
        return retour;
    }

    /**
     * Returns the R.drawable id stored for this constant. It is a resource reference, not a loaded
     * image, so the caller must resolve it through Android resources, for example by setting it as
     * a view background.
     */
    public int getmBackground() {
        return this.mBackground;
    }
}
