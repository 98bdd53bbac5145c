/*
 * Builds the app's single Retrofit instance when the class is first loaded. It adds a BODY-level
 * logging interceptor that writes through HttpLogger to HttpClientHolder's shared builder, builds
 * the OkHttpClient and stores it back on the holder, then gives Retrofit RxJava2 call adapters and
 * the empty-body converter ahead of Gson.
 */
package app.net;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHolder {

    public static Retrofit retrofit;

    static {
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl("https://api.app-backend.example/");
        HttpClientHolder holder = HttpClientHolder.INSTANCE;

        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger(holder));
        loggingInterceptor.setLevel(level);
        holder.clientBuilder.addInterceptor(loggingInterceptor);
        // Building only after the interceptor is added puts BODY logging into the stored client;
        // the holder's BASIC interceptor is still there as well.
        OkHttpClient okHttpClient = holder.clientBuilder.build();
        holder.okHttpClient = okHttpClient;
        // NullableResponseConverterFactory is registered first, so it sees each body before Gson
        // and reaches Gson through nextResponseBodyConverter.
        retrofit = builder.client(okHttpClient).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(new NullableResponseConverterFactory()).addConverterFactory(GsonConverterFactory.create()).build();
    }
}
