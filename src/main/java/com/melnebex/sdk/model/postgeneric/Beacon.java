package com.melnebex.sdk.model.postgeneric;

import java.io.Serializable;

/**
 * Beacon data sent with a trip inside SmartphoneData; nothing in the SDK fills it yet, so it stays
 * null in every upload.
 */
public class Beacon implements Serializable {
}
