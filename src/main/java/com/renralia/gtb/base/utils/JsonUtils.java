package com.renralia.gtb.base.utils;

import com.google.gson.Gson;

/**
 * Gson conversion between JSON text and objects.
 */
public final class JsonUtils {

	private static final Gson GSON = new Gson();

	private JsonUtils() {
	}

	/**
	 * Parses json into clazz; null json gives null. Bad JSON throws com.google.gson.JsonParseException
	 * (JsonSyntaxException).
	 */
	public static <T> T parseJson2Obj(String json, Class<T> clazz) {
		if (json == null) {
			return null;
		}
		return GSON.fromJson(json, clazz);
	}

	/**
	 * Serialises obj to JSON; null gives "null".
	 */
	public static String parseObj2Json(Object obj) {
		return GSON.toJson(obj);
	}
}
