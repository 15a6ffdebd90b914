/*
 * Holds the token reply. The snake_case names give setters such as setAccess_token, so fastjson's
 * property names match the reply's underscore keys. It is not a JsonParcel.
 */
package com.garbetix.vision.model;

public class OAuthToken {
    private String access_token;
    private String token_type;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
