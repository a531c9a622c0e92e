/*
 * Queues statistics records through a lazily created singleton and drains them to a server on a
 * background timer, and turns each stored JSON record into a signed form POST. Record caches an
 * object in the storage strategy and starts a timer if none is running. Each tick uploads through
 * the strategy while records remain and the network is up, and the timer cancels itself once the
 * store is empty. RecordClose stops the timer, saves and drops the strategy, and clears the
 * singleton. AqueryPost splits the record's "url" field from the other fields, adds service,
 * repeat and signature fields, posts synchronously and grades the JSON reply by its "code".
 */
package com.renralia.gtb.statistics;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.Proxy;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.util.AQUtility;
import com.renralia.gtb.base.BaseApplication;
import com.renralia.gtb.statistics.config.Constants;
import com.renralia.gtb.statistics.db.DataStrategyImpl;
import com.renralia.gtb.statistics.db.Get_DB_Strategy;
import com.renralia.gtb.statistics.util.Md5Util;
import com.renralia.gtb.statistics.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONObject;

public class Statistics {
	/** 发送时间间隔 */
	public static final int SEND_TIME = 1;// 1ms
	/**
	 * Set to null by RecordClose; after that Record and upload do nothing until getInstance builds
	 * a new instance.
	 */
	private DataStrategyImpl IMPL = new Get_DB_Strategy(BaseApplication.getAppContext());
	private static Statistics instance = null;

	private Statistics() {
	}

	/**
	 * After RecordClose clears instance, the next call creates a fresh Statistics with a new
	 * storage strategy.
	 */
	public static synchronized Statistics getInstance() {
		if (instance == null)
			instance = new Statistics();
		return instance;
	}

	/**
	 * Null whenever no drain timer is scheduled; read and written under this object's monitor,
	 * except in the timer thread's unlocked path, which never touches it.
	 */
	private Timer timer;
	/**
	 * Held around both send and save-then-null, so RecordClose waits for an in-flight send and a
	 * send never runs on a strategy being closed.
	 */
	private final Object sendLock = new Object();

