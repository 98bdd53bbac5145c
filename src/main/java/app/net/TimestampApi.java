/*
 * Retrofit endpoint that sends a GET to rest/comm/v1/timestamp relative to the base URL and emits
 * the parsed SerializableData through an RxJava2 Observable.
 */
package app.net;

import data.model.SerializableData;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface TimestampApi {
    @GET("rest/comm/v1/timestamp")
    Observable<SerializableData> fetchTimestamp();
}
