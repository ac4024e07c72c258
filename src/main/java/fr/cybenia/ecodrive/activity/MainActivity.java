/*
 * Watch home screen that drives a run by exchanging text messages with the phone. Touches and
 * reloads send short requests. A broadcast receiver, registered only while the screen is resumed,
 * reacts to replies by starting a run, showing the last result or showing an error panel. Each
 * request arms a one-second watchdog that marks the phone as not connected unless a reply cancels
 * it first. A self-rescheduling loop refreshes the clock about once per second, and the run
 * screen's result decides whether to send stop or show a result.
 */
package fr.cybenia.ecodrive.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;

import fr.cybenia.ecodrive.Constants;
import fr.cybenia.ecodrive.R;
import fr.cybenia.ecodrive.activity.base.BaseWearableActivity;
import fr.cybenia.ecodrive.bean.LastTripResult;
import fr.cybenia.ecodrive.bean.TranslateBean;
import fr.cybenia.ecodrive.utils.DateUtils;
import fr.cybenia.ecodrive.utils.ShapeWear;
import fr.cybenia.ecodrive.utils.ViewUtils;
import fr.cybenia.ecodrive.view.HomeView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseWearableActivity implements
		HomeView.HomeViewListener {

	/**
	 * Chooses the error text shown in the no-device panel. NO_ERROR maps to empty text.
	 */
	private enum errorStatus {NOT_LOGGED, NOT_CONNECTED, NO_ERROR};

	private errorStatus status;

	private static final String TAG = "MainAct";

	@ViewById
	HomeView homeView;

	@ViewById
	FrameLayout homeNoDevice;

	@ViewById
	TextView homeNoDeviceText;

	@ViewById
	FrameLayout mainRoot;

	@ViewById
	TextView clockTime;

	@ViewById
	TextView homeAppName;

	@ViewById
	ImageView homeLogo;

	@ViewById
	TextView messageReceived;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAmbientEnabled();
	}

	@Override
	public void onEnterAmbient(Bundle ambientDetails) {
		super.onEnterAmbient(ambientDetails);

		homeView.enterAmbient();
		mainRoot.setBackgroundColor(getResources().getColor(R.color.black));
	}

	@Override
	public void onExitAmbient() {
		super.onExitAmbient();

		homeView.exitAmbient();
		mainRoot.setBackgroundColor(getResources().getColor(R.color.blue_dark));
	}

	@AfterViews
	public void init() {
		Log.d(TAG, "init");

        // The screen starts as not connected until the phone's state reply arrives. Any pending
        // clock tick is cancelled before the loop restarts, so only one chain runs.
        status = errorStatus.NOT_CONNECTED;
		BackgroundExecutor.cancelAll("clockUpdater", true);

        updateClock();

        updateFormDetection();

        homeView.registerListener(this);

		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addApi(Wearable.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();

		mGoogleApiClient.connect();
	}

	private void updateFormDetection() {
		ShapeWear.setOnShapeChangeListener(new ShapeWear.OnShapeChangeListener() {
			@Override
			public void shapeDetected(ShapeWear.ScreenShape screenShape) {
				Log.d(TAG, "shapeDetected isRound:" + screenShape);
				Log.d(TAG, "shapeDetected getShape:" + ShapeWear.getShape());
				// On round screens the layout is re-centred and the logo is hidden. The computed
				// padding is only logged and is never applied.
				if (screenShape == ShapeWear.ScreenShape.ROUND || screenShape == ShapeWear.ScreenShape.MOTO_ROUND) {
					int screenHeight = ShapeWear.getScreenHeightPX();
                    int padding = (int) (screenHeight * (0.15));
					Log.d(TAG, "padding:" + padding);
                    homeLogo.setVisibility(View.GONE);
                    clockTime.setGravity(Gravity.CENTER);
                    homeAppName.setGravity(Gravity.CENTER);
                    // This cast requires the clock's parent to be a LinearLayout; any other parent
                    // throws ClassCastException.
                    LinearLayout.LayoutParams clockParams = (LinearLayout.LayoutParams)clockTime.getLayoutParams();
					int clockMargin = 10;
                    clockParams.setMargins(0, clockMargin, 0, clockMargin);
                    clockTime.setLayoutParams(clockParams);

                    LinearLayout.LayoutParams homeAppNameParams = (LinearLayout.LayoutParams)homeAppName.getLayoutParams();
					int homeAppNameMargin = 10;
                    homeAppNameParams.setMargins(0, homeAppNameMargin, 0, homeAppNameMargin);
                    homeAppName.setLayoutParams(homeAppNameParams);
                } else {
					Log.d(TAG, "padding:" + 0);
                    mainRoot.setPadding(0, 0, 0, 0);
				}
			}
		});
		ShapeWear.setOnSizeChangeListener(new ShapeWear.OnSizeChangeListener() {
			@Override
			public void sizeDetected(int w, int h) {
				Log.d(TAG, "sizeDetected w:" + w + ", h:" + h);
			}
		});
		ShapeWear.initShapeWear(this);
	}


	private void launchResult(String msg) {
		Log.i(TAG, msg);
		// Strips the key prefix and the final closing brace to leave the inner JSON. For example,
		// {"lastRunFromPhone":{...}} becomes {...}. The message must start with that prefix, or
		// the substring will be wrong or throw.
		msg = msg.substring(Constants.S_T_W_LAST_RUN.length(), msg.length() - 1);
		Log.i(TAG, msg);
		// A reply has arrived, so the pending watchdog must not mark the phone as disconnected.
		killMyWatchDogForConnectionCheck();
		Gson gson = new Gson();
		LastTripResult bean = gson.fromJson(msg, LastTripResult.class);
		if (bean.isCompleted()) {
			Intent intent = new Intent(MainActivity.this, ResultActivity_.class);
			intent.putExtra("fr.cybenia.ecodrive.result.extra", bean);
			startActivity(intent);
		} else {
			displayErrorNoLastRun();
		}
	}

	@UiThread
	public void displayErrorNoLastRun() {
		TranslateBean tb = TranslateBean.get();
		Toast.makeText(this, ViewUtils.getString(tb.getErrorNoLastRun(), getString(R.string.error_no_last_run)), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void lastTripTouched() {
		// The request is sent first, and then the watchdog is armed. Any matching reply cancels
		// the watchdog through killMyWatchDogForConnectionCheck.
		sendMessage(Constants.W_T_S_LAST_RUN);
		launchMyWatchDogForConnectionCheck();
	}

	/**
	 * This runs on a background thread one second after the call, unless its id is cancelled
	 * first. disableHome then moves the panel update onto the UI thread.
	 */
	@Background(delay = 1000, id = "WatchDogForLastRun")
	public void launchMyWatchDogForConnectionCheck() {
		status = errorStatus.NOT_CONNECTED;
		disableHome();
	}

	public void killMyWatchDogForConnectionCheck() {
		// Cancels every pending or running task with this id; true interrupts one that is already
		// executing.
		BackgroundExecutor.cancelAll("WatchDogForLastRun", true);
	}

	@Override
	public void launchTripTouched() {
		sendMessage(Constants.W_T_S_GO_RUN);
		launchMyWatchDogForConnectionCheck();
	}

	/**
	 * Together with updateClock and updateDisplayedClock, this forms a loop. Each displayed time
	 * schedules the next tick one second later, so ticks are spaced by one second plus the work.
	 */
	@Background(delay = 1000, id = "clockUpdater")
	public void updateClockLoop() {
		updateClock();
	}

	public void updateClock() {
		Calendar now = new GregorianCalendar();
		final String time = DateUtils.getTimeFromCalendar(now);
		updateDisplayedClock(time);
	}

	/**
	 * REUSE runs this directly when the caller is already on the UI thread, instead of posting it.
	 */
	@UiThread(propagation = UiThread.Propagation.REUSE)
	public void updateDisplayedClock(String time) {
		clockTime.setText(time);
		updateClockLoop();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// register as the listener for incoming messages
		registerMessageReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				String msg = intent.getStringExtra("message");

				displayMessage(msg);
				// A start request must match exactly. Every other message is recognised by its
				// prefix.
				if (msg.equals(Constants.S_T_W_GO_RUN)) {
					startTrip();
				} else if (msg.startsWith(Constants.S_T_W_LAST_RUN)) {
					launchResult(msg);
				} else if (msg.startsWith(Constants.S_T_W_ETAT_RUN)) {
					// "-1}" must be tested before "1}", because "-1}" also ends with "1}" and
					// would otherwise start a trip. The "0}" branch only hides the panel and
					// leaves status unchanged.
					if (msg.endsWith("-1}")) {
						status = errorStatus.NOT_LOGGED;
						disableHome();
					} else if (msg.endsWith("0}")) {
						enableHome();
					} else if (msg.endsWith("1}")) {
						status = errorStatus.NO_ERROR;
						startTrip();
					}
				} else if (msg.startsWith(Constants.S_T_W_STOP_RUN)
						|| msg.startsWith(Constants.S_T_W_GIVE_UP_RUN)) {
					killMyWatchDogForConnectionCheck();
				}
			}
		});

		// Asks again for the run state and the translations on every resume. The clock chain is
		// cancelled and restarted so that only one loop runs.
		reload();

		BackgroundExecutor.cancelAll("clockUpdater", true);
		updateClock();
	}

	private void startTrip() {
		killMyWatchDogForConnectionCheck();
		Intent runActivity = new Intent(MainActivity.this,
                RunningActivity_.class);
		// The request code is 1, which onActivityResult compares with the result code.
		startActivityForResult(runActivity, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Since the request code is 1, a result of 1 sends stop. A result of 42 only logs a
		// give-up. Any other code expects data that carries a "msg" extra in the lastRun format.
		if (requestCode == resultCode) {
			stopTrip();
		} else if(resultCode == 42) {
			Log.d("MainActivity", "Give up Route");
		} else {
			String msg = data.getStringExtra("msg");
			launchResult(msg);
		}
	}

	private void stopTrip() {
		sendMessage(Constants.W_T_S_STOP_RUN);
		launchMyWatchDogForConnectionCheck();
	}

	@UiThread
	public void enableHome() {
		homeNoDevice.setVisibility(View.GONE);
	}

	@UiThread
	public void disableHome() {
		// The panel is made visible even when status is NO_ERROR, in which case its text is empty.
		String errorText = "";
		TranslateBean tb = TranslateBean.get();
		if (status == errorStatus.NOT_CONNECTED) {
			errorText = ViewUtils.getString(tb.getErrorNotConnected(), getString(R.string.error_device_not_connected));
		} else if (status == errorStatus.NOT_LOGGED) {
			errorText = ViewUtils.getString(tb.getErrorNotLogged(), getString(R.string.error_not_logged));
		}

		homeNoDevice.setVisibility(View.VISIBLE);
		homeNoDeviceText.setText(errorText);
	}

	/**
	 * Also bound to the reload button, which repeats the state and translation requests.
	 */
	@Click(R.id.reload)
	public void reload() {		
		sendMessage(Constants.W_T_S_ETAT_RUN);
		sendMessage(Constants.W_T_S_TRANSLATION);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Pairs with the registration in onResume, so replies are ignored while the screen is
		// paused.
		unregisterMessageReceiver();
	}

    @Override
    public void notifyLanguageUpdated() {
    	Log.i("NOTIF_LANGUE", "home");
    	// This can run before views are injected, hence the null check. Unlike disableHome, it
    	// only refreshes the text and does not change the panel's visibility.
    	if(homeView != null) {
    		homeView.notifyLanguageUpdated();
    	}
    	String errorText = "";
		TranslateBean tb = TranslateBean.get();
		if(status == errorStatus.NOT_CONNECTED) {
			errorText = ViewUtils.getString(tb.getErrorNotConnected(), getString(R.string.error_device_not_connected));
		} else if (status == errorStatus.NOT_LOGGED) {
			errorText = ViewUtils.getString(tb.getErrorNotLogged(), getString(R.string.error_not_logged));
		}
		homeNoDeviceText.setText(errorText);
    }

	@Override
	protected void onDestroy() {
		// Stops both scheduled chains so no tick or watchdog touches views after the activity is
		// destroyed.
		BackgroundExecutor.cancelAll("clockUpdater", true);
		BackgroundExecutor.cancelAll("WatchDogForLastRun", true);
		super.onDestroy();
	}

	@UiThread
	public void displayMessage(String message) {
		Log.i(TAG, "message " + message);
		messageReceived.setText(message);
	}

	@Override
	public void onConnected(Bundle bundle) {
		Log.d(TAG, "connected");
	}

	@Override
	public void onConnectionSuspended(int i) {
		Log.d(TAG, "suspended");
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.d(TAG, "failed");
	}

}
