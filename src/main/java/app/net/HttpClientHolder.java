/*
 * Enum singleton that owns one shared OkHttpClient.Builder, set up with BASIC logging, a 10 MB
 * response cache in the app's net cache directory, SpUtils interceptors at both application and
 * network level, connection retry, and 15-second read and connect timeouts. Other code adds more
 * interceptors to clientBuilder, then builds the client and stores it in okHttpClient, so all
 * configuration must be done before that build.
 */
package app.net;

import app.util.AppConstants;
import common.utils.SpUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public enum HttpClientHolder {

    INSTANCE;

    public final OkHttpClient.Builder clientBuilder;
    /**
     * Null until a caller builds the client and assigns it here; volatile so that other threads
     * see the assigned reference.
     */
    public volatile OkHttpClient okHttpClient;

    HttpClientHolder() {
        clientBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT);
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        clientBuilder.addInterceptor(loggingInterceptor);
        // 10 * 1024 * 1024 gives a cache size limit of 10485760 bytes.
        clientBuilder.cache(new Cache(new File(AppConstants.netCacheDir), 10 * 1024 * 1024));
        OkHttpClient.Builder builder = clientBuilder;
        // The same SpUtils.intercept is registered as a network interceptor and as an application
        // interceptor, so it runs once per call and again for each network request, such as a
        // redirect or retry.
        builder.addNetworkInterceptor(SpUtils::intercept);
        builder.addInterceptor(SpUtils::intercept);
        builder.retryOnConnectionFailure(true);
        int timeout = 15;
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        builder.build();
    }
}
