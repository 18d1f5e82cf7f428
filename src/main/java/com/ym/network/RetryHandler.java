/*
 * Decides for RxJava2 retryWhen whether a failed stream is subscribed again. Each IOException is
 * retried after a delay while the retry budget lasts. Other errors, and IOExceptions after the
 * budget runs out, end the stream.
 */
package com.ym.network;

import com.ym.sdk.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * @Description:rxjava2 Retrofit的重试机制
 */

public class RetryHandler implements Function<Observable<Throwable>, ObservableSource<?>> {

    public final int maxRetries;
    public final int delaySeconds;
    /**
     * This counter is never reset, so one instance allows maxRetries retries in total across all
     * its errors and subscriptions.
     */
    public int retryCount;


    public RetryHandler(int maxRetries, int delaySeconds) {
        this.maxRetries = maxRetries;
        this.delaySeconds = delaySeconds;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception {
        return observable
                .flatMap((Function<Throwable, ObservableSource<?>>)
                        error -> {
                            if (error instanceof IOException) {
                                if (retryCount < maxRetries) {
                                    retryCount++;
                                    LogUtil.d(NetworkConstants.TAG,"网络请求重试:" + error.toString());
                                    // The timer's emission after delaySeconds makes retryWhen
                                    // resubscribe. For example, with maxRetries 3, the fourth
                                    // IOException is passed on as an error.
                                    return Observable.timer(delaySeconds, TimeUnit.SECONDS);
                                } else {
                                    return Observable.error(error);
                                }
                            }
                            return Observable.error(error);
                        });
    }
}
