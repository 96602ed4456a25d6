package ru.garsaza.nfc.koshelek.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs requests and responses to logcat, but never loads a heavy body just to print it: at
 * Level.BODY only a text response's first MAX_BODY_SIZE bytes are logged. Nothing is logged at
 * Level.NONE.
 */
public class HttpLoggingInterceptorHeavyFilesSafe implements Interceptor {
    private static final String TAG = "OkHttp";

    private static final long MAX_BODY_SIZE = 64 * 1024;

    public enum Level {
        NONE,
        BASIC,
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
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.d(TAG, "<-- " + response.code() + " " + response.message() + " " + response.request().url());
        MediaType type = response.body() != null ? response.body().contentType() : null;
        if (level == Level.BODY && type != null && (type.type().equals("text") || type.subtype().contains("json"))) {
            // peekBody copies at most MAX_BODY_SIZE bytes and leaves the body to its consumer.
            Log.d(TAG, response.peekBody(MAX_BODY_SIZE).string());
        }
        return response;
    }
}
