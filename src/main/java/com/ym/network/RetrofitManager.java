/*
 * Builds Retrofit service proxies that call a given base URL. Each service runs on a fresh OkHttp
 * client with LoggingInterceptor and TimeoutRetryInterceptor. The client uses Gson conversion and
 * RxJava2 call adapters.
 */
package com.ym.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    /**
     * The instance is created when getInstance first touches Holder.
     */
    public static class Holder {
        public static RetrofitManager instance = new RetrofitManager();
    }

    public static RetrofitManager getInstance() {
        return Holder.instance;
    }

    public final OkHttpClient createClient() {
        // Interceptors run in the order they are added. LoggingInterceptor wraps
        // TimeoutRetryInterceptor, so its logged duration includes any timeout retry.
        return new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(new TimeoutRetryInterceptor())
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    public final Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(createClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Each call builds a new client, so every service gets its own interceptor instances.
     */
    public <T> T createService(String baseUrl, Class<T> clazz) {
        return createRetrofit(baseUrl).create(clazz);
    }

    /**
     * This repeats the createClient setup but uses the caller's timeoutSeconds for both connect
     * and read instead of 20 s.
     */
    public <T> T createService(String baseUrl, Class<T> clazz, long timeoutSeconds) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new LoggingInterceptor())
                .addInterceptor(new TimeoutRetryInterceptor())
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(clazz);
    }
}
