/*
 * Builds a Retrofit client whose calls return RxJava 1 Observables with Gson-decoded bodies.
 * Non-2xx responses then surface as the HttpException that ResultSubscriber inspects.
 */
package com.peltevia.teacher.utils;

import com.peltevia.teacher.net.OKHTTPLogInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {
    private static Retrofit mRetrofit;

    private RetrofitUtils() {
    }

    /**
     * Each call builds a new OkHttpClient and Retrofit and overwrites mRetrofit, so no earlier
     * instance is reused. A baseUrl that has a path must end in "/", or Retrofit's builder throws.
     * Connect and read each time out after 20 seconds, which ResultSubscriber sees as
     * SocketTimeoutException.
     */
    public static Retrofit newInstance(String baseUrl) {
        mRetrofit = null;
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .addInterceptor(new OKHTTPLogInterceptor())
                .retryOnConnectionFailure(true)
                .connectTimeout(20, TimeUnit.SECONDS)//设置超时信息
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        mRetrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return mRetrofit;
    }
}
