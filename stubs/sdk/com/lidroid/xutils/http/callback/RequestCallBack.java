/*
 * Stand-in for xUtils 2's RequestCallBack, which is not served: the callbacks HttpUtils.download
 * reports to, all on the main thread. onStart and onLoading do nothing unless overridden.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    /** total is always greater than 0 here; current counts bytes in the target file so far. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
