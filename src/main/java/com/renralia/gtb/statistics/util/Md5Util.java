package com.renralia.gtb.statistics.util;

/**
 * MD5 hex digest for the statistics code; same result as com.renralia.gtb.base.utils.Md5Util.
 */
public final class Md5Util {

	private Md5Util() {
	}

	/**
	 * The 32-character lower-case hex MD5 of data; null gives null.
	 */
	public static String makeMd5Sum(byte[] data) {
		return com.renralia.gtb.base.utils.Md5Util.makeMd5Sum(data);
	}
}
