package ru.garsaza.nfc.koshelek.network;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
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

/**
 * Logs requests and responses to logcat like OkHttp's HttpLoggingInterceptor, but never loads a
 * large or binary body just to print it: only text bodies up to MAX_BODY_SIZE bytes are logged,
 * anything else is reported as omitted. Nothing is logged at Level.NONE.
 */
public class HttpLoggingInterceptorHeavyFilesSafe implements Interceptor {
    private static final String TAG = "OkHttp";

    private static final long MAX_BODY_SIZE = 64 * 1024;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        /** No logs. */
        NONE,
        /** Request and response lines only. */
        BASIC,
        /** Request and response lines and their headers. */
        HEADERS,
        /** Lines, headers and small text bodies. */
        BODY
    }

    private volatile Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        boolean logBody = level == Level.BODY;

        Log.d(TAG, "--> " + request.method() + " " + request.url());
        if (logHeaders) {
            logHeaders(request.headers());
        }
        RequestBody requestBody = request.body();
        if (logBody && requestBody != null) {
            long length = requestBody.contentLength();
            if (isText(requestBody.contentType()) && length >= 0 && length <= MAX_BODY_SIZE) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                Log.d(TAG, buffer.readString(charsetOf(requestBody.contentType())));
            } else {
                Log.d(TAG, "(request body omitted: " + length + " bytes, " + requestBody.contentType() + ")");
            }
        }

        long startNs = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        Log.d(TAG, "<-- " + response.code() + " " + response.message() + " "
                + response.request().url() + " (" + tookMs + "ms)");
        if (logHeaders) {
            logHeaders(response.headers());
        }
        ResponseBody responseBody = response.body();
        if (logBody && responseBody != null) {
            logResponseBody(response, responseBody);
        }
        return response;
    }

    /**
     * Buffers at most MAX_BODY_SIZE + 1 bytes of the body, so a heavy download is not read into
     * memory here. The buffered bytes stay in the source for the real consumer.
     */
    private void logResponseBody(Response response, ResponseBody responseBody) throws IOException {
        String encoding = response.header("Content-Encoding");
        long length = responseBody.contentLength();
        if ((encoding != null && !encoding.equalsIgnoreCase("identity"))
                || !isText(responseBody.contentType()) || length > MAX_BODY_SIZE) {
            Log.d(TAG, "(response body omitted: " + length + " bytes, " + responseBody.contentType() + ")");
            return;
        }
        BufferedSource source = responseBody.source();
        source.request(MAX_BODY_SIZE + 1);
        Buffer buffer = source.buffer();
        if (buffer.size() > MAX_BODY_SIZE) {
            Log.d(TAG, "(response body omitted: more than " + MAX_BODY_SIZE + " bytes)");
            return;
        }
        Log.d(TAG, buffer.clone().readString(charsetOf(responseBody.contentType())));
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            Log.d(TAG, headers.name(i) + ": " + headers.value(i));
        }
    }

    /**
     * A body without a content type is taken as text.
     */
    private static boolean isText(MediaType contentType) {
        if (contentType == null) {
            return true;
        }
        String subtype = contentType.subtype();
        return contentType.type().equals("text")
                || subtype.contains("json")
                || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded");
    }

    private static Charset charsetOf(MediaType contentType) {
        return contentType != null ? contentType.charset(UTF8) : UTF8;
    }
}
