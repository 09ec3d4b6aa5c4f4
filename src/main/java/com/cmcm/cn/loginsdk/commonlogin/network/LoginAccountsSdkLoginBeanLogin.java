/*
 * Reply bean for the SDK token login. Code and msg come from LoginResponseBaseBean, and the
 * account payload is in data. LoginAnumNetworkController passes it to handleResponse, which reads
 * only code and msg.
 */
package com.cmcm.cn.loginsdk.commonlogin.network;

import com.cmcm.cn.loginsdk.commonlogin.bean.LoginAccountsLoginDataBean;
import com.cmcm.cn.loginsdk.commonlogin.bean.LoginResponseBaseBean;

public class LoginAccountsSdkLoginBeanLogin extends LoginResponseBaseBean {

    private LoginAccountsLoginDataBean data;

    public LoginAccountsSdkLoginBeanLogin(String msg, int code, LoginAccountsLoginDataBean data) {
        super(msg, code);
        this.data = data;
    }

    public LoginAccountsSdkLoginBeanLogin() {
    }

    public LoginAccountsLoginDataBean getData() {
        return data;
    }

    public void setData(LoginAccountsLoginDataBean data) {
        this.data = data;
    }
}
