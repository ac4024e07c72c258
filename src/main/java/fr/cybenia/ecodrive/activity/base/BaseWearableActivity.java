/*
 * Base for wearable screens that push text messages to every connected node and listen for local
 * broadcasts. A subclass passes its receiver to registerMessageReceiver. That call also adds a
 * "LanguageUpdated" listener, which calls the subclass's notifyLanguageUpdated.
 * unregisterMessageReceiver or onDestroy releases both receivers. sendMessage runs on a background
 * executor and connects the shared mGoogleApiClient first if it is not connected. startActivity
 * and finish are overridden so that forward and back transitions play the app's own animations.
 */
package fr.cybenia.ecodrive.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.wearable.activity.WearableActivity;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import fr.cybenia.ecodrive.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.api.BackgroundExecutor;

public abstract class BaseWearableActivity extends WearableActivity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	private static final String TAG = "BaseAct";
	protected GoogleApiClient mGoogleApiClient;
	private static final long CONNECTION_TIME_OUT_MS = 1000;
	private BroadcastReceiver messageReceiver;
	private BroadcastReceiver languageUpdater;

	/**
	 * Call this once per registration cycle, because the fields hold only the latest pair of
	 * receivers and only that pair is unregistered later.
	 */
	protected void registerMessageReceiver(BroadcastReceiver rec) {
		messageReceiver = rec;
		registerReceiver(messageReceiver,
				new IntentFilter("MessageReceived"));
		languageUpdater = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				notifyLanguageUpdated();
			}
		};
		registerReceiver(languageUpdater,
				new IntentFilter("LanguageUpdated"));
	}

	protected void unregisterMessageReceiver() {
		unregisterReceiver(messageReceiver);
		// Clearing the fields keeps onDestroy from unregistering the same receivers a second time.
		messageReceiver = null;
		unregisterReceiver(languageUpdater);
		languageUpdater = null;
	}

	/**
	 * The work runs off the calling thread because blockingConnect and await both block. msg is
	 * sent as bytes in the platform default charset, under a fixed message path.
	 */
	public void sendMessage(final String msg) {
		BackgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {
				GoogleApiClient client = mGoogleApiClient;
				if (!client.isConnected()) {

					// The connect attempt waits at most CONNECTION_TIME_OUT_MS, which is 1000 ms.
					client.blockingConnect(CONNECTION_TIME_OUT_MS,
							TimeUnit.MILLISECONDS);
				}
				NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi
						.getConnectedNodes(client).await();
				List<Node> nodeList = nodes.getNodes();
				Log.d(TAG, " node list length : " + nodeList.size());
				// Every connected node gets the same payload, and with zero nodes the loop sends
				// nothing.
				for (Node node : nodeList) {
					Log.d(TAG, " Message sent to " + node.getDisplayName());
					Wearable.MessageApi.sendMessage(client, node.getId(),
							"net.trentgardner.cordova.androidwear.NewMessage",
							msg.getBytes());
				}
			}
		});

	}

	public abstract void notifyLanguageUpdated();

	/**
	 * destruction de l'activity.
	 */
	@Override
	protected void onDestroy() {
		// The null checks cover activities that never registered or have already unregistered,
		// since unregistering an unknown receiver throws IllegalArgumentException.
		if (messageReceiver != null)
			unregisterReceiver(messageReceiver);
		if (languageUpdater != null)
			unregisterReceiver(languageUpdater);

		if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
			mGoogleApiClient.disconnect();
		super.onDestroy();
	}

	/**
	 * Finir l'activity apres deux secondes d'attente.
	 */
	public void finishAfter() {
		// The Handler binds to the calling thread's Looper, so this must be called from a thread
		// that has one, usually the UI thread. finish runs 2000 ms later and so plays the back
		// animation.
		final Handler hdl = new Handler();
		hdl.postDelayed(new Runnable() {

			@Override
			public void run() {
				BaseWearableActivity.this.finish();
			}
		}, 2000);
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// This is applied right after super.startActivity so that the forward animation replaces
		// the default transition.
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.back_activity_in, R.anim.back_activity_out);
	}
}
