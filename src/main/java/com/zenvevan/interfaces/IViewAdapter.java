package com.zenvevan.interfaces;

import java.util.List;

/**
 * Shared data contract for list adapters. The boolean results tell the caller whether the data was
 * accepted.
 */
public interface IViewAdapter<T> {

    /**
     * 添加数据 - 整组
     *
     * @param list
     */
    boolean setData(List<T> list);

    /**
     * 添加数据 - 整组
     *
     * @param list
     */
    boolean addData(List<T> list);

    /**
     * 添加数据 - 单个数据
     *
     * @param t
     */
    boolean addItem(T t);

    /**
     * 添加数据 - 单个数据
     *
     * @param index
     * @param t
     */
    boolean addItem(int index, T t);

    /**
     * 移除
     *
     * @param index
     */
    void removeItem(int index);

    /**
     * 移除
     *
     * @param t
     */
    void removeItem(T t);

    /**
     * 获取
     *
     * @param position
     * @return
     */
    T getItem(int position);

    /**
     * 获得所有数据
     *
     * @return
     */
    List<T> getData();
}
