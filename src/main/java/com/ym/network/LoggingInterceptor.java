/*
 * Logs each HTTP call as one debug message. intercept times the call through the rest of the chain
 * and stores the time in durationMs, then logRequestResponse gathers method, URL, headers, request
 * body, status line and response body through the helper methods. Bodies that parse as JSON are
 * pretty-printed by prettyJson, and any other text is logged as it is. Failures from the chain are
 * logged and rethrown without building a message.
 */
package com.ym.network;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.ym.sdk.utils.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LoggingInterceptor implements Interceptor {

    public static final Charset UTF8 = StandardCharsets.UTF_8;
    /**
     * Elapsed milliseconds of the last call made through intercept. describeResponse reads this
     * field, so intercept must store it before logRequestResponse runs.
     */
    public long durationMs;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long t1 = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            LogUtil.e(NetworkConstants.TAG, "HTTP FAILED: " + e);
            // The exception goes back to the caller unchanged, and durationMs keeps the value from
            // the previous call.
            throw e;
        }

        // The elapsed time covers every interceptor after this one and the network exchange.
        durationMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t1);

        logRequestResponse(request, response);

        return response;
    }

    public final void logRequestResponse(Request request, Response response) {
        if (request == null || response == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("--> START HTTP")
                .append(" \r\n ")
                .append("Request Url-->: ").append(request.method())
                .append(" ").append(request.url().toString())
                .append(" \r\n ")
                .append("Request Header-->: ").append(headersString(request))
                .append(" \r\n ")
                .append("Request Parameters-->: \n")
                .append(readRequestBody(request))
                .append(" \r\n ")
                .append("Response Result-->: ")
                .append(describeResponse(response) + "\n")
                .append(readResponseBody(response) + "\n")
                .append("<-- END HTTP");
        LogUtil.d(NetworkConstants.TAG, builder.toString());
    }

    public final String readResponseBody(Response response) {
        String content = "Empty!";
        try {
            ResponseBody responseBody = response.body();
            // An unknown length of -1 still passes this check, so only a body declared as empty is
            // skipped.
            if (responseBody != null && responseBody.contentLength() != 0) {
                BufferedSource source = responseBody.source();
                // The whole body is loaded into the source's buffer, and the text is read from a
                // clone, so the caller can still consume the body after it is logged.
                source.request(Long.MAX_VALUE); // buffer the entire body
                Buffer buffer = source.buffer();
                Charset charset = null;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    // charset(UTF8) returns the declared charset or falls back to UTF-8. Without a
                    // Content-Type the charset stays null and "Empty!" is logged.
                    charset = contentType.charset(UTF8);
                }
                if (charset != null) {
                    content = buffer.clone().readString(charset);
                }
            }
        } catch (Exception e) {
            // Any read or decode failure leaves content as "Empty!".
            e.printStackTrace();
        }

        return prettyJson(content);
    }

    public final String describeResponse(Response response) {
        StringBuilder builder = new StringBuilder();
        // For example, code 200 with message "OK" and 153 ms gives "200 OK (153ms)". An empty
        // message gives "200 (153ms)".
        builder.append(response.code()).append(response.message().isEmpty()
                ? "" : ' ' + response.message()).append(" (").append(durationMs).append("ms)");
        return builder.toString();
    }

    public final String headersString(Request request) {
        Headers headers = request.headers();
        if (headers.size() > 0) {
            return headers.toString();
        }

        return "Empty!";
    }

    public final String readRequestBody(Request request) {
        String content = "Empty!";
        try {
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                Buffer buffer = new Buffer();
                // The body is written into a separate buffer, so reading that buffer does not
                // change what is sent.
                requestBody.writeTo(buffer);

                Charset charset = null;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }
                if (charset != null) {
                    content = buffer.readString(charset);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return prettyJson(content);
    }

    public static boolean isJson(String str) {
        // str must not be null. Both body readers always pass a non-null value, falling back to
        // "Empty!".
        if (str.isEmpty()) {
            return false;
        }
        try {
            // This bracket check avoids a parse for plain text. For example, "Empty!" returns
            // false without being parsed.
            if ((str.contains("[") && str.contains("]")) ||
                    (str.contains("{") && str.contains("}"))) {
                new JsonParser().parse(str);
                return true;
            }
        } catch (JsonParseException jpe) {
            LogUtil.e(NetworkConstants.TAG, "JSONException: " + jpe);
        }
        return false;
    }

    public static String prettyJson(String originJson) {
        String newJson = originJson;
        if (isJson(originJson)) {
            // The text is parsed a second time here because isJson only reports success and does
            // not return the element.
            JsonElement jElement = new JsonParser().parse(originJson);
            newJson = new GsonBuilder().setPrettyPrinting().create().toJson(jElement);
        }
        return newJson;
    }


}
