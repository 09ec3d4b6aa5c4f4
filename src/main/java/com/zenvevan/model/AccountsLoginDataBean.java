package com.zenvevan.model;

/**
 * The game server's reply to a login: the session token it issued and the account signed in.
 * data is null when the server refused the login.
 */
public class AccountsLoginDataBean extends ResponseBaseBean {

    private String token;
    private AccountsLoginUserInfoDataBean data;

    /**
     * Values are stored as given. Nothing here checks code against data.
     */
    public AccountsLoginDataBean(String msg, int code, String token, AccountsLoginUserInfoDataBean data) {
        super(msg, code);
        this.token = token;
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public AccountsLoginUserInfoDataBean getData() {
        return data;
    }
}
