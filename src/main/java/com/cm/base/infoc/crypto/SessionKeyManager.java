/*
 * Hands out AES-128 session keys, each paired with its encryption under a built-in RSA public key
 * using OAEP with SHA-256. One key is cached and reused for up to 1000 calls or 1200 seconds from
 * its creation, after which createSessionKey makes a new one. The cache fields are guarded by a
 * static lock shared by all managers. Construction and cipher errors are rethrown unchanged
 * through sneakyThrow, without wrapping.
 */
package com.cm.base.infoc.crypto;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/** SessionKey 管理器 */
public final class SessionKeyManager {
	private static final Object lock = new Object();
	private static final String PUBLIC_KEY = "30819f300d06092a864886f70d010101050003818d0030818902818100b646df99e524554bcb6eb8ad331f94cd142a79546abae324cb52afe5551ad9db5ae41c2ea1fd62a23c3ef137f581274fab30475b55a68142775f8b1d80bf4548e0d10d9d866b7d0af7a52f75cafda3a22fcdafc99740915960dcec35e893f3c202b580b1e8dd2e9b43395d2bf36a1a9b51d5506be8fa56ccbed79d3558d356cf0203010001";
	private static final String PADDING = "RSA/ECB/OAEPwithSHA-256andMGF1Padding";
	private static final String RSA = "RSA";
	private static final String AES = "AES";
	private static final int VERSION = 1;
	private static final int MAX_USE_COUNT = 1000;
	/**
	 * Seconds, because it is compared with currentTimeMillis divided by 1000.
	 */
	private static final long MAX_KEEP_TIME = 20 * 60;
	private PublicKey publicKey;
	private KeyGenerator keyGenerator;
	private EncryptedKey cachedKey;
	private int useCount;
	private long createdTime;

	/**
	 * 私密构造器，禁止在类的外部实例化本类
	 * 
	 * @throws GeneralSecurityException
	 */
	private SessionKeyManager() {
		try {
			SecureRandom random = new SecureRandom();
			X509EncodedKeySpec spec = buildPublicKeySpec();
			KeyFactory factory = KeyFactory.getInstance(RSA);
			this.publicKey = factory.generatePublic(spec);
			this.keyGenerator = KeyGenerator.getInstance(AES);
			this.keyGenerator.init(128, random);
			this.useCount = 0;
			// A zero creation time makes the first call see the cache as expired, since the
			// current epoch second is far above 1200.
			this.createdTime = 0L;
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * 获取 {@link SessionKeyManager} 实例端接口
	 * 
	 * @return {@link SessionKeyManager} 的实例对象
	 */
	static SessionKeyManager getInstance() throws GeneralSecurityException {
		// Each call builds a separate manager with its own cache; CryptoHolder keeps the one
		// shared instance.
		return new SessionKeyManager();
	}

	/**
	 * 生成新的 session key 或从缓存中获取适合使用的 session key
	 * 
	 * @return 加密好的key
	 * @throws GeneralSecurityException
	 */
	public final EncryptedKey createSessionKey() {
		try {
			// 当前时间（秒），用于计算缓存 key 已经使用的时间
			long elapsedRealtime = System.currentTimeMillis() / 1000L;
			// 检查缓存是否可用，如果可用直接返回
			synchronized (lock) {
				// A new key ends with useCount 1, calls 2 through 1000 reuse it, and call 1001
				// sees 1000 and makes a fresh key; a key created at second 1000 is served until
				// second 2199.
				if (elapsedRealtime - createdTime < MAX_KEEP_TIME && useCount < MAX_USE_COUNT) {
					++useCount;
					return cachedKey;
				}
			}

			// 生成一个新的 key
			SecretKey key = keyGenerator.generateKey();
			// 计算 key 的加密值
			Cipher cipher = Cipher.getInstance(PADDING);
			// Key generation and RSA encryption run outside the lock, so other threads can still
			// take the cached key meanwhile.
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] encrypedKey = cipher.doFinal(key.getEncoded());
			// 保存加密好的字节数据
			EncryptedKey tmpKey = new EncryptedKey(key, encrypedKey);

			// 缓存新生成的 key
			synchronized (lock) {
				// Rechecked because another thread may have refreshed the cache during encryption;
				// then the key made here is dropped and the cached one returned and counted.
				if (elapsedRealtime - createdTime >= MAX_KEEP_TIME || useCount >= MAX_USE_COUNT) {
					cachedKey = tmpKey;
					createdTime = elapsedRealtime;
					useCount = 0;
				}
				++useCount;
				return cachedKey;
			}
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}

	}

	/**
	 * 获取待加密的RSA公钥
	 * 
	 * @return 从常量 {@link #PUBLIC_KEY} 解析出来的 HEX 字符描述出来的字节数据
	 */
	private static X509EncodedKeySpec buildPublicKeySpec() {
		// Decodes the hex text two characters per byte, e.g. "a5" becomes (10 << 4) + 5 = 165,
		// stored as byte -91.
		byte[] arrayOfByte = new byte[PUBLIC_KEY.length() / 2];
		for (int i = 0; i < PUBLIC_KEY.length(); i += 2)
			arrayOfByte[i / 2] = (byte) ((Character.digit(PUBLIC_KEY.charAt(i), 16) << 4) + Character
					.digit(PUBLIC_KEY.charAt(i + 1), 16));
		return new X509EncodedKeySpec(arrayOfByte);
	}

	/**
	 * 返回内部实现的版本号
	 * 
	 * @return int
	 */
	public static int getVersion() {
		return VERSION;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// The unchecked cast lets checked exceptions leave undeclared; the RuntimeException return
		// type only lets callers write throw so the compiler sees the path end.
		throw (T) t;
	}
}
