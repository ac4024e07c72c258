/*
 * Stand-in for android.support.wearable.activity.WearableActivity of the Wearable UI library (not
 * served by any registry here): an Activity that may follow the watch into ambient mode.
 * Device side (stand-in only): systemSetAmbient(boolean) is what the system does when the screen
 * goes into or out of ambient mode; tests and examples call it in its place.
 */
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;

public class WearableActivity extends Activity {
    private boolean ambientEnabled;
    private boolean ambient;

    public final void setAmbientEnabled() {
        ambientEnabled = true;
    }

    public void onEnterAmbient(Bundle ambientDetails) {
    }

    public void onExitAmbient() {
    }

    /**
     * Device side (stand-in only): the system enters (true) or leaves (false) ambient mode. Only a
     * screen that called setAmbientEnabled follows it, once per change, on the caller's (main)
     * thread.
     */
    public final void systemSetAmbient(boolean ambient) {
        if (!ambientEnabled || this.ambient == ambient) {
            return;
        }
        this.ambient = ambient;
        if (ambient) {
            // Always an empty Bundle here; the library's carries burn-in and low-bit ambient
            // flags.
            onEnterAmbient(new Bundle());
        } else {
            onExitAmbient();
        }
    }
}
