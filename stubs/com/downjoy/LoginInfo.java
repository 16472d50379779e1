package com.downjoy;

/** Stand-in for the Downjoy SDK's signed-in account. */
public class LoginInfo {

    private final String umid;
    private final String token;

    public LoginInfo(String umid, String token) {
        this.umid = umid;
        this.token = token;
    }

    public String getUmid() {
        return umid;
    }

    public String getToken() {
        return token;
    }
}
