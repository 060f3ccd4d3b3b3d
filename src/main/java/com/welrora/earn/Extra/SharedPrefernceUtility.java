/*
 * Wraps one private SharedPreferences file with getters and setters for the session identity, ad
 * settings and timer values that screens share. Every string value passes through the private get
 * and set helpers, so an unset key reads back as an empty string, never null. The logged-in flag
 * is the one boolean entry. Writes use apply, so later reads in the same process see the new value
 * at once while the disk write runs in the background.
 */
package com.welrora.earn.Extra;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefernceUtility {

    private final SharedPreferences preferences;

    public SharedPrefernceUtility(Context context) {
        // Every instance opens the same file name, so a value written through one instance is read
        // by all others; Login's setUserId is what withdraw_history_Fragment reads later.
        preferences = context.getSharedPreferences("welrora_earn", Context.MODE_PRIVATE);
    }

    private String get(String name) {
        // With the empty-string default, a missing value and a stored empty one look the same, and
        // requests then send an empty parameter.
        return preferences.getString(name, "");
    }

    private void set(String name, String value) {
        // apply returns at once and reports no outcome to the caller.
        preferences.edit().putString(name, value).apply();
    }

    /**
     * This entry is stored as a boolean under its own key; reading it through get would throw
     * ClassCastException, because getString rejects non-string entries.
     */
    public void setLogedin(boolean logedin) {
        preferences.edit().putBoolean("logedin", logedin).apply();
    }

    public String getBalance() {
        return get("balance");
    }

    public void setBalance(String value) {
        set("balance", value);
    }

    public String getBanner1() {
        return get("banner1");
    }

    public void setBanner1(String value) {
        set("banner1", value);
    }

    public void setBanner2(String value) {
        set("banner2", value);
    }

    public String getBanner3() {
        return get("banner3");
    }

    public void setBanner3(String value) {
        set("banner3", value);
    }

    public String getInterstrial() {
        return get("interstrial");
    }

    public void setInterstrial(String value) {
        set("interstrial", value);
    }

    public String getreward_video() {
        return get("reward_video");
    }

    public void setreward_video(String value) {
        set("reward_video", value);
    }

    public String getappid() {
        return get("appid");
    }

    public void setappid(String value) {
        set("appid", value);
    }

    public String getcurrunt_task() {
        return get("currunt_task");
    }

    public void setcurrunt_task(String value) {
        set("currunt_task", value);
    }

    public String gettimer() {
        return get("timer");
    }

    public void settimer(String value) {
        set("timer", value);
    }

    public String gettimer1() {
        return get("timer1");
    }

    public void settimer1(String value) {
        set("timer1", value);
    }

    public String getUserId() {
        return get("user_id");
    }

    public void setUserId(String value) {
        set("user_id", value);
    }

    public String getUnique_id() {
        return get("unique_id");
    }

    public void setUnique_id(String value) {
        set("unique_id", value);
    }

    public String getReferral() {
        return get("referral");
    }

    public void setReferral(String value) {
        set("referral", value);
    }

    public String getiduu() {
        return get("iduu");
    }

    public void setiduu(String value) {
        set("iduu", value);
    }

    public String getdevice_id() {
        return get("device_id");
    }

    public void setdevice_id(String value) {
        set("device_id", value);
    }

    public String getad_status() {
        return get("ad_status");
    }

    public void setad_status(String value) {
        set("ad_status", value);
    }

    public String getNewAppInstalledInDevice() {
        return get("new_app_installed");
    }

    public void setNewAppInstalledInDevice(String value) {
        set("new_app_installed", value);
    }
}
