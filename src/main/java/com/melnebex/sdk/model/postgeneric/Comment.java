/*
 * Pairs an int error code with a text message.
 */
package com.melnebex.sdk.model.postgeneric;

import java.io.Serializable;

public class Comment implements Serializable {

    private int errorCode;
    private String comment;


    /**
     * Leaves errorCode at 0 and comment null, for callers that build the object first and fill it
     * through setters.
     */
    public Comment() {

    }

    public Comment(int errorCode, String comment) {
        this.errorCode = errorCode;
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

}
