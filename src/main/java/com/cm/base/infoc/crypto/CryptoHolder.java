/*
 * Process-wide holder of a SecureRandom and one SessionKeyManager, created on the first
 * Holder.getInstance() call; a GeneralSecurityException during manager creation is kept in
 * initError and sessionKeys then stays null.
 */
package com.cm.base.infoc.crypto;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

public final class CryptoHolder {
	public SecureRandom random;
	public SessionKeyManager sessionKeys;
	public GeneralSecurityException initError;

	/**
	 * The nested class defers building the instance until getInstance first runs, using the JVM's
	 * class-initialization locking.
	 */
	public static final class Holder {
		private static final CryptoHolder instance = new CryptoHolder();

		public static CryptoHolder getInstance() {
			return instance;
		}
	}

	private CryptoHolder() {
		initError = null;
		this.random = new SecureRandom();
		try {
			this.sessionKeys = SessionKeyManager.getInstance();
		}
		catch (GeneralSecurityException e) {
			initError = e;
		}
	}
}
