/*
 * Generic create, read, update and delete helper for one greenDAO entity type T, whose DAO is
 * found by reflection on the session from DaoHelper. getDao finds that DAO lazily and caches it,
 * and every operation goes through it. Most write methods catch failures and print the stack
 * trace. Queries return null on failure and count returns 0. Every where and order string is raw
 * SQL, added to the statement as written.
 */
package com.cmcm.cmshow.dao.base;

import android.text.TextUtils;

import com.cmcm.cmshow.dao.DaoHelper;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class GreenDaoDatabaseHelper<T> implements IDatabaseHelper<T> {
	private final boolean DEBUG = false;
	private final String TAG = GreenDaoDatabaseHelper.class.getSimpleName();

	private void showLog(String string) {
	}

	/**
	 * Entity class whose simple name picks the session getter. For a class named Song the lookup
	 * is getSongDao.
	 */
	private Class<T> mCls;
	/**
	 * Null until the first lookup succeeds, so the session is asked again on each call until then.
	 * Once it is set, it is reused and never looked up again.
	 */
	private AbstractDao<T, Void> mDao;

	public GreenDaoDatabaseHelper(Class<T> cls) {
		mCls = cls;
	}

	private AbstractDao<T, Void> getDao() {
		if (mDao != null) {
			return mDao;
		}
		AbstractDaoSession abstractDaoSession = DaoHelper.getDbSession();
		showLog("--- daoSession = " + abstractDaoSession);
		if (abstractDaoSession == null) {
			// A null here reaches each caller. Inside try blocks this becomes a caught
			// NullPointerException, so nothing is written and null or 0 is returned.
			return null;
		}
		Class cls = abstractDaoSession.getClass();
		// The session exposes one getter per entity, named get<Entity>Dao
		String methodName = "get" + mCls.getSimpleName() + "Dao";
		try {
			// getDeclaredMethod only sees methods declared on the session's own class, not
			// inherited ones. If the method is not found, mDao stays null.
			Method m = cls.getDeclaredMethod(methodName);
			mDao = (AbstractDao<T, Void>) m.invoke(abstractDaoSession);
		} catch (Exception e) {
			showLog(e.getMessage());
		}

		showLog("--- mDao = " + abstractDaoSession);
		return mDao;
	}

	@Override
	public void insert(T bean) {
		try {
			// A missing DAO or a database error is printed and dropped, so the caller cannot tell
			// that the row was not inserted.
			getDao().insert(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void insert(List<T> list) {
		try {
			// insertInTx writes the whole list in one transaction.
			getDao().insertInTx(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void delete(T postInfo) {
		// Exceptions are not caught here and reach the caller, including a NullPointerException
		// when getDao returns null.
		getDao().delete(postInfo);
	}


	@Override
	public void delete(final String where) {
		try {
			// Matching rows are loaded first and then deleted in one transaction, which takes two
			// database round trips.
			List<T> list = getDao().queryBuilder().where(new WhereCondition.StringCondition(where)).list();
			getDao().deleteInTx(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void delete(final List<T> list) {
		try {
			getDao().deleteInTx(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void deleteAll() {
		try {
			getDao().deleteAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void update(T bean) {
		try {
			getDao().update(bean);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void update(final List<T> list) {
		try {
			getDao().updateInTx(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public T queryOne(final String where) {
		try {
			// greenDAO's unique() returns null when no row matches and throws when more than one
			// matches. Because of the catch, null can mean none, several, or a failure.
			return getDao().queryBuilder().where(new WhereCondition.StringCondition(where)).unique();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public List<T> queryAll() {
		try {
			return getDao().loadAll();
		} catch (Exception e) {
			// On failure this returns null, while an empty table gives an empty list.
			return null;
		}
	}

	@Override
	public List<T> query(int start, int num) {
		try {
			return getDao().queryBuilder().offset(start).limit(num).list();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public List<T> query(String where) {
		try {
			return getDao().queryBuilder().where(new WhereCondition.StringCondition(where)).build().list();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public List<T> query(String where, String order) {
		try {
			QueryBuilder<T> queryBuilder = getDao().queryBuilder();
			// Blank or null arguments skip their clause, so query(null, null) returns every row
			// with no filter and no explicit order.
			if (!TextUtils.isEmpty(where)) {
				queryBuilder.where(new WhereCondition.StringCondition(where));

			}
			if (!TextUtils.isEmpty(order)) {
				// orderRaw adds the string as raw SQL ORDER BY text.
				queryBuilder.orderRaw(order);
			}
			return queryBuilder.build().list();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public long count(String where, String order) {
		try {
			QueryBuilder<T> queryBuilder = getDao().queryBuilder();
			if (!TextUtils.isEmpty(where)) {
				queryBuilder.where(new WhereCondition.StringCondition(where));

			}
			if (!TextUtils.isEmpty(order)) {
				queryBuilder.orderRaw(order);
			}
			// The order clause does not change the count. A failure returns 0, which looks the
			// same as no matching rows.
			return queryBuilder.buildCount().count();
		} catch (Exception e) {
			showLog(e.getMessage());
		}
		return 0;
	}
}
