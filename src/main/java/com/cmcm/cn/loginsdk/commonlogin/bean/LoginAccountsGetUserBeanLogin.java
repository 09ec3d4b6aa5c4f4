/*
 * Reply bean for the getUser endpoint. LoginNetworkInterfaces names this class as the type its
 * POST helper should produce. Code and msg come from the base class, and the account payload is in
 * data.
 */
package com.cmcm.cn.loginsdk.commonlogin.bean;

public class LoginAccountsGetUserBeanLogin extends LoginResponseBaseBean {

    private LoginAccountsLoginDataBean data;

    public LoginAccountsGetUserBeanLogin() {
    }

    public LoginAccountsGetUserBeanLogin(String msg, int code, LoginAccountsLoginDataBean data) {
        super(msg, code);
        this.data = data;
    }

    public LoginAccountsLoginDataBean getData() {
        return data;
    }

    public void setData(LoginAccountsLoginDataBean data) {
        this.data = data;
    }
}
