/*
 * Shows a five-second delayed confirmation whose completion closes the hosting activity. After
 * view injection, init sets the duration and registers the fragment as listener. launchDelay
 * starts the countdown, cancelDelay resets it, and onTimerFinished finishes the activity once it
 * runs out. Language and ambient notifications only log or do nothing.
 */
package fr.cybenia.ecodrive.fragment;

import android.support.wearable.view.DelayedConfirmationView;
import android.util.Log;
import android.view.View;

import fr.cybenia.ecodrive.R;
import fr.cybenia.ecodrive.fragment.base.NotifiableFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_page_five)
public class PageFiveFragment extends NotifiableFragment implements DelayedConfirmationView.DelayedConfirmationListener {

    public static String TAG = "PageFiveFragment";

    @ViewById
    DelayedConfirmationView delayedConfirm;

    @AfterViews
    public void init() {
        Log.d(TAG, "init");
        // Duration in milliseconds: onTimerFinished fires five seconds after start.
        delayedConfirm.setTotalTimeMs(5000);
        delayedConfirm.setListener(this);
    }

    public void launchDelay() {
        Log.d(TAG, "launch delay");
        // The injected view is null until the layout exists, so an early call is skipped instead
        // of throwing.
        if (delayedConfirm != null) {
            delayedConfirm.start();
        }
    }

    public void cancelDelay() {
        Log.d(TAG, "cancel delay");
        if (delayedConfirm != null) {
            delayedConfirm.reset();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "hidden change");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    @Override
    public void onTimerSelected(View view) {

    }

    @Override
    public void onTimerFinished(View view) {
        // Null once the fragment is detached; in that case nothing is finished.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void notifyLanguageUpdated() {
        Log.i("NOTIF_LANGUE","page 5");
    }

    @Override
    public void enterAmbient() {

    }

    @Override
    public void exitAmbient() {

    }
}
