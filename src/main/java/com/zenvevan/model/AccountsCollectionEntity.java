/*
 * Empty list item whose only behaviour is reporting view type 0.
 */
package com.zenvevan.model;

import com.zenvevan.interfaces.ITypeBean;

public class AccountsCollectionEntity implements ITypeBean {

    @Override
    public int getViewType() {
        return 0;
    }
}
