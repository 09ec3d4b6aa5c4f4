/*
 * Response wrapper that adds a list of collection entities to the message and code kept by
 * ResponseBaseBean. Like the other beans here, it reports view type 0.
 */
package com.zenvevan.model;

import com.zenvevan.interfaces.ITypeBean;

import java.util.List;

public class AccountsCollectionDataBean extends ResponseBaseBean implements ITypeBean {

    private List<AccountsCollectionEntity> data;

    public AccountsCollectionDataBean(String msg, int code, List<AccountsCollectionEntity> data) {
        super(msg, code);
        this.data = data;
    }

    public List<AccountsCollectionEntity> getData() {
        return data;
    }

    public void setData(List<AccountsCollectionEntity> data) {
        this.data = data;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
