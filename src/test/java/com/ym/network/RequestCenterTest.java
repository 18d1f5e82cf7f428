/*
 * Checks RequestCenter against a local MockWebServer under Robolectric. Services it creates must
 * deliver on the main thread and log each call under the network tag, and a per-service timeout
 * must make a slow call be sent again. Its retrying schedulers must retry only IOExceptions, and
 * LoggingInterceptor must pretty-print only valid JSON. Each Rx chain is awaited by letting
 * TestHost idle until the observer terminates.
 */
package com.ym.network;

import static com.ym.sdk.TestHost.idleUntil;
import static org.junit.Assert.*;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class RequestCenterTest {

    interface Api {
        @GET("config")
        Observable<Map<String, Object>> config();
    }

    /**
     * Subscribes, then idles until a terminal event arrives, so results posted to the main looper
     * get a chance to run before the assertions.
     */
    private static <T> TestObserver<T> await(Observable<T> source) throws InterruptedException {
        TestObserver<T> observer = source.test();
        idleUntil(observer::isTerminated);
        return observer;
    }

    @Test
    public void serviceCallsAreLoggedAndDeliveredOnMainThread() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            MockResponse response = new MockResponse().setHeader("Content-Type", "application/json")
                    .setBody("{\"ad\":\"on\"}");
            server.enqueue(response);
            // One queued answer per call of the loop below, so the request count check sees both
            // used.
            server.enqueue(response);
            server.start();
            RequestCenter center = RequestCenter.getInstance();
            Api api = center.create(server.url("/").toString(), Api.class);
            for (int call = 0; call < 2; call++) {
                // map runs after observeOn, so the flag records the delivery thread: "on true"
                // means the ad field was read and delivery happened on the main looper.
                await(api.config().compose(center.applySchedulers())
                        .map(body -> body.get("ad") + " " + (Looper.myLooper() == Looper.getMainLooper())))
                        .assertValue("on true");
            }
            assertEquals(2, server.getRequestCount());
            // Only the first network log entry is checked. It must hold the method with the full
            // URL, and the body pretty-printed, shown by the space after the colon.
            String log = ShadowLog.getLogsForTag("network").get(0).msg;
            assertTrue(log, log.contains("GET " + server.url("/config")) && log.contains("\"ad\": \"on\""));
        }
    }

    @Test
    public void timedOutCallIsSentAgainWithLongerTimeouts() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            MockResponse ok = new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"ad\":\"on\"}");
            server.enqueue(ok);
            // Its headers are delayed 1500 ms, so the second call times out under the short
            // timeout chosen by create's last argument and is sent again to meet the third answer:
            // three requests for two calls.
            server.enqueue(ok.clone().setHeadersDelay(1500, TimeUnit.MILLISECONDS));
            server.enqueue(ok);
            server.start();
            Api api = RequestCenter.getInstance().create(server.url("/").toString(), Api.class, 1);
            await(api.config()).assertValue(Collections.singletonMap("ad", "on"));
            await(api.config()).assertValue(Collections.singletonMap("ad", "on"));
            assertEquals(3, server.getRequestCount());
        }
    }

    @Test
    public void retriesOnlyIoErrorsUpToTheCount() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // Fails with an IOException on the first two subscriptions and emits "ok" after that;
        // defer makes every retry resubscribe and bump the counter.
        Observable<String> failsTwice = Observable.defer(() -> calls.incrementAndGet() <= 2
                ? Observable.<String>error(new IOException("down")) : Observable.just("ok"));
        // A count of 2 allows two retries: two failures, then the third call succeeds, so calls
        // ends at 3. A delay of 0 keeps the test fast.
        await(failsTwice.compose(RequestCenter.getInstance().applySchedulers(2, 0))).assertValue("ok");
        assertEquals(3, calls.get());

        calls.set(0);
        // A count of 1 allows only one retry; call 2 still fails, so the IOException reaches the
        // observer after two calls.
        await(failsTwice.compose(RequestCenter.getInstance().applySchedulers(1, 0))).assertError(IOException.class);
        assertEquals(2, calls.get());

        calls.set(0);
        Observable<String> broken = Observable.defer(() -> {
            calls.incrementAndGet();
            return Observable.error(new IllegalStateException());
        });
        // A non-IO error passes straight through after the first call, despite a count of 3.
        await(broken.compose(RequestCenter.getInstance().applySchedulers(3, 0))).assertError(IllegalStateException.class);
        assertEquals(1, calls.get());
    }

    @Test
    public void prettyPrintsOnlyJson() {
        // Pretty output uses two-space indents and puts each array item on its own line. Text that
        // is not JSON comes back unchanged, and both the empty string and a malformed object count
        // as not JSON.
        assertEquals("{\n  \"a\": [\n    1\n  ]\n}", LoggingInterceptor.prettyJson("{\"a\":[1]}"));
        assertEquals("plain text", LoggingInterceptor.prettyJson("plain text"));
        assertFalse(LoggingInterceptor.isJson(""));
        assertFalse(LoggingInterceptor.isJson("{\"a\":}"));
    }
}
