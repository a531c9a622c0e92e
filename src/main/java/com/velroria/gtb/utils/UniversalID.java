/*
 * Builds a device ID string. It is a name-based UUID from ANDROID_ID, which repeats across calls,
 * or else a random UUID, which changes on each call.
 */
package com.velroria.gtb.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class UniversalID {
	/**
	 * 获取设备唯一标识符
	 * 以Android id 生成
	 */
	public static String getUniversalID(Context context)
	{
		// The concatenation turns a null ANDROID_ID into the text "null", which is then hashed
		// like any other value.
		String androidID = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String uniqueId;
		try {
			/**
			 * 部分模拟器会默认此字符串9774d56d682e549c
			 * 此时用随机UUID
			 */
			if (!"9774d56d682e549c".equals(androidID))
			{
				uniqueId = UUID.nameUUIDFromBytes(androidID.getBytes("utf8")).toString();//使用android ID  将其变成utf8格式 再使用UUID算法 生成unique UUID
			}
			else
			{
				uniqueId = UUID.randomUUID().toString();
			}
		} catch (Exception e) {
			uniqueId = UUID.randomUUID().toString();
		}
		Log.e("+++++++mfq++++", uniqueId);
		return uniqueId;
	}
}
