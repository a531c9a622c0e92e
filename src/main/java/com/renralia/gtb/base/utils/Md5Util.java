/*
 * Hashes bytes with the platform MD5 digest and writes each byte as two lower-case hex digits,
 * high nibble first.
 */
package com.renralia.gtb.base.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest as lower-case hex.
 */
public final class Md5Util {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private Md5Util() {
	}

	/**
	 * The 32-character lower-case hex MD5 of data; null gives null.
	 */
	public static String makeMd5Sum(byte[] data) {
		if (data == null) {
			return null;
		}
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("MD5 not available", e);
		}
		char[] out = new char[digest.length * 2];
		for (int i = 0; i < digest.length; i++) {
			// The mask undoes sign extension: byte 0xA7 (-89) shifted right gives 0xFA, masked
			// gives 0x0A, so the digits are 'a' then '7'.
			out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX[digest[i] & 0x0f];
		}
		return new String(out);
	}
}
