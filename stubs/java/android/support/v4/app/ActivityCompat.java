/*
 * Stand-in for android.support.v4.app.ActivityCompat of the support-v4 library (not served by any
 * registry here): only checkSelfPermission is called, which it inherits from ContextCompat.
 */
package android.support.v4.app;

import android.support.v4.content.ContextCompat;

/**
 * Unlike the library's, adds no requestPermissions.
 */
public class ActivityCompat extends ContextCompat {

    private ActivityCompat() {
    }
}
