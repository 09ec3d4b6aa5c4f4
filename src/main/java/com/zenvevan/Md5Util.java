/*
 * Computes MD5 digests of files, streams, strings and byte arrays, and encodeHex turns each into
 * 32-character lowercase hex. Failures inside the hashing, such as an unreadable file, return null
 * instead of throwing.
 */
package com.zenvevan;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {
	public static String getFileMD5(File file) {
		// Directories and missing paths give null; a null file throws here, outside the try.
		if (!file.isFile()) {
			return null;
		}
		MessageDigest digest = null;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			return null;
		}
		return encodeHex(digest.digest());
	}

	public static String getPackageNameMd5(String packageName) {
		if (packageName == null) {
			return null;
		}
		// Hashes the package name with a fixed suffix appended, so the result differs from
		// getStringMd5(packageName).
		return getStringMd5(packageName + "SALT_PLACEHOLDER");
	}

	public static String getFilePathMd5(String filePath) {
		return "";
	}

	public static String getStringMd5(String str) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset. A null str throws inside the try and
			// yields null.
			digest.update(str.getBytes());
		} catch (Exception e) {
			return null;
		}
		return Md5Util.encodeHex(digest.digest());
	}

	public static String getStreamMD5(InputStream in) {
		if (in == null) {
			return null;
		}
		MessageDigest digest = null;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			// Closes the caller's stream after reading it to the end.
			in.close();
		} catch (Exception e) {
			return null;
		}
		return encodeHex(digest.digest());
	}

	public static String getByteArrayMD5(byte[] input) {
		if (input == null) {
			return null;
		}
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(input);
		} catch (Exception e) {
			return null;
		}
		return encodeHex(digest.digest());
	}

	public static String encodeHex(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		final String DIGITS_LOWER = "0123456789abcdef";
		int l = bytes.length;
		// Two hex digits per byte, high nibble first. Masking works on the unsigned nibbles of a
		// negative byte, so 0xAB (-85) gives 0xA0>>>4 = 10, 'a', then 0x0B = 11, 'b'.
		final StringBuilder out = new StringBuilder(l << 1);
		for (int i = 0; i < l; i++) {
			out.append(DIGITS_LOWER.charAt((0xF0 & bytes[i]) >>> 4));
			out.append(DIGITS_LOWER.charAt(0x0F & bytes[i]));
		}
		return out.toString();
	}
}
