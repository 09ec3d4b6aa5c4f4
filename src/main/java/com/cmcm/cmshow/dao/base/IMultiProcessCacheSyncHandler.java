/*
 * Callback contract with one no-argument action, sync, that implementers run when it is called.
 */
package com.cmcm.cmshow.dao.base;

public interface IMultiProcessCacheSyncHandler {
	void sync();
}
