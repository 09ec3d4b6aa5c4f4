/*
 * Storage contract for entities of type T: insert, delete, update and query them singly or in
 * lists, with raw where and order strings.
 */
package com.cmcm.cmshow.dao.base;

import java.util.List;

public interface IDatabaseHelper<T> {
	void insert(T bean);

	void insert(List<T> list);

	void delete(T entity);

	void delete(String whereStr);

	void delete(List<T> list);

	void deleteAll();

	void update(T entity);

	void update(List<T> list);

	T queryOne(String whereStr);

	List<T> queryAll();

	List<T> query(int offset, int limit);

	List<T> query(String where);

	List<T> query(String where, String order);

	long count(String where, String order);
}
