/*
 * Java side of a native scoring engine, reached only through static native methods that the shown
 * code calls from GPSRecorderService, whose static initializer loads the library "see" first. The
 * order of use is LoadSee once per recording thread with the vehicle parameters, then SeeCompute
 * for each processed point, then getSeeValues to copy out a results array. The many argument-free
 * getters return integers; GPSRecorderService uses some of them as indices into that array and
 * one, SEEVALUESIZE_get, as its length.
 */
package com.melnebex.sdk.tripanalysis.see;

public class SeeGatewayJNI {
    /**
     * Called at the start of GPSRecorderService.run with, in order, the vehicle's type index,
     * engine index, power, mass, gearbox index and consumption, before any SeeCompute call of that
     * thread.
     */
    public static final native void LoadSee(int jarg1, int jarg2, float jarg3, float jarg4, int jarg5, float jarg6);

    /**
     * GPSRecorderService passes the last point's seconds-since-first-fix and speed in km/h as the
     * first two arguments, followed by fixed values.
     */
    public static final native void SeeCompute(double jarg1, double jarg2, double jarg3, double jarg4, int jarg5, double jarg6, int jarg7);

    /**
     * Takes an array allocated by the caller with SEEVALUESIZE_get() slots and returns the array
     * from which results are read by index; the caller reads only the returned array.
     */
    public static final native double[] getSeeValues(double[] jarg1);

    /**
     * Each getter of this form returns an int with no input; the ones GPSRecorderService reads are
     * used as positions in the getSeeValues result, so the same value must stay below
     * SEEVALUESIZE_get().
     */
    public static final native int RING_MIN_TRIP_get();

    public static final native int RING_MAX_TRIP_get();

    public static final native int T_0_S_get();

    public static final native int T_END_S_get();

    public static final native int E_DISP_MES_KJ_get();

    public static final native int D_VEH_DISP_MES_M_get();

    public static final native int GEAR_NB_OPT_get();

    public static final native int V_VEH_MOY_DISP_MES_KMH_get();

    public static final native int V_VEH_MOY_KMH_get();

    public static final native int CO2_MES_EVOL_get();

    public static final native int CO2_OPTI_EVOL_get();

    public static final native int CO2_MES_TRIP_GKM_get();

    public static final native int CO2_OPTI_TRIP_GKM_get();

    public static final native int CO2_MES_MEAN_GKM_get();

    public static final native int CO2_OPTI_MEAN_GKM_get();

    public static final native int V_MAX_DISP_KMH_get();

    public static final native int E_MES_SUBDISP_KJ_get();

    public static final native int D_VEH_SUBDISP_MES_M_get();

    public static final native int V_VEH_MOY_SUBDISP_MES_KMH_get();

    public static final native int TIME_SUBDISP_MES_S_get();

    public static final native int CO2_MES_SUBDISP_GKM_get();

    public static final native int CO2_OPTI_SUBDISP_GKM_get();

    public static final native int E_OPTI_SUBDISP_KJ_get();

    public static final native int CLASSES_MES_TRIP_get();

    public static final native int CLASSE_MES_MEAN_get();

    public static final native int CLASSES_OPTI_TRIP_get();

    public static final native int CLASSE_OPTI_MEAN_get();

    public static final native int DRIVING_NOTE_TRIP_get();

    public static final native int DRIVING_NOTE_MEAN_get();

    public static final native int DRIVING_NOTE_TOT_get();

    public static final native int DRIVING_NOTE_SUBDISP_get();

    public static final native int D_VEH_TRIP_MES_M_get();

    public static final native int V_VEH_MOY_TRIP_MES_KMH_get();

    public static final native int I_MIN_1_get();

    public static final native int IND_VEC_get();

    public static final native int IND_VEC_PREV_get();

    public static final native int DRIVING_NOTE_ACCEL_SUBDISP_get();

    public static final native int DRIVING_NOTE_ACCEL_TRIP_get();

    public static final native int DRIVING_NOTE_ACCEL_MEAN_get();

    public static final native int WORDING_NOTE_ACCEL_TRIP_get();

    public static final native int DRIVING_NOTE_DECEL_SUBDISP_get();

    public static final native int DRIVING_NOTE_DECEL_TRIP_get();

    public static final native int DRIVING_NOTE_DECEL_MEAN_get();

    public static final native int WORDING_NOTE_DECEL_TRIP_get();

    public static final native int DRIVING_NOTE_MAIN_MEAN_get();

    public static final native int DRIVING_NOTE_MAIN_SUBDISP_get();

    public static final native int DRIVING_NOTE_MAIN_TRIP_get();

    public static final native int WORDING_NOTE_MAINTIEN_TRIP_get();

    /**
     * Gives the length GPSRecorderService allocates for the array passed to getSeeValues on every
     * efficiency update.
     */
    public static final native int SEEVALUESIZE_get();

    public static final native int V_VEH_MOY_MEAN_MES_KMH_get();

    public static final native int I_MIN_2_get();

}
