/*
 * Shared string constants for the backend: two base URLs, endpoint path segments and
 * form-parameter names used as request map keys. A URL is built by joining a base and an endpoint,
 * e.g. key + login, so each base ends with a slash and no endpoint starts with one.
 */
package com.welrora.earn.Extra;

public class Service_Name {

    // the backend, on this machine (the stand-in in stubs/backend)
    public static final String key = "http://localhost:18080/";
    /**
     * Login, Paytm_request and withdraw_history_Fragment all build their URLs on key, not on this
     * base.
     */
    public static final String key1 = "https://localhost:18443/";

    // endpoints
    public static final String login = "login";
    public static final String ads = "ads";
    public static final String version = "version";
    public static final String CheckBalance = "CheckBalance";
    public static final String quizapk = "quizapk";
    public static final String gifbox = "gifbox";
    public static final String scrachwork = "scrachwork";
    public static final String extscrach = "extscrach";
    public static final String cointoss = "cointoss";
    public static final String task1 = "task1";
    public static final String work = "work";
    public static final String paytm = "paytm";
    public static final String withdraw_history = "withdraw_history";

    // parameters
    public static final String user_id = "user_id";
    public static final String unique_id = "unique_id";
    public static final String referral = "referral";
    public static final String iduu = "iduu";
    public static final String device_id = "device_id";
    public static final String mobile = "mobile";
    public static final String number = "number";
    public static final String amount = "amount";
    public static final String level = "level";
    public static final String position = "position";
    public static final String dump = "dump";
    public static final String dump1 = "dump1";
    public static final String points = "points";
    public static final String task_pram = "task_pram";
    public static final String version_check = "version_check";
}
