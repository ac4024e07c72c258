package com.melnebex.sdk.tripanalysis.service;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.melnebex.sdk.model.EfficiencyData;
import com.melnebex.sdk.model.RoutePoint;
import com.melnebex.sdk.model.SafetyData;
import com.melnebex.sdk.model.postgeneric.Account;
import com.melnebex.sdk.model.postgeneric.Beacon;
import com.melnebex.sdk.model.postgeneric.ItineraryData;
import com.melnebex.sdk.model.postgeneric.PostGeneric;
import com.melnebex.sdk.model.postgeneric.Route;
import com.melnebex.sdk.model.postgeneric.SmartphoneData;
import com.melnebex.sdk.model.postgeneric.Vehicle;
import com.melnebex.sdk.tripanalysis.MelneBexTripAnalysis;
import com.melnebex.sdk.tripanalysis.listener.TripAnalysisListener;
import com.melnebex.sdk.tripanalysis.see.SeeGatewayJNI;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Runs as the LocationListener, the legacy GPS status listener and the Runnable body of the
 * recording worker thread.
 */
public final class GPSRecorderService extends Service
                                      implements LocationListener,
                                                 GpsStatus.Listener,
                                                 Runnable {
    static {
        System.loadLibrary("see");
        running = false;
        state = 0;
    }

    /**
     * Set by every onStartCommand and cleared by stopRecording.
     */
    protected static GPSRecorderService instance;
    /**
     * True only while the worker thread in run is inside its loop.
     */
    public static boolean running;
    /**
     * Shared record state, 0 idle, 1 starting, 2 recording, 3 ending, 4 stopping;
     * AutoStartIntentService in the same package reads it directly.
     */
    static int state;

    /**
     * When true, stopRecording also turns the Bluetooth adapter off.
     */
    private boolean bluetoothEnabledByApp;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothController bluetoothController;
    private Thread gpsThread;
    private Thread autoStopThread;
    private Notification foregroundNotification;
    private LocationManager locationManager;
    private TripAnalysisListener tripListener;
    private RoutePoint lastPoint;

    /**
     * Epoch seconds of the first fix of the current recording, or -1 until that fix arrives.
     */
    private double startTime;
    /**
     * Parallel lists, one entry per fix at the same index; created on the first fix under the
     * lock.
     */
    private List<Double> gpsDates;
    private List<Double> gpsVelocities;
    private List<Double> longitudes;
    private List<Double> latitudes;
    private List<Double> gpsElevations;
    private List<Double> gpsAccuracies;
    private List<Double> gpsHeadings;

    /**
     * Copies of the live lists taken when recording enters state 3, so a finished trip uploads the
     * route as it stood when the ending began rather than the points that came later.
     */
    private List<Double> savedGpsDates;
    private List<Double> savedGpsVelocities;
    private List<Double> savedLongitudes;
    private List<Double> savedLatitudes;
    private List<Double> savedGpsElevations;
    private List<Double> savedGpsAccuracies;
    private List<Double> savedGpsHeadings;

    /**
     * Elapsed-realtime milliseconds of the last fix; starting at construction time means the
     * no-fix timeout counts from service creation until the first fix.
     */
    private long lastFixTime = SystemClock.elapsedRealtime();
    private boolean hasGpsFix = false;

    private final IBinder binder = new LocalBinder();
    /**
     * True once the saved lists hold the route to upload; cleared when recording resumes.
     */
    private boolean snapshotTaken = false;
    /**
     * Set by an "auto-start" during state 3 and consumed by the next stop decision, which then
     * resumes recording.
     */
    private boolean stopRequested = false;
    private boolean startForeground;
    /**
     * Guards against calling startForeground more than once per service instance.
     */
    private boolean foregroundStarted = false;

    /**
     * Guards the point lists, the scores and state changes, and is the wait/notify channel that
     * wakes the worker thread.
     */
    private final Object lock = new Object();

    /**
     * Hands the GNSS first-fix and satellite-status events to onGpsStatusChanged.
     */
    private final GnssStatus.Callback gnssStatusCallback = new GnssStatus.Callback() {
        @Override
        public void onFirstFix(int ttffMillis) {
            onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
        }

        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        }
    };

    private Account account;
    private Vehicle vehicle;
    private Beacon beacon;

    private double distance = 0;
    /**
     * Neutral values shown before the native engine has produced results; finishTrip restores the
     * same values after each trip.
     */
    private double efficiencyScore = 11;
    private int recommendedGearbox = -1;
    private double acceleration = 6, maintain = 6, deceleration = 6;
    private double speedMean = 0;
    private int energyClass = 0;
    private double co2 = 0;

    private int nbAcceleration = 0;
    private int nbBrake = 0;
    private int nbAdherence = 0;

    /**
     * True after a route has been handed to the uploader, which makes later finishTrip calls do
     * nothing until run clears it for a new recording.
     */
    private boolean uploading = false;

    /**
     * While in state 3 without a fix, wakes the worker once a second so the stop decision is still
     * evaluated though no locations arrive. The loop ends when a fix returns, the state leaves 3
     * or the thread is interrupted, and clearing autoStopThread lets startWatcherThread create a
     * new watcher later.
     */
    private Runnable stopWatcher = new Runnable() {
        boolean stopped = false;

        @Override
        public void run() {
            stopped = false;
            while(!hasGpsFix && !stopped) {
                if(state == 3) {
                    synchronized (lock) {
                        lock.notify();
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        stopped = true;
                    }
                } else {
                    stopped = true;
                }
            }

            autoStopThread = null;
        }
    };

    /**
     * Called for each GPS fix; records it, reports it to the listener and wakes the worker for one
     * pass.
     */
    private void updateLocation(Location location) {
        synchronized (lock) {
            hasGpsFix = true;

            // The first fix sets the time origin, so gpsDate counts seconds from the first point;
            // startLocationUpdates resets startTime to -1 for each recording.
            if (startTime == -1) {
                startTime = location.getTime() / 1000.0;
            }

            // Example: a first fix at 1,000,000 ms sets startTime to 1000.0, and a fix at
            // 1,002,500 ms then gets gpsDate 2.5.
            double gpsDate = (location.getTime() / 1000.0) - startTime;
            // Converts m/s to km/h: 10 m/s becomes 36 km/h.
            double gpsVelocity = location.getSpeed() * 3600.0 / 1000.0;
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            double gpsElevation = location.getAltitude();
            double gpsAccuracy = location.getAccuracy();
            double gpsHeading = location.getBearing();

            if (gpsDates == null) {
                gpsDates = new ArrayList<>();
                gpsVelocities = new ArrayList<>();
                longitudes = new ArrayList<>();
                latitudes = new ArrayList<>();
                gpsElevations = new ArrayList<>();
                gpsAccuracies = new ArrayList<>();
                gpsHeadings = new ArrayList<>();
            }

            gpsDates.add(gpsDate);
            gpsVelocities.add(gpsVelocity);
            longitudes.add(longitude);
            latitudes.add(latitude);
            gpsElevations.add(gpsElevation);
            gpsAccuracies.add(gpsAccuracy);
            gpsHeadings.add(gpsHeading);

            RoutePoint point = new RoutePoint();
            point.setLongitude(longitude);
            point.setLatitude(latitude);
            point.setGpsAccuracy(gpsAccuracy);
            point.setGpsDate(gpsDate);
            point.setGpsElevation(gpsElevation);
            point.setGpsHeading(gpsHeading);
            point.setGpsVelocity(gpsVelocity);
            // The distance and scores come from the previous worker pass, so they describe the
            // route up to the point before this one.
            point.setDistance(distance);

            EfficiencyData efficiencyData = new EfficiencyData();
            efficiencyData.setEfficiencyScore(efficiencyScore);
            efficiencyData.setAcceleration(acceleration);
            efficiencyData.setMaintain(maintain);
            efficiencyData.setDeceleration(deceleration);
            efficiencyData.setRecomendedGearbox(recommendedGearbox);
            efficiencyData.setCo2(co2);
            efficiencyData.setEnergyClass(energyClass);
            efficiencyData.setSpeedMean(speedMean);

            SafetyData safetyData = new SafetyData();
            safetyData.setNbAcceleration(nbAcceleration);
            safetyData.setNbAdherence(nbAdherence);
            safetyData.setNbBrake(nbBrake);

            final SharedPreferences sharedPrefs = getSharedPreferences(MelneBexTripAnalysis.PREFERENCES, Context.MODE_PRIVATE);
            // The preference defaults to true; setting it to false silences the listener while
            // points are still recorded.
            final boolean activeSDK = sharedPrefs.getBoolean("ActiveSDK", true);

            if (tripListener != null && activeSDK) {
                tripListener.onNewPoint(point, safetyData, efficiencyData);
            }

            lastPoint = point;
            // Feeds the 10-second fix-loss test in onGpsStatusChanged.
            lastFixTime = SystemClock.elapsedRealtime();

            lock.notify();
        }
    }

    private void sendRoute(PostGeneric postGeneric) {
        // Marks the trip as uploading right after handing the route over, so later finishTrip
        // calls skip.
        new RouteUploader(this).uploadRoute(postGeneric, null);
        uploading = true;
    }

    /**
     * Called on each iteration of the recording thread
     */
    private void handleTick(TickState tickState, StepContext stepContext) {
    }

    /**
     * Decision 3 moves to recording state 2 and asks RecorderManager to "start"; decision 2 asks
     * it to "cancel"; any other decision leaves the starting state unchanged.
     */
    private void handleStartDecision(StartDecider startDecider) {
        int decision = startDecider.evaluate(lastPoint);
        switch (decision) {
            case 3:
                state = 2;
                Intent intent = new Intent(this, RecorderManager.class);
                intent.setAction("start");
                startService(intent);
                break;
            case 2:
                Intent cancelIntent = new Intent(this, RecorderManager.class);
                cancelIntent.setAction("cancel");
                startService(cancelIntent);
                break;
        }
    }

    /**
     * The decision comes from one of three sources: a pending resume request forces 2 and resets
     * the decider, a live fix is evaluated from the last point, and without a fix the decider gets
     * the whole seconds since the last fix, e.g. 12,700 ms gives 12.
     */
    private void handleStopDecision(StopDecider stopDecider) {
        int decision;
        if (stopRequested) {
            stopDecider.reset();
            decision = 2;
            stopRequested = false;
        } else if (hasGpsFix) {
            decision = stopDecider.evaluate(lastPoint);
        } else {
            long elapsed = SystemClock.elapsedRealtime() - lastFixTime;
            decision = stopDecider.evaluateWithoutFix(elapsed / 1000);
        }

        switch (decision) {
            case 3:
                // Decision 3 asks RecorderManager to stop; the trip is then finished through it.
                Intent intent = new Intent(this, RecorderManager.class);
                intent.setAction("stop");
                startService(intent);
                break;
            case 2:
                // Back to recording; the start intent then only keeps the foreground.
                state = 2;
                Intent intent2 = new Intent(this, RecorderManager.class);
                intent2.setAction("start");
                startService(intent2);
                // A later finish then uploads the live lists, including points recorded after the
                // earlier snapshot.
                snapshotTaken = false;
            default:
        }
    }

    /**
     * When no fix has arrived yet, the saved lists stay as they were but the snapshot still counts
     * as taken, and finishTrip then falls back to the live lists.
     */
    private void snapshotRoute() {
        synchronized (lock) {
            if (gpsDates != null) {
                savedGpsDates = new ArrayList<Double>(gpsDates);
                savedGpsVelocities = new ArrayList<Double>(gpsVelocities);
                savedLongitudes = new ArrayList<Double>(longitudes);
                savedLatitudes = new ArrayList<Double>(latitudes);
                savedGpsElevations = new ArrayList<Double>(gpsElevations);
                savedGpsAccuracies = new ArrayList<Double>(gpsAccuracies);
                savedGpsHeadings = new ArrayList<Double>(gpsHeadings);
            }
            snapshotTaken = true;
        }
    }

    private void checkApiLevel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        }
    }

    /**
     * Clears the static instance first, releases the Bluetooth controller, removes location and
     * GNSS callbacks when the fine location permission is held, then leaves the foreground and
     * stops the service.
     */
    private void stopRecording() {
        instance = null;

        if (mBluetoothAdapter != null) {
            bluetoothController.release();

            if (bluetoothEnabledByApp) {
                mBluetoothAdapter.disable();
            }
        }

        // Removing updates needs the location permission.
        if (locationManager != null && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.removeUpdates(this);
            locationManager.unregisterGnssStatusCallback(gnssStatusCallback);
        }

        stopForeground(true);
        stopSelf();
    }

    /**
     * Feeds the last point to the native engine and copies the new trip results into the fields
     * that the next updateLocation reports; does nothing before the first fix.
     */
    private void updateEfficiencyData() {
        if (lastPoint != null) {
            SeeGatewayJNI.SeeCompute(lastPoint.getGpsDate(), lastPoint.getGpsVelocity(), 0, 0, 1, 100000, 0);
            double[] seeValues = SeeGatewayJNI.getSeeValues(new double[SeeGatewayJNI.SEEVALUESIZE_get()]);

            distance = seeValues[SeeGatewayJNI.D_VEH_TRIP_MES_M_get()];
            recommendedGearbox = (int) seeValues[SeeGatewayJNI.GEAR_NB_OPT_get()];
            acceleration = seeValues[SeeGatewayJNI.DRIVING_NOTE_ACCEL_TRIP_get()];
            maintain = seeValues[SeeGatewayJNI.DRIVING_NOTE_MAIN_TRIP_get()];
            deceleration = seeValues[SeeGatewayJNI.DRIVING_NOTE_DECEL_TRIP_get()];
            // Ratio of the two CO2 values scaled to 10: an optimal 120 against a measured 150
            // gives 8.
            efficiencyScore = seeValues[SeeGatewayJNI.CO2_OPTI_TRIP_GKM_get()] / seeValues[SeeGatewayJNI.CO2_MES_TRIP_GKM_get()] * 10;
            speedMean = seeValues[SeeGatewayJNI.V_VEH_MOY_TRIP_MES_KMH_get()];
            energyClass = (int) seeValues[SeeGatewayJNI.CLASSES_MES_TRIP_get()];
            this.co2 = seeValues[SeeGatewayJNI.CO2_MES_TRIP_GKM_get()];
        }
    }

    /**
     * Synchronized on the service object, not on lock, so at most one watcher thread runs at a
     * time.
     */
    private synchronized void  startWatcherThread() {
        if (autoStopThread == null) {
            autoStopThread = new Thread(stopWatcher);
            autoStopThread.start();
        }
    }

    /**
     * State 0 stops the service, 1 cancels the start detection without upload, 2 enters the ending
     * state 3 with a route snapshot and a watcher when no fix is live; states 3 and 4 are left as
     * they are.
     */
    protected void processState() {
        synchronized (lock) {
            switch (state) {
                case 0:
                    stopRecording();
                    break;
                case 1:
                    finishTrip(true);
                    break;
                case 2:
                    state = 3;
                    snapshotRoute();

                    if (!hasGpsFix) {
                        startWatcherThread();
                    }
                    break;
            }
        }
    }

    /**
     * The first intent that brings an account fixes account, vehicle and foreground settings for
     * the service's lifetime. From idle, recording begins directly in state 2 with no start
     * detection, or the service stops when there is still no account; in other states, as when
     * handleStopDecision resumes recording, only the foreground step applies.
     */
    protected void handleStartIntent(Intent intent) {
        synchronized (lock) {
            if (account == null) {
                account = (Account) intent.getSerializableExtra("account");
                vehicle = (Vehicle) intent.getSerializableExtra("vehicle");
                startForeground = intent.getBooleanExtra("startForeground", false);

                if (startForeground) {
                    foregroundNotification = intent.getParcelableExtra("foregroundNotification");
                }
            }

            if (startForeground && foregroundNotification != null && !foregroundStarted) {
                foregroundNotification.when = new Date().getTime();
                // Uses a random notification id between 0 and Integer.MAX_VALUE - 1.
                startForeground(new Random().nextInt(Integer.MAX_VALUE), foregroundNotification);
                foregroundStarted = true;
            }

            if (state == 0) {
                if (account != null) {
                    state = 2;
                    startLocationUpdates();
                    checkApiLevel();
                } else {
                    stopRecording();
                }
            }
        }
    }

    /**
     * Reports the current state to the new listener at once, so the argument must not be null.
     */
    public void setTripListener(TripAnalysisListener tripListener) {
        this.tripListener = tripListener;
        this.tripListener.onServiceBounded(state);
    }

    /** The binding has ended: no more points reach the listener. */
    public void removeTripListener() {
        tripListener = null;
    }

    /**
     * Leaves the foreground, then under the lock acts only when no upload is pending and a
     * location permission is held; otherwise nothing else happens. A forced cancel drops the
     * points without upload. Otherwise the snapshot is preferred over the live lists; with no
     * points and a bound listener it only sets state 4 and returns before the scores are reset.
     * Every path that reaches the end sets state 4 and wakes the worker, which then leaves its
     * loop.
     */
    public void finishTrip(boolean forceCancel) {
        stopForeground(true);
        synchronized (lock) {
            if (!uploading && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                if (locationManager != null) {
                    locationManager.removeUpdates(this);
                    locationManager.unregisterGnssStatusCallback(gnssStatusCallback);
                }


                if (!forceCancel) {
                    Route route = new Route();

                    if (snapshotTaken && savedGpsDates != null && !savedGpsDates.isEmpty()) {
                        route.setGpsDate(savedGpsDates);
                        route.setGpsVelocity(savedGpsVelocities);
                        route.setLongitude(savedLongitudes);
                        route.setLatitude(savedLatitudes);
                        route.setGpsElevation(savedGpsElevations);
                        route.setGpsAccuracy(savedGpsAccuracies);
                        route.setGpsHeading(savedGpsHeadings);
                    } else if (gpsDates != null && !gpsDates.isEmpty()) {
                        route.setGpsDate(gpsDates);
                        route.setGpsVelocity(gpsVelocities);
                        route.setLongitude(longitudes);
                        route.setLatitude(latitudes);
                        route.setGpsElevation(gpsElevations);
                        route.setGpsAccuracy(gpsAccuracies);
                        route.setGpsHeading(gpsHeadings);
                    } else if (tripListener != null) {
                        state = 4;
                        lock.notify();
                        return;
                    }

                    ItineraryData itineraryData = new ItineraryData();
                    itineraryData.setEndDate(new Date());

                    SmartphoneData smartphoneData = new SmartphoneData();
                    smartphoneData.setBeacon(beacon);
                     sendRoute(new PostGeneric(account, vehicle, route, itineraryData,
                             smartphoneData));
                }

                distance = 0;
                efficiencyScore = 11;
                recommendedGearbox = -1;
                acceleration = 6;
                maintain = 6;
                deceleration = 6;

                nbAcceleration = 0;
                nbBrake = 0;
                nbAdherence = 0;

                state = 4;
                lock.notify();
            }
        }

    }

    /**
     * Without the fine location permission the state returns to idle and nothing is registered.
     * Otherwise the worker thread and GPS subscription are created only when no worker is alive,
     * with startTime reset so the next fix starts the time origin; a minimum time and distance of
     * 0 request every fix.
     */
    protected void startLocationUpdates() {
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            state = 0;
            //Requires permission.
        } else {
            synchronized (lock) {
                if (gpsThread == null || !gpsThread.isAlive()) {
                    startTime = -1.0;
                    gpsThread = new Thread(this);
                    gpsThread.start();

                    locationManager.requestLocationUpdates("gps", 0, 0, this);
                    locationManager.registerGnssStatusCallback(gnssStatusCallback);
                }
            }
        }

    }

    /**
     * Keeps the first account and vehicle like handleStartIntent but never enters the foreground.
     * Idle moves to the starting state 1 and begins location updates; in the ending state 3 it
     * discards the snapshot and requests a resume; other states ignore the intent.
     */
    protected void handleAutoStartIntent(Intent intent) {
        synchronized (lock) {
            if (account == null) {
                account = (Account) intent.getSerializableExtra("account");
                vehicle = (Vehicle) intent.getSerializableExtra("vehicle");
                startForeground = intent.getBooleanExtra("startForeground", false);

                if (startForeground) {
                    foregroundNotification = intent.getParcelableExtra("foregroundNotification");
                }
            }

            switch (state) {
                case 0:
                    state = 1;
                    startLocationUpdates();
                    break;
                case 3:
                    snapshotTaken = false;

                    // The next stop decision restarts the recording
                    stopRequested = true;
                    break;
                default:
                    break;
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        switch (event) {
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                hasGpsFix = true;
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                hasGpsFix = (SystemClock.elapsedRealtime() - lastFixTime) < 10000;
                if(!hasGpsFix && state == 3) {
                    startWatcherThread();
                }
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        updateLocation(location);
    }

    @Override
    public void onProviderDisabled(String provider) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set on every start command so other classes can reach the running service.
        instance = this;

        if (intent != null) {
            switch (intent.getAction()) {
                case "auto-start":
                    this.handleAutoStartIntent(intent);
                    break;
                case "start":
                    this.handleStartIntent(intent);
                    break;
            }
        }

        // START_STICKY lets the system restart the service with a null intent, which the null
        // check skips.
        return START_STICKY;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    /**
     * Worker body: clears the upload flag, keeps the CPU awake with a partial wake lock and loads
     * the vehicle into the native engine, so vehicle must be set before startLocationUpdates is
     * called.
     */
    @Override
    public void run() {
        uploading = false;
        running = true;

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
        wakeLock.acquire();

        SeeGatewayJNI.LoadSee(vehicle.getCarTypeIndex(),
                vehicle.getCarEngineIndex(),
                vehicle.getCarPower(),
                vehicle.getCarMass(),
                vehicle.getCarGearboxIndex(),
                vehicle.getCarConsumption());

        StartDecider startDecider = new StartDecider();
        StopDecider stopDecider = new StopDecider();
        StepContext stepContext = new StepContext();
        TickState tickState = new TickState();

        // Each pass waits for a notify from a location, the watcher, or finishTrip; the state is
        // checked again under the lock, so a finish that came before the wait is not missed.
        while (state != 0 && state != 4) {
            try {
                synchronized (lock) {
                    if (state != 0 && state != 4) {
                        lock.wait();
                    }

                    // Each pass refreshes the scores, then state 1 evaluates the start decision
                    // and state 3 the stop decision; state 2 only records.
                    switch (state) {
                        case 1:
                            updateEfficiencyData();
                            handleTick(tickState, stepContext);
                            handleStartDecision(startDecider);
                            break;
                        case 2:
                            updateEfficiencyData();
                            handleTick(tickState, stepContext);
                            break;
                        case 3:
                            updateEfficiencyData();
                            handleTick(tickState, stepContext);
                            handleStopDecision(stopDecider);
                            break;
                    }
                }
            } catch (InterruptedException e) {
            }
        }

        // After the loop the wake lock is released, the state returns to idle and the service
        // stops itself.
        wakeLock.release();

        running = false;
        state = 0;
        stopRecording();
    }


    /**
     * Returned by onBind so a client in the same process can reach the service and call
     * setTripListener.
     */
    public class LocalBinder extends Binder {
        public GPSRecorderService getService() {
            return GPSRecorderService.this;
        }
    }
}
