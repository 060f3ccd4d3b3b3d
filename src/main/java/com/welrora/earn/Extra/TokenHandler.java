/*
 * Process-wide holder for the session token: responses store it, every Custom_request sends it,
 * and it starts empty.
 */
package com.welrora.earn.Extra;

public class TokenHandler {

    private static String token = "";

    public static void setToken(String token) {
        TokenHandler.token = token;
    }

    public static String getToken() {
        return token;
    }
}
