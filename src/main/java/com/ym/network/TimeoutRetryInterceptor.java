package com.ym.network;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description:请求服务器超时的重试机制
 */
public class TimeoutRetryInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // A call that times out is sent once more on a separate client whose timeouts are the
        // chain's timeouts in seconds plus 10 s. For example, 20 s gives 30 s.
        try {
            return chain.proceed(chain.request());
        } catch (SocketTimeoutException e) {
            int connectTimeout = chain.connectTimeoutMillis();
            int readTimeout = chain.readTimeoutMillis();
            // toSeconds truncates, so 1500 ms counts as 1 s before the increase.
            connectTimeout = (int) TimeUnit.MILLISECONDS.toSeconds(connectTimeout) + 10;
            readTimeout = (int) TimeUnit.MILLISECONDS.toSeconds(readTimeout) + 10;
            Request request = chain.request();
            OkHttpClient retryClient = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS).build();
            return retryClient.newCall(request).execute();
        }
    }
}
