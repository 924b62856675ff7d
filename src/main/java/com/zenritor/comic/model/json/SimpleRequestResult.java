/*
 * Gson target for the two fields every reply shares; absent keys leave status false and message
 * null.
 */
package com.zenritor.comic.model.json;

/**
 * The status and message every API reply carries. The other replies extend it with their own
 * fields.
 */
public class SimpleRequestResult {

    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
