package app.net;

import data.model.SerializableData;

import h.a.l_2;

import retrofit2.http.GET;

public interface TimestampApi {
    /**
     * No leading slash, so the path resolves against the base URL path.
     */
    @GET("rest/comm/v1/timestamp")
    l_2<SerializableData> fetchTimestamp();
}
