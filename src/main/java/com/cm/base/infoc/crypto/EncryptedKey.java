/*
 * Pairs a fresh AES session key with its RSA-encrypted bytes, as produced by
 * SessionKeyManager.createSessionKey.
 */
package com.cm.base.infoc.crypto;

import javax.crypto.SecretKey;

public final class EncryptedKey {
	public byte[] encryptedKey;
	public SecretKey secretKey;

	EncryptedKey(SecretKey key, byte[] encrypedKey) {
		this.secretKey = key;
		this.encryptedKey = encrypedKey;
	}

}
