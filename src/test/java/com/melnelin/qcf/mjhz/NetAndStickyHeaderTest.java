/*
 * Checks two pieces of shared infrastructure. The first test points a copy of
 * RetrofitHolder.retrofit at a MockWebServer on loopback, so the holder's OkHttp client, cache and
 * converters handle every call. It counts requests to tell answers served by the server from
 * answers served by the cache. The second test lays out a RecyclerView of twenty 50 px rows with
 * StickyHeaderDecoration, then checks the item offsets, the group lookup, and the pinned header
 * drawn after a scroll.
 */
package com.melnelin.qcf.mjhz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.net.HttpClientHolder;
import app.net.RetrofitHolder;
import app.net.TimestampApi;
import app.ui.decoration.StickyHeaderDecoration;
import data.model.SerializableData;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.HttpException;

/** The Retrofit/OkHttp client against a local server, and StickyHeaderDecoration. */
@RunWith(RobolectricTestRunner.class)
public class NetAndStickyHeaderTest {

    @Test
    public void timestampThroughHolderClientAndConverters() throws Exception {
        MockWebServer server = new MockWebServer();
        // Port 0 lets the system pick a free port, and server.url() below supplies it.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            // newBuilder() keeps the holder's client, call adapter and converters and swaps only
            // the base URL.
            TimestampApi api = RetrofitHolder.retrofit.newBuilder().baseUrl(server.url("/api/")).build()
                    .create(TimestampApi.class);
            server.enqueue(new MockResponse().setBody("{}"));
            assertNotNull(api.fetchTimestamp().blockingFirst());
            // Relative path resolves under the base URL path.
            assertEquals("/api/rest/comm/v1/timestamp", server.takeRequest().getPath());

            // Offline, SpUtils.intercept answers from the holder's cache: no request is sent.
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo online = cm.getActiveNetworkInfo();
            // With no active network, the call is expected to be answered from the cache that the
            // first response filled, so the request count stays at 1.
            shadowOf(cm).setActiveNetworkInfo(null);
            assertNotNull(api.fetchTimestamp().blockingFirst());
            assertEquals(1, server.getRequestCount());
            // Once the cache is emptied, the offline call fails with HTTP 504 instead of reaching
            // the server.
            HttpClientHolder.INSTANCE.okHttpClient.cache().evictAll();
            try {
                api.fetchTimestamp().blockingFirst();
                fail();
            } catch (HttpException e) {
                assertEquals(504, e.code());
            }
            // Restores the network saved above so the remaining calls reach the server.
            shadowOf(cm).setActiveNetworkInfo(online);

            // Zero-length body: null (no parse error); unknown length still goes to Gson.
            SerializableData none = new SerializableData();
            server.enqueue(new MockResponse().setBody(""));
            // blockingFirst returns its default when the Observable completes without an item.
            // Getting back the same object shows that the zero-length body produced no value.
            assertSame(none, api.fetchTimestamp().blockingFirst(none));
            // Empties the cache again so the chunked request reaches the server. The final count
            // of 3 is the first, the empty-body and the chunked request.
            HttpClientHolder.INSTANCE.okHttpClient.cache().evictAll();
            server.enqueue(new MockResponse().setChunkedBody("", 16));
            try {
                api.fetchTimestamp().blockingFirst(none);
                fail();
            } catch (RuntimeException expected) {
            }
            assertEquals(3, server.getRequestCount());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void stickyHeaderOffsetsAndGroups() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = new View(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        StickyHeaderDecoration<String, Object> deco = new StickyHeaderDecoration<>();
        // Groups are keyed by the position that opens them: A at 1 and B at 4.
        deco.groups.put(1, "A");
        deco.groups.put(4, "B");
        deco.headerHeight = 40;
        deco.bottomOffset = 8;
        rv.addItemDecoration(deco);
        activity.setContentView(rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);

        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        // Position 0 precedes every group and gets no offsets, while 1 and 4 open groups and get
        // the 40 px header. Position 3, the last item before B, gets no bottom offset, while 1, 2,
        // 4 and 5 get 8.
        int[] tops = {0, 40, 0, 0, 40, 0};
        int[] bottoms = {0, 8, 8, 0, 8, 8};
        for (int i = 0; i < 6; i++) {
            View child = rv.getChildAt(i);
            assertEquals(tops[i], lm.getTopDecorationHeight(child));
            assertEquals(bottoms[i], lm.getBottomDecorationHeight(child));
        }
        // Row 0 has no bottom offset, so the whole gap above row 1 is A's header height.
        assertEquals(40, rv.getChildAt(1).getTop() - rv.getChildAt(0).getBottom());

        assertNull(deco.findGroupForPosition(0));
        assertEquals("A", deco.findGroupForPosition(3));
        assertEquals("B", deco.findGroupForPosition(5));
        // Pinned header of the first visible item's group (A), pushed up 4 px by B's header.
        rv.scrollBy(0, 220);
        assertEquals(3, ((LinearLayoutManager) lm).findFirstVisibleItemPosition());
        List<String> drawn = new ArrayList<>();
        // A Canvas subclass records the translate and drawText calls in the order they are made.
        deco.onDrawOver(new Canvas() {
            @Override
            public void translate(float dx, float dy) {
                drawn.add("translate " + dy);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        }, rv, null);
        assertEquals(Arrays.asList("translate -4.0", "A"), drawn);
    }
}
