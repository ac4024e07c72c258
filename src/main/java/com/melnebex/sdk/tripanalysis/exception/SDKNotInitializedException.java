package com.melnebex.sdk.tripanalysis.exception;

/**
 * This Exception is thrown when TripAnalysis is called while the MelneBexSDK is not initialized
 */
public class SDKNotInitializedException extends Exception {
}
