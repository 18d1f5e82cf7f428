/*
 * Hands out one shared instance whose methods return Retrofit service proxies and Rx scheduler
 * transformers from RetrofitManager and RxSchedulers, so callers reach both through a single
 * object.
 */
package com.ym.network;

import io.reactivex.ObservableTransformer;

/**
 * Thin facade with no state of its own: every call goes to the RetrofitManager or RxSchedulers
 * singletons.
 */
public class RequestCenter {

    public static RequestCenter getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The instance is built when this nested holder class is first initialized, which the first
     * getInstance call triggers; the field is public and not final, so other code can replace it.
     */
    public static class SingletonHolder {
        public static RequestCenter instance = new RequestCenter();
    }

    public <T> T create(String baseUrl, Class<T> service) {
        return RetrofitManager.getInstance().createService(baseUrl, service);
    }

    public <T> T create(String baseUrl, Class<T> service, long timeOut) {
        return RetrofitManager.getInstance().createService(baseUrl, service, timeOut);
    }

    public <T> ObservableTransformer<T, T> applySchedulers() {
        return RxSchedulers.applySchedulers();
    }

    /**
     * Both retry arguments go to RxSchedulers unchanged.
     */
    public <T> ObservableTransformer<T, T> applySchedulers(int delayRetryCount, int delayRetryTime) {
        return RxSchedulers.applySchedulers(delayRetryCount, delayRetryTime);
    }
}
