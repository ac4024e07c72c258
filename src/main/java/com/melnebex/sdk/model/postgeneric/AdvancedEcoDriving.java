/*
 * Wraps an EcoDrivingContext array that stays null until set; the getter returns the same array,
 * so a caller's changes to it show up here.
 */
package com.melnebex.sdk.model.postgeneric;

import com.melnebex.sdk.model.postgeneric.context.EcoDrivingContext;

import java.io.Serializable;

public class AdvancedEcoDriving implements Serializable {

    private EcoDrivingContext[] ecoDrivingContext;


    public EcoDrivingContext[] getEcoDrivingContext() {
        return ecoDrivingContext;
    }

    public void setEcoDrivingContext(EcoDrivingContext[] ecoDrivingContext) {
        this.ecoDrivingContext = ecoDrivingContext;
    }

}
