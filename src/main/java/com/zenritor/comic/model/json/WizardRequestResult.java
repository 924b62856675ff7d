/*
 * Gson target for the first setup reply, adding the device id to status and message.
 */
package com.zenritor.comic.model.json;

/**
 * Reply to the first setup step, carrying the device id the server assigned.
 */
public class WizardRequestResult extends SimpleRequestResult {

    private String device_id;

    public String getDevice_id() {
        return device_id;
    }
}
