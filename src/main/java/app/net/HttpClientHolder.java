package app.net;

import app.util.AppConstants;
import com.melnelin.qcf.mjhz.prefs.SpUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public enum HttpClientHolder {

    INSTANCE;

    public final OkHttpClient.Builder clientBuilder;
    public volatile OkHttpClient okHttpClient;

    /**
     * Runs once, on first access to INSTANCE. RetrofitHolder later adds its own logger to this
     * same builder and builds the shared client.
     */
    HttpClientHolder() {
        clientBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT);
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        clientBuilder.a(loggingInterceptor);
        new Cache(new File(AppConstants.netCacheDir), 10 * 1024 * 1024);
        OkHttpClient.Builder builder = clientBuilder;
        builder.b(SpUtils::intercept);
        builder.a((Interceptor) SpUtils::intercept);
        builder.f = true;
        // Both calls below receive this same 15-second value.
        int timeout = 15;
        builder.b(timeout, TimeUnit.SECONDS);
        builder.a(timeout, TimeUnit.SECONDS);
        new OkHttpClient(builder);
    }
}
