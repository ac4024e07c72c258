/*
 * Shows the splash layout while the Wearable API client connects and the phone is asked for
 * translations, then moves on to MainActivity, with the mainLaunched flag shared by the connection
 * callback and a delayed UI call.
 */
package fr.cybenia.ecodrive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import fr.cybenia.ecodrive.Constants;
import fr.cybenia.ecodrive.R;
import fr.cybenia.ecodrive.activity.base.BaseWearableActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity(R.layout.activity_splashscreen)
public class SplashscreenActivity extends BaseWearableActivity {

    /**
     * Set by the first launchMainASAP call, so any later call returns without a second launch.
     */
    private boolean mainLaunched;

    @AfterViews
    public void init() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        mGoogleApiClient.connect();
        sendMessage(Constants.W_T_S_TRANSLATION);
        launchMain();
    }

    /**
     * The two-second fallback still opens the main screen when the connection never succeeds,
     * since onConnectionFailed does nothing.
     */
    @UiThread(delay = 2000)
    public void launchMain() {
        launchMainASAP();
    }

    public void launchMainASAP() {
        if (mainLaunched) {
            return;
        }
        mainLaunched = true;
        Intent intent = new Intent(this, MainActivity_.class);
        startActivity(intent);
        finishAfter();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Whichever fires first, this or the delayed call, launches MainActivity, and only once.
        launchMainASAP();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void notifyLanguageUpdated() {
        Log.i("NOTIF_LANGUE", "splash");
    }
}
