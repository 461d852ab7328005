/*
 * Callback for one HTTP result: a typed value on success, or an error text on failure.
 */
package com.peltevia.teacher.net;

public interface OnHttpCallBack<T> {
        void onSuccessful(T t);

        void onFailed(String errorMsg);
}
