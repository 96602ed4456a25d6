/*
 * Builds an OkHttpClient that checks server certificates with the platform's default trust
 * managers and has a logging interceptor, an in-memory cookie jar, and 30-second connect and read
 * timeouts. Each call builds a new client with its own SessionCookieJar, so one client never sees
 * cookies another saved.
 */
package ru.garsaza.nfc.koshelek.network;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class UnsafeOkHttpClient {

    public static OkHttpClient getUnsafeOkHttpClient() {
        try {

            // Platform default trust store validates server certificates
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is offered.
            sslContext.init(null, trustManagers, new java.security.SecureRandom());

            HttpLoggingInterceptorHeavyFilesSafe loggingInterceptor = new HttpLoggingInterceptorHeavyFilesSafe();
            loggingInterceptor.setLevel(HttpLoggingInterceptorHeavyFilesSafe.Level.NONE);

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(loggingInterceptor);
            builder.cookieJar(new SessionCookieJar());
            // OkHttp takes the trust manager along with the socket factory; the first one from the
            // factory is cast to X509TrustManager.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustManagers[0]);

            OkHttpClient okHttpClient = builder
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            return okHttpClient;
        } catch (Exception e) {
            // Checked exceptions from getInstance or init come back unchecked, so callers need no
            // try block.
            throw new RuntimeException(e);
        }
    }

    /**
     * Holds one cookie list. saveFromResponse replaces it with the latest response's cookies,
     * whatever the URL. loadForRequest returns it for every URL, or a new empty list before the
     * first save.
     */
    private static class SessionCookieJar implements CookieJar {

        private List<Cookie> cookies;

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            this.cookies = cookies;
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            if (cookies != null)
                return cookies;
            return new ArrayList<>();

        }
    }
}
