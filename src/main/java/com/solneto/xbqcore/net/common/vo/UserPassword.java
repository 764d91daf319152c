/*
 * Immutable pair of user name and password. It is sent as the body of login and register calls and
 * saved by CacheUtils for later logins.
 */
package com.solneto.xbqcore.net.common.vo;

/**
 * Saved login credentials, used for auto-login.
 */
public class UserPassword {
    private final String userName;
    private final String password;

    public UserPassword(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
