/*
 * Turns a failed RxJava request into one user-facing text and sends it to an OnHttpCallBack.
 * onCompleted and onNext do nothing here, so in this class only onError reaches the callback. HTTP
 * errors are split by status code and network errors by exception type, while a DataThrowable
 * keeps its own message.
 */
package com.peltevia.teacher.net;

import android.content.Context;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public class ResultSubscriber<T> extends Subscriber<T> {

    OnHttpCallBack callBack;
    Context context;

    public ResultSubscriber(OnHttpCallBack callBack, Context context) {
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {

    }

    /**
     * Each branch ends in one onFailed call. The instanceof checks test unrelated exception types,
     * so their order does not change which branch runs.
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();

            // Only 500 and 404 bodies are parsed. For example, the body {"meta":{"message":"x"}}
            // yields onFailed("x"). A body that cannot be read, or that lacks meta.message, falls
            // back to a fixed server-error text.
            if (code == 500 || code == 404) {
                // the server puts the error text into meta.message of the body
                try {
                    String errorResult = httpException.response().errorBody().string();
                    String errorMsg = new JSONObject(errorResult).getJSONObject("meta").getString("message");
                    callBack.onFailed(errorMsg);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    callBack.onFailed("服务器出错");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    callBack.onFailed("服务器出错");
                }
            } else if (code == 401) {
                callBack.onFailed("你的账号在其他地方登录了，请重新登录");
            } else {
                callBack.onFailed("访问失败，请稍后重试");
            }
        } else if (e instanceof ConnectException) {
            callBack.onFailed("网络断开,请打开网络!");
        } else if (e instanceof SocketTimeoutException) {
            callBack.onFailed("网络连接超时!!");
        } else if (e instanceof DataThrowable) {
            callBack.onFailed(e.getMessage());
        } else if (e instanceof UnknownHostException) {
            // An unknown host is reported with the same text as a refused connection.
            callBack.onFailed("网络断开,请打开网络!");
        } else {
            // Any other Throwable gets a generic unknown-error text.
            callBack.onFailed("发生未知错误");
        }
    }
}
