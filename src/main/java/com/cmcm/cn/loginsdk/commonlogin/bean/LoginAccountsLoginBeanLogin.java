/*
 * Reply bean for the phone login endpoint. It holds the same fields as the getUser bean: code and
 * msg from LoginResponseBaseBean, plus the account payload in data.
 */
package com.cmcm.cn.loginsdk.commonlogin.bean;

public class LoginAccountsLoginBeanLogin extends LoginResponseBaseBean {

    private LoginAccountsLoginDataBean data;

    public LoginAccountsLoginBeanLogin() {
    }

    public LoginAccountsLoginBeanLogin(String msg, int code, LoginAccountsLoginDataBean data) {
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
