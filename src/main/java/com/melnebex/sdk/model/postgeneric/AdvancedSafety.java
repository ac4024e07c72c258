/*
 * Wraps a SafetyContext array, null until set and shared by reference with whoever passes it in or
 * reads it out.
 */
package com.melnebex.sdk.model.postgeneric;

import com.melnebex.sdk.model.postgeneric.context.SafetyContext;

import java.io.Serializable;

public class AdvancedSafety implements Serializable {

    private SafetyContext[] safetyContext;


    public SafetyContext [] getSafetyContext() {
        return safetyContext;
    }

    public void setSafetyContext(SafetyContext[] safetyContext) {
        this.safetyContext = safetyContext;
    }


}
