/*
 * Crash report request: stack trace text, device name, OS version, and the app's version name and
 * numeric version code.
 */
package com.velroria.gtb.model.request.crashhandler;

import com.renralia.gtb.api.BaseParam;

public class CrashParam extends BaseParam {
	public String traceInfo;
	public String phoneName;
	public String phoneOsVersionCode;
	public String versionName;
	public int versionCode;
}
