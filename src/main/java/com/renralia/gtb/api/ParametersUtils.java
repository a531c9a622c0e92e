package com.renralia.gtb.api;

import com.renralia.gtb.base.utils.VipAPISecret;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns a request-parameter object's non-null public fields (inherited ones included, unless a
 * subclass hides them with a field of the same name) into request parameters; fields marked @VipAPISecret become headers instead.
 */
public class ParametersUtils {

	private final Map<String, String> mReqMap = new TreeMap<String, String>();
	private final Map<String, String> mHeaderMap = new TreeMap<String, String>();

	public ParametersUtils(BaseParam param) {
		if (param == null) {
			return;
		}
		for (Field field : param.getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || !isVisible(param, field)) {
				continue;
			}
			Object value;
			try {
				value = field.get(param);
			} catch (IllegalAccessException e) {
				continue;
			}
			if (value == null) {
				continue;
			}
			if (field.isAnnotationPresent(VipAPISecret.class)) {
				mHeaderMap.put(field.getName(), String.valueOf(value));
			} else {
				mReqMap.put(field.getName(), String.valueOf(value));
			}
		}
	}

	/** False for a field hidden by a subclass's field of the same name: the subclass's one is sent. */
	private static boolean isVisible(BaseParam param, Field field) {
		try {
			return param.getClass().getField(field.getName()).equals(field);
		} catch (NoSuchFieldException e) {
			return false;
		}
	}

	/**
	 * Parameter name to value, sorted by name.
	 */
	public Map<String, String> getReqMap() {
		return mReqMap;
	}

	/**
	 * Header name to value, from the @VipAPISecret fields; empty when there are none.
	 */
	public Map<String, String> getHeaderMap() {
		return mHeaderMap;
	}

	/**
	 * path followed by the UTF-8 URL-encoded parameters, e.g. "http://h/a?cityId=73&token=x".
	 */
	public String getReqURL(String path) {
		if (mReqMap.isEmpty()) {
			return path;
		}
		StringBuilder url = new StringBuilder(path);
		char separator = path.indexOf('?') < 0 ? '?' : '&';
		for (Map.Entry<String, String> entry : mReqMap.entrySet()) {
			url.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
			separator = '&';
		}
		return url.toString();
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
