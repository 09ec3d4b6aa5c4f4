package com.cmcm.cn.loginsdk.commonlogin.bean;

/**
 * The account a login reply names: its id and token, as UserUtils.login keeps them.
 */
public class LoginAccountsLoginDataBean {
    /**
     * Nothing in this class sets these fields, so a bean made with new holds nulls.
     */
    private String accountid;
    private String token;

    public String getAccountid() {
        return accountid;
    }

    public String getToken() {
        return token;
    }
}
