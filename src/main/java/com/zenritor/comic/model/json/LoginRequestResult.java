/*
 * Gson target for the login reply: the inherited status and message plus the two subscription
 * flags, read through plain getters.
 */
package com.zenritor.comic.model.json;

/**
 * Reply to a login. Both subscription flags arrive as numeric strings.
 */
public class LoginRequestResult extends SimpleRequestResult {

    private String daily_subscription;
    private String subscription;

    public String getDaily_subscription() {
        return daily_subscription;
    }

    public String getSubscription() {
        return subscription;
    }
}
