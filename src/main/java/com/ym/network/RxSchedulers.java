package com.ym.network;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    /**
     * Subscribes on an I/O thread and delivers on Android's main thread.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * As applySchedulers(), retrying IOExceptions up to delayRetryCount times, delayRetryTime
     * seconds apart.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers(int delayRetryCount, int delayRetryTime) {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .retryWhen(new RetryHandler(delayRetryCount, delayRetryTime))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
