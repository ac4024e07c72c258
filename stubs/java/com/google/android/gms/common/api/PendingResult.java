/*
 * Stand-in for com.google.android.gms.common.api.PendingResult of Google Play services (not served
 * by any registry here): the stand-in answers at once, so await() gives the result.
 */
package com.google.android.gms.common.api;

public interface PendingResult<R> {
    R await();
}
