/*
 * Stand-in for the native "see" library (eco-driving computation) that GPSRecorderService loads
 * with System.loadLibrary("see") and calls through com.melnebex.sdk.tripanalysis.see.SeeGatewayJNI.
 * Only the functions the service calls are here: LoadSee, SeeCompute, getSeeValues,
 * SEEVALUESIZE_get and the nine index getters it reads. One trip at a time: LoadSee starts it.
 *
 * LoadSee(type, engine, power, mass kg, gearbox, consumption L/100 km) keeps the vehicle; engine
 * 1 counts as diesel (2680 g CO2 and 36 MJ per litre), any other as petrol (2310 g, 32 MJ); gearbox
 * 1 gives 5 gears, any other 6; type and power are not used by these formulas.
 * SeeCompute(t s, v km/h, ...) feeds one GPS sample (the other arguments are not used); a sample
 * whose time is not after the previous one (the same point fed again) is ignored. Per interval
 * dt between two samples, with speeds v0, v1 in m/s and a = (v1 - v0) / dt:
 *   distance  += (v0 + v1) / 2 * dt                                  (trapezoid, metres)
 *   mean speed = distance / (t - first t) * 3.6                       (km/h)
 *   W+ += max(0, m (v1^2 - v0^2) / 2), W- += max(0, m (v0^2 - v1^2) / 2)  (kinetic energy
 *               put in by accelerating, thrown away by braking, J)
 *   rated CO2  R = consumption * CO2 per litre / 100                  (g/km)
 *   CO2 of a work W = W / (0.25 engine efficiency * energy per litre) * CO2 per litre (g)
 *   measured CO2 = R + CO2(W+) / km,  optimal CO2 = R + CO2(max(0, W+ - W-)) / km: the optimal
 *               driver coasts down instead of braking, so only the net speed gain costs fuel
 *   acceleration note = 10 - 3 * mean a over intervals with a > 0.1 m/s2, deceleration note
 *               = 10 - 3 * mean |a| over intervals with a < -0.1, maintain note = 10 * share of
 *               the moving time (mean speed >= 5 km/h) spent with |a| < 0.3; each in 0..10, 6
 *               until an interval of its kind has been seen
 *   gear       = upshift by 15 km/h (1st below 15, 2nd below 30, ...), capped at the gearbox;
 *               0 when stopped (below 2 km/h), -1 before the first sample
 *   energy class (CO2 label bands on the measured g/km) 1 = A (<= 100), 2 = B (<= 120),
 *               3 = C (<= 140), 4 = D (<= 160), 5 = E (<= 200), 6 = F (<= 250), 7 = G; 0 before
 *               any distance.
 */
#include <jni.h>
#include <math.h>

#define I_DISTANCE 0
#define I_GEAR 1
#define I_NOTE_ACCEL 2
#define I_NOTE_DECEL 3
#define I_NOTE_MAIN 4
#define I_CO2_MES 5
#define I_CO2_OPTI 6
#define I_SPEED_MEAN 7
#define I_CLASS 8
#define VALUES_SIZE 9

static double mass, co2_per_litre, joules_per_litre, rated_co2;
static int gears;

static int samples;
static double first_t, last_t, last_v;
static double distance, work_pos, work_neg;
static double accel_sum, decel_sum, moving_time, steady_time;
static int accel_count, decel_count;
static double values[VALUES_SIZE];

static double clamp_note(double note) {
    return note < 0 ? 0 : note > 10 ? 10 : note;
}

static int energy_class(double co2) {
    static const double bands[] = {100, 120, 140, 160, 200, 250};
    int c = 0;
    while (c < 6 && co2 > bands[c]) {
        c++;
    }
    return c + 1;
}

/* CO2 in grams for a mechanical work in joules. */
static double co2_of_work(double joules) {
    return joules / (0.25 * joules_per_litre) * co2_per_litre;
}

JNIEXPORT void JNICALL Java_com_melnebex_sdk_tripanalysis_see_SeeGatewayJNI_LoadSee(JNIEnv *env, jclass cls,
        jint type, jint engine, jfloat power, jfloat vehicle_mass, jint gearbox, jfloat consumption) {
    mass = vehicle_mass;
    co2_per_litre = engine == 1 ? 2680 : 2310;
    joules_per_litre = engine == 1 ? 36e6 : 32e6;
    rated_co2 = consumption * co2_per_litre / 100;
    gears = gearbox == 1 ? 5 : 6;

    samples = 0;
    distance = work_pos = work_neg = 0;
    accel_sum = decel_sum = moving_time = steady_time = 0;
    accel_count = decel_count = 0;
    values[I_DISTANCE] = 0;
    values[I_GEAR] = -1;
    values[I_NOTE_ACCEL] = values[I_NOTE_DECEL] = values[I_NOTE_MAIN] = 6;
    values[I_CO2_MES] = values[I_CO2_OPTI] = rated_co2;
    values[I_SPEED_MEAN] = 0;
    values[I_CLASS] = 0;
}

