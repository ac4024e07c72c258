/*
 * Stand-in for android.support.v4.content.ContextCompat of the support-v4 library (not served by
 * any registry here): checkSelfPermission gives the Context's own answer.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    protected ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
