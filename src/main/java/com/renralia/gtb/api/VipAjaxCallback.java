package com.renralia.gtb.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.Transformer;
import com.renralia.gtb.base.utils.JsonUtils;
import com.renralia.gtb.base.utils.VSLog;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * AQuery callback that sends the given headers and parses the JSON reply into the requested type
 * with Gson; a reply that does not parse gives a null result.
 */
public class VipAjaxCallback<T> extends AjaxCallback<T> {

	private static final Transformer GSON_TRANSFORMER = new Transformer() {
		@Override
		public <R> R transform(String url, Class<R> type, String encoding, byte[] data, AjaxStatus status) {
			if (data == null || type == null) {
				return null;
			}
			try {
				Charset charset = Charset.forName(encoding == null ? "UTF-8" : encoding);
				return JsonUtils.parseJson2Obj(new String(data, charset), type);
			} catch (RuntimeException e) {
				VSLog.debug("reply of " + url + " not parsed: " + e);
				return null;
			}
		}
	};

	public VipAjaxCallback(Map<String, String> headers) {
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				header(entry.getKey(), entry.getValue());
			}
		}
		transformer(GSON_TRANSFORMER);
	}
}
