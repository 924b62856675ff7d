/*
 * Plain data holder with one field per column of the app row, filled through setters by
 * DatabaseHelper and read by screens such as MainActivity for the telephone. It validates nothing,
 * so fields never set stay null or 0.
 */
package com.zenritor.comic.model;

/**
 * The single row of the app table, as DatabaseHelper reads it and the screens use it.
 */
public class App {

    /**
     * id, profile, created_at and updated_at have setters but no getters, so they can be filled
     * here but not read back through this class.
     */
    private int id;
    private String telephone;
    /**
     * Both subscription fields are ints and read 0 until set.
     */
    private int daily_subscription;
    private int subscription;
    /**
     * Holds the registration token that MessagingService.onNewToken passes to
     * DatabaseHelper.AppIDUpdater.
     */
    private String gcid;
    private String status;
    private String profile;
    private String reason;
    private String device_id;
    private String created_at;
    private String updated_at;

    public App() {
    }

    /**
     * The values a successful login stores through DatabaseHelper.AppUpdater.
     */
    public App(int daily_subscription, int subscription, String telephone) {
        // Every other field keeps its default, so an App built this way has id 0 and a null gcid,
        // status and device_id.
        this.daily_subscription = daily_subscription;
        this.subscription = subscription;
        this.telephone = telephone;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getDaily_subscription() {
        return daily_subscription;
    }

    public void setDaily_subscription(int daily_subscription) {
        this.daily_subscription = daily_subscription;
    }

    public int getSubscription() {
        return subscription;
    }

    public void setSubscription(int subscription) {
        this.subscription = subscription;
    }

    public String getGcid() {
        return gcid;
    }

    public void setGcid(String gcid) {
        this.gcid = gcid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