	/**
	 * Schedules nothing unless CpClient.isStart is set, and never schedules a second timer while
	 * one exists.
	 */
	private synchronized void start() {
		if (CpClient.isStart && timer == null) {
			final Timer t = new Timer();
			timer = t;
			t.schedule(new TimerTask() {
				@Override
				public void run() {
					if (!empty()) {
						// Without network the tick only sleeps 10 ms and leaves the data cached
						// for a later tick.
						if (Utils.isNetworkAvailable()) {
							upload();
						} else {
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					} else {
						// Rechecks under the same monitor Record uses, so a record cached after
						// the unlocked empty() check either stops the cancel or, once timer is
						// null, makes start schedule a new timer.
						synchronized (Statistics.this) {
							if (empty()) {
								t.cancel();
								// Only clears the field if it still points at this timer, so a
								// newer timer installed meanwhile is kept.
								if (timer == t)
									timer = null;
							}
						}
					}
				}
			}, SEND_TIME, SEND_TIME);
		}
	}

	private synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public synchronized void Record(Object obj) {
		if (IMPL != null) {
			IMPL.cache(obj);
			start();
		}
	}

	/**
	 * Stops the timer first, then saves and clears the strategy under sendLock. Clearing
	 * CpClient.isStart keeps start from scheduling again until it is set back.
	 */
	public synchronized void RecordClose() {
		stop();
		synchronized (sendLock) {
			if (IMPL != null) {
				IMPL.save();
				CpClient.isStart = false;
				IMPL = null;
			}
		}
		instance = null;
	}

	public synchronized boolean empty() {
		if (IMPL != null) {
			return IMPL.empty();
		}
		return false;
	}

	private void upload() {
		synchronized (sendLock) {
			if (IMPL != null) {
				IMPL.send();
			}
		}
	}

	/**
	 * upload returns the raw response, status says whether it succeeded, and extra classifies it
	 * further.
	 */
	public interface IUploader {
		/**
		 * 将数据发送到远端 服务器
		 * 
		 * @param args
		 *            在发送过程中所需要的参数
		 */
		Object upload(Object args) throws Exception;

		/**
		 * 判断发送的返回结果
		 * 
		 * @param result
		 *            返回结果
		 * @return true:成功 false:失败
		 */
		boolean status(Object result) throws Exception;

		String extra(Object result) throws Exception;

	}

	public static class AqueryPost implements IUploader {

		/**
		 * Field read from the JSON reply; "000000" means success.
		 */
		public static final String RESULT_KEY = "code";
		/**
		 * Used only to print time fields in the debug log.
		 */
		private static final SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		private Context context;
		/**
		 * When true, logTitle and logField print each record to standard output.
		 */
		public static boolean DEBUG = true; // 日志开关

		public AqueryPost(Context context) {
			this.context = context;
		}

		/**
		 * Keys ending in "time" are read as epoch milliseconds and printed as dates; a value that
		 * is not a number prints as "null".
		 */
		private static void logField(String key, String val) {
			if (DEBUG) {
				if (key.endsWith("time")) {
					System.out.println(new StringBuilder(key).append(
							getValueSpace(key)).append(":   ")
							.append(getDateString(val)).toString());
				} else {
					System.out.println(new StringBuilder(key)
							.append(getValueSpace(key)).append(":   ")
							.append(val).toString());
				}
			}
		}

		/**
		 * Keys are tested in a fixed order and only the first match gives the heading.
		 */
		private static void logTitle(JSONObject json) {
			if (DEBUG) {
				if (json.has("page")) {
					System.out.println("页面:  " + json.optString("page"));
				} else if (json.has("page_name")) {
					System.out
							.println("自动页面:  " + json.optString("page_name"));
				} else if (json.has("activity")) {
					System.out.println("行为:  " + json.optString("activity"));
				} else if (json.has("app_create_time")) {
					System.out.println("启动");
				} else if (json.has("startup_time")) {
					System.out.println("自动启动");
				} else if (json.has("exception_type")) {
					System.out.println("异常:  " + json.optString("exception_type"));
				} else if (json.has("api_name")) {
					System.out.println("接口:  " + json.optString("api_name"));
				}
				System.out.println(".");
			}
		}

		/**
		 * Pads the key to column 25, e.g. "page" (4 chars) gets 21 spaces; keys of 25 or more
		 * chars get none.
		 */
		private static String getValueSpace(String key) {
			StringBuilder sb = new StringBuilder(25);
			for (int i = 0; i < 25 - key.length(); i++) {
				sb.append(' ');
			}
			return sb.toString();
		}

		private static String getDateString(String val) {
			try {
				return sdf.format(new Date(Long.valueOf(val)));
			} catch (NumberFormatException e) {
			}
			return null;
		}

		@Override
		public Object upload(Object args) throws Exception {
			// Arguments of any other type yield null without a request.
			if (args instanceof Get_DB_Strategy.LogDatas) {
				Get_DB_Strategy.LogDatas ld = (Get_DB_Strategy.LogDatas) args;
				JSONObject json = new JSONObject(ld.data);
				logTitle(json);
				String url = null;
				Map<String, String> map = new HashMap<String, String>();
				Iterator<String> it = json.keys();
				while (it.hasNext()) {
					String key = it.next();
					String val = json.getString(key);
					// "url" is the request target and is left out of the posted and signed fields;
					// every other key becomes a form field.
					if ("url".equals(key)) {
						url = val;
					} else {
						map.put(key, val);
					}
					logField(key, val);
				}
				// service and repeat are added before signing so the signature covers them;
				// signature itself is added last and is not signed.
				setService(map, json);
				setRepeat(map, ld.extra);
				processSignature(map);
				return send(context, map, url);
			}
			return null;
		}

		/**
		 * The TreeMap sorts keys in String order and each key is followed by its value with no
		 * separator. E.g. {repeat=0, page=home} gives "pagehomerepeat0", which is uppercased to
		 * "PAGEHOMEREPEAT0" before the fixed salt is appended and the UTF-8 bytes are MD5-hashed.
		 */
		private static void processSignature(Map<String, String> map) {
			StringBuilder paraString = new StringBuilder();
			Map<String, String> paraMap = new TreeMap<String, String>();
			paraMap.putAll(map);
			Iterator<Map.Entry<String, String>> iter = paraMap.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				paraString.append(entry.getKey());
				paraString.append(entry.getValue());
			}
			Log.e("mfq1111", paraString.toString().toUpperCase());
			// Sorted key/value pairs in upper case, followed by the signing salt
			String source = paraString.toString().toUpperCase()
					+ "SIGNATURE_SALT_PLACEHOLDER";
			String signature = null;
			try {
				signature = Md5Util.makeMd5Sum(source.getBytes("utf-8"));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// If hashing threw, a null signature is stored.
			map.put("signature", signature);
		}

		/**
		 * Checks page, activity, exception_type, then app_create_time; a record with none of these
		 * gets no service field.
		 */
		private void setService(Map<String, String> map, JSONObject json) {
			if (json.has("page")) {
				map.put("service", "mobile.page.logger");
			} else if (json.has("activity")) {
				map.put("service", "mobile.activityinfo.logger");
			} else if (json.has("exception_type")) {
				map.put("service", "mobile.error.logger");
			} else if (json.has("app_create_time")) {
				map.put("service", "mobile.clientbaseinfo.logger");
			}
		}

		/**
		 * Every request carries repeat=0; extra is not read.
		 */
		private void setRepeat(Map<String, String> map, String extra) {
			map.put("repeat", "0");
		}

		private String getLogReqURL(Map<String, String> map) {

			String url = null;
			if (map.containsKey("push_url")) {
				url = map.get("push_url");
				System.out.println(url);
				System.out.println(".");
			} else {
				StringBuilder sb = new StringBuilder();
				Iterator<Map.Entry<String, String>> iterator = map.entrySet()
						.iterator();
				sb.append(Constants.HTTP_LOG_DO_URL);
				Map.Entry<String, String> entry;
				Object key, value;
				while (iterator.hasNext() == true) {
					entry = iterator.next();
					key = entry.getKey();
					value = entry.getValue();
					try {
						sb.append("&");
						sb.append(key);
						sb.append("=");
						sb.append(URLEncoder.encode(String.valueOf(value),
								"utf-8"));
					} catch (UnsupportedEncodingException e) {
						sb.append("&");
						sb.append(key);
						sb.append("=");
						sb.append(value);
					}
				}
				if (sb.length() != 0) {
					final int temp = sb.indexOf("&");
					if (temp > 0)
						sb.replace(temp, temp + 1, "?");
					url = sb.toString();
				}
				System.out.println(".");
				System.out.println(url);
			}
			return url;
		}

		private void makeSign(Map<String, String> map, String url,
				String charset) {
			// 获得bytes
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] source = null;
			try {

				for (String key : map.keySet()) {
					baos.write(map.get(key).getBytes(charset));

				}

				baos.write(url.getBytes(charset));

				// 获得数据
				source = baos.toByteArray();
				baos.close();

			} catch (IOException e1) {
			}

			String sign = Md5Util.makeMd5Sum(source);
			map.put("api_sign", sign);
		}

		/**
		 * Non-String results give false, and a reply that is not valid JSON throws.
		 */
		@Override
		public boolean status(Object result) throws Exception {
			if (result instanceof String) {
				JSONObject json = new JSONObject((String) result);
				return "000000".equals(json.optString(RESULT_KEY));
			}
			return false;
		}

		/**
		 * "000000" gives suc, codes starting with 1, 3, 4 or 8 give repeat, and anything else,
		 * including a missing code (optString returns ""), gives fail.
		 */
		@Override
		public String extra(Object result) throws Exception {
			if (result instanceof String) {
				JSONObject json = new JSONObject((String) result);
				String state = json.optString(RESULT_KEY);
				if (state != null) {
					if ("000000".equals(state)) { // 正常
						return SUC;
					} else if (state.startsWith("1") || state.startsWith("3")
							|| state.startsWith("4") || state.startsWith("8")) {// 重复
						return REPEAT;
					}
				}
			}
			return FAIL;
		}

		private final String FAIL = "fail";
		private final String SUC = "suc";
		private final String REPEAT = "repeat";

		/**
		 * Prints the reply and a separator for the debug log and returns the reply unchanged.
		 */
		private String send(Context context, Map<String, String> params,
				String url) throws Exception {
			
			String result = dopost(context, params, url);
			System.out.println(result);
			System.out.println("-----------------------------------------------------------");
			System.out.println(".");
			return result;
		}

		/**
		 * Posts with a 15000 ms timeout, no retries and no extra headers.
		 */
		private String dopost(Context context, Map<String, String> params,
				String url) throws Exception {
			return dopost(context, params, url, null, 15000, 0);
		}

		/**
		 * With no network it returns null instead of throwing. Otherwise the POST runs
		 * synchronously, any status other than 200 raises NetworkErrorException, and every
		 * exception is logged through AQUtility and rethrown. The AQuery is dismissed in the
		 * finally block on every path.
		 */
		public String dopost(Context context, Map<String, String> params,
				String url, Map<String, String> head_params, int timeout,
				int retry) throws Exception {

			String result = null;
			// 判断网络是否可用
			if (!Utils.isNetworkAvailable()) {
				return null;
			}

			AQuery aQuery = null;
			try {
				// 设置httpHeaders
				Map<String, String> httpHeaders = new HashMap<String, String>();
				httpHeaders.put("User-Agent", "gtbang-app-android");
				aQuery = new AQuery(context);
				AjaxCallback<String> ajaxCallback = new AjaxCallback<String>();
				// 如果是wap方式上网，加上代理
				if (Utils.isWap()) {
					ajaxCallback.proxy(Proxy.getDefaultHost(),
							Proxy.getDefaultPort());
				}
				if (head_params != null && head_params.isEmpty() == false)
					for (Map.Entry<String, String> h : head_params.entrySet()) ajaxCallback.header(h.getKey(), h.getValue());
				ajaxCallback.timeout(timeout);
				ajaxCallback.retry(retry);

				Log.e("url", url);
				for (Map.Entry<String, String> h : httpHeaders.entrySet()) ajaxCallback.header(h.getKey(), h.getValue());
				// The URL is passed through APIConfig.redirect and params go as form fields.
				ajaxCallback.url(com.velroria.gtb.api.APIConfig.redirect(url)).params(params)
						.type(String.class);

				// 开始请求
				aQuery.sync(ajaxCallback);
				// 判断请求返回码
				if (ajaxCallback.getStatus().getCode() == HttpURLConnection.HTTP_OK) {
					// Only a 200 reply reaches here; its body is trimmed before being returned.
					result = ajaxCallback.getResult().trim();
					Log.e("mfq", result);
				}

				// 除http200外，其他全部认为请求失败
				else
					throw new NetworkErrorException("http status:"
							+ ajaxCallback.getStatus().getCode());
			} catch (Exception e) {
				AQUtility.debug(e);
				throw e;
			} finally {
				if (!Utils.isNull(aQuery))
					aQuery.dismiss();
			}
			return result;
		}

		private String doget(Context context, String url) throws Exception {
			return doGet(context, url, null, 15000, 0);
		}

		/**
		 * Follows the same steps as dopost but issues a GET on the URL as given, with no
		 * User-Agent header and no redirect.
		 */
		public String doGet(Context context, String url,
				Map<String, String> httpHeaders, int timeout, int retry)
				throws Exception {
			String result = null;

			// 判断网络是否可用
			if (!Utils.isNetworkAvailable()) {
				return null;
			}

			AQuery aQuery = null;
			try {

				aQuery = new AQuery(context);
				AjaxCallback<String> ajaxCallback = new AjaxCallback<String>();
				// 如果是wap方式上网，加上代理
				if (Utils.isWap()) {
					ajaxCallback.proxy(Proxy.getDefaultHost(),
							Proxy.getDefaultPort());
				}
				if (httpHeaders != null && httpHeaders.isEmpty() == false)
					for (Map.Entry<String, String> h : httpHeaders.entrySet()) ajaxCallback.header(h.getKey(), h.getValue());
				ajaxCallback.timeout(timeout);
				ajaxCallback.retry(retry);

				ajaxCallback.url(url).type(String.class);

				// 开始请求
				aQuery.sync(ajaxCallback);
				// 判断请求返回码
				if (ajaxCallback.getStatus().getCode() == HttpURLConnection.HTTP_OK) {
					result = ajaxCallback.getResult().trim();
				}

				// 除http200外，其他全部认为请求失败
				else
					throw new NetworkErrorException("http status:"
							+ ajaxCallback.getStatus().getCode());
			} catch (Exception e) {
				AQUtility.debug(e);
				throw e;
			} finally {
				if (!Utils.isNull(aQuery))
					aQuery.dismiss();
			}
			return result;
		}
	}

}
