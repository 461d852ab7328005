/*
 * Logs each HTTP call at info level: the method and URL before sending, then the status, final
 * request URL and elapsed milliseconds after the response returns.
 */
package com.peltevia.teacher.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印每个请求和响应
 */
public class OKHTTPLogInterceptor implements Interceptor {
    private static final String TAG = "OKHTTP";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.i(TAG, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Dividing the nanoTime difference by 1,000,000 gives milliseconds; for example,
        // 250,000,000 ns logs as 250ms.
        long ms = (System.nanoTime() - start) / 1000000;
        Log.i(TAG, "<-- " + response.code() + " " + response.request().url() + " (" + ms + "ms)");
        return response;
    }
}
