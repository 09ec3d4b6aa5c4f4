/*
 * Response wrapper returned by the user-info endpoint. It pairs ResponseBaseBean's message and
 * code with one AccountsLoginUserInfoDataBean as its data, and reports view type 0.
 */
package com.zenvevan.model;

import com.zenvevan.interfaces.ITypeBean;

public class AccountsUserInfoDataBean extends ResponseBaseBean implements ITypeBean {

    private AccountsLoginUserInfoDataBean data;

    public AccountsUserInfoDataBean(String msg, int code, AccountsLoginUserInfoDataBean data) {
        super(msg, code);
        this.data = data;
    }

    public AccountsLoginUserInfoDataBean getData() {
        return data;
    }

    public void setData(AccountsLoginUserInfoDataBean data) {
        this.data = data;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