JNIEXPORT void JNICALL Java_com_melnebex_sdk_tripanalysis_see_SeeGatewayJNI_SeeCompute(JNIEnv *env, jclass cls,
        jdouble t, jdouble v_kmh, jdouble unused3, jdouble unused4, jint unused5, jdouble unused6, jint unused7) {
    double v = v_kmh / 3.6;

    if (samples > 0 && t <= last_t) {
        return;
    }
    if (samples == 0) {
        first_t = t;
    } else {
        double dt = t - last_t;
        double a = (v - last_v) / dt;
        double kinetic = mass * (v * v - last_v * last_v) / 2;

        distance += (last_v + v) / 2 * dt;
        if (kinetic > 0) {
            work_pos += kinetic;
        } else {
            work_neg -= kinetic;
        }
        if (a > 0.1) {
            accel_sum += a;
            accel_count++;
        } else if (a < -0.1) {
            decel_sum -= a;
            decel_count++;
        }
        if ((last_v + v) / 2 * 3.6 >= 5) {
            moving_time += dt;
            if (fabs(a) < 0.3) {
                steady_time += dt;
            }
        }
    }
    samples++;
    last_t = t;
    last_v = v;

    values[I_DISTANCE] = distance;
    values[I_SPEED_MEAN] = t > first_t ? distance / (t - first_t) * 3.6 : 0;
    if (distance >= 1) {
        double km = distance / 1000;
        double net = work_pos - work_neg;
        values[I_CO2_MES] = rated_co2 + co2_of_work(work_pos) / km;
        values[I_CO2_OPTI] = rated_co2 + co2_of_work(net > 0 ? net : 0) / km;
        values[I_CLASS] = energy_class(values[I_CO2_MES]);
    }
    if (accel_count > 0) {
        values[I_NOTE_ACCEL] = clamp_note(10 - 3 * accel_sum / accel_count);
    }
    if (decel_count > 0) {
        values[I_NOTE_DECEL] = clamp_note(10 - 3 * decel_sum / decel_count);
    }
    if (moving_time > 0) {
        values[I_NOTE_MAIN] = clamp_note(10 * steady_time / moving_time);
    }
    if (v_kmh < 2) {
        values[I_GEAR] = 0;
    } else {
        int gear = 1 + (int) (v_kmh / 15);
        values[I_GEAR] = gear > gears ? gears : gear;
    }
}

JNIEXPORT jdoubleArray JNICALL Java_com_melnebex_sdk_tripanalysis_see_SeeGatewayJNI_getSeeValues(JNIEnv *env, jclass cls,
        jdoubleArray out) {
    (*env)->SetDoubleArrayRegion(env, out, 0, VALUES_SIZE, values);
    return out;
}

/* Index getters; JNI writes each '_' of a Java method name as "_1". */
#define INDEX_GET(mangled, index) \
    JNIEXPORT jint JNICALL Java_com_melnebex_sdk_tripanalysis_see_SeeGatewayJNI_##mangled(JNIEnv *env, jclass cls) { \
        return index; \
    }

INDEX_GET(SEEVALUESIZE_1get, VALUES_SIZE)
INDEX_GET(D_1VEH_1TRIP_1MES_1M_1get, I_DISTANCE)
INDEX_GET(GEAR_1NB_1OPT_1get, I_GEAR)
INDEX_GET(DRIVING_1NOTE_1ACCEL_1TRIP_1get, I_NOTE_ACCEL)
INDEX_GET(DRIVING_1NOTE_1DECEL_1TRIP_1get, I_NOTE_DECEL)
INDEX_GET(DRIVING_1NOTE_1MAIN_1TRIP_1get, I_NOTE_MAIN)
INDEX_GET(CO2_1MES_1TRIP_1GKM_1get, I_CO2_MES)
INDEX_GET(CO2_1OPTI_1TRIP_1GKM_1get, I_CO2_OPTI)
INDEX_GET(V_1VEH_1MOY_1TRIP_1MES_1KMH_1get, I_SPEED_MEAN)
INDEX_GET(CLASSES_1MES_1TRIP_1get, I_CLASS)
