/*
 * Gson target for the sign-in response; it carries only the token string, which is null when the
 * JSON has no token field.
 */
package com.cyrebex.applified.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The login answer. The token is sent as the Authorization header on every later call.
 */
public class loginData {

    @SerializedName("token")
    @Expose
    private String token;

    public String getToken() {
        return token;
    }

}
