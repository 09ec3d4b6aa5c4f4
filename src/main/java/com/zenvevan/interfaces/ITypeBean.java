/*
 * Lets a list item report which layout it should be shown with.
 */
package com.zenvevan.interfaces;

public interface ITypeBean {
    /**
     * 视图类型
     *
     * @return
     */
    int getViewType();
}
