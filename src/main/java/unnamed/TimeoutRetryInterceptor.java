package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description:请求服务器超时的重试机制
 */
public class TimeoutRetryInterceptor implements Interceptor {

    /**
     * Counts every call through this instance, across all requests.
     */
    public int retryCount = 0;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The first call proceeds normally. Later calls run on a separate client whose timeouts
        // are the chain's timeouts in seconds plus 10 s per earlier call. For example, 20 s with
        // retryCount 2 gives 40 s.
        if (retryCount > 0) {
            int connectTimeout = chain.connectTimeoutMillis();
            int readTimeout = chain.readTimeoutMillis();
            // toSeconds truncates, so 1500 ms counts as 1 s before the increase.
            connectTimeout = (int) TimeUnit.MILLISECONDS.toSeconds(connectTimeout) + retryCount * 10;
            readTimeout = (int) TimeUnit.MILLISECONDS.toSeconds(readTimeout) + retryCount * 10;
            Request request = chain.request();
            Request newRequest = request.newBuilder().url(request.url()).method(request.method(), request.body()).build();
            OkHttpClient client1 = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS).build();
            retryCount++;
            return client1.newCall(newRequest).execute();
        } else {
            retryCount++;
            return chain.proceed(chain.request());
        }
    }
}
