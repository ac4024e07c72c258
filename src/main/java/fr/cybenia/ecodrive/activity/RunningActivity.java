/*
 * Runs the watch side of a trip in progress: a RunView shows pollution levels pushed by the phone,
 * a clock ticks about once a second, and the activity finishes with a result code its caller
 * reads. While resumed, a receiver routes phone messages by prefix to the view, to a stop code, or
 * to finishing with the last-run text or a give-up code. A long press or RunView's stop callback
 * opens ConfirmStopActivity, and a matching result ends the run from the watch.
 */
package fr.cybenia.ecodrive.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.DismissOverlayView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import fr.cybenia.ecodrive.Constants;
import fr.cybenia.ecodrive.R;
import fr.cybenia.ecodrive.activity.base.BaseWearableActivity;
import fr.cybenia.ecodrive.utils.DateUtils;
import fr.cybenia.ecodrive.view.RunView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_running)
public class RunningActivity extends BaseWearableActivity implements RunView.RunningViewListener {

    @ViewById
    RunView runView;
    @ViewById
    TextView clockTime;
    @ViewById
    DismissOverlayView dismissOverlay;

    private GestureDetector mDetector;

    @AfterViews
    public void init() {
        dismissOverlay = findViewById(R.id.dismiss_overlay);
        dismissOverlay.showIntroIfNecessary();
        runView.registerListener(this);

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)  // used for data layer API
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();
        updateClock();

        // A long press anywhere, fed through onTouchEvent, asks for the same stop confirmation as
        // RunView's stop control.
        mDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent event) {
                stopTouched();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code equal to request code 1 counts as a confirmed stop; finishing with
        // 0x01 then makes ResultActivity's codes match too, so it sends the stop message to the
        // phone.
        if (requestCode == resultCode) {
            setResult(0x01);
            finish();
        }
    }

    @Override
    public void stopTouched() {
        Intent intent = new Intent(this, ConfirmStopActivity_.class);
        startActivityForResult(intent, 1);
    }

    /**
     * With updateDisplayedClock this forms a one-second chain, ended only by cancelling
     * runningClockUpdater.
     */
    @Background(delay = 1000, id = "runningClockUpdater")
    public void updateClockLoop() {
        updateClock();
    }

    public void updateClock() {
        Calendar calNow = new GregorianCalendar();
        String time = DateUtils.getTimeFromCalendar(calNow);
        updateDisplayedClock(time);
    }

    /**
     * REUSE runs at once on the UI thread and otherwise posts there, since ticks arrive from a
     * background thread.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void updateDisplayedClock(String timeDisplayed) {
        clockTime.setText(timeDisplayed);
        updateClockLoop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        registerMessageReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String msg = intent.getStringExtra("message");

                // The level JSON sits between the pollution prefix and the message's final
                // character.
                if (msg.startsWith(Constants.S_T_W_NIVEAU_POLLUTION_RUN)) {
                    String levelJSON = msg.substring(Constants.S_T_W_NIVEAU_POLLUTION_RUN.length(), msg.length() - 1);
                    runView.setLevel(levelJSON);
                } else if (msg.equals(Constants.S_T_W_STOP_RUN)) {
                    // Records code 0 but leaves the run on screen; it is returned only if no later
                    // setResult replaces it before finishing.
                    stopAskedBySmartPhone();
                } else if (msg.startsWith(Constants.S_T_W_LAST_RUN)) {
                    // The whole message, prefix included, goes back as the msg extra;
                    // ResultActivity strips the prefix itself.
                    finishWithResultContent(msg);
                }else if (msg.startsWith(Constants.S_T_W_GIVE_UP_RUN)) {
                    finishWithGiveUp();
                }
            }
        });

        // Cancelling first keeps one clock chain, since onPause leaves the pending tick in place.
        BackgroundExecutor.cancelAll("runningClockUpdater", true);
        updateClock();
        // Asks the phone for the current pollution level each time the screen returns.
        sendMessage(Constants.W_T_S_POLLUTION);
    }

    private void finishWithResultContent(String resultJsonText) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("msg", resultJsonText);
        setResult(0, returnIntent);
        finish();
    }

    private void finishWithGiveUp() {
        Intent returnIntent = new Intent();
        // Code 42 tells ResultActivity to skip parsing, so no extras are needed.
        setResult(42, returnIntent);
        finish();
    }

    private void stopAskedBySmartPhone() {
        setResult(0);
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterMessageReceiver();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches the detector does not consume still reach the default handling.
        return mDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void notifyLanguageUpdated() {
        Log.i("NOTIF_LANGUE", "home");
        if (runView != null)
            runView.notifyLanguageUpdated();
    }

    /**
     * Connection callbacks required by the client built in init; none of them acts.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    protected void onDestroy() {
        BackgroundExecutor.cancelAll("runningClockUpdater", true);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the run stay visible in ambient mode, where onEnterAmbient switches RunView and
        // paints its container black and onExitAmbient restores blue_dark.
        setAmbientEnabled();
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        runView.enterAmbient();
        ((View) runView.getParent()).setBackgroundColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onExitAmbient() {
        super.onExitAmbient();
        runView.exitAmbient();
        ((View) runView.getParent()).setBackgroundColor(getResources().getColor(R.color.blue_dark));
    }
}
