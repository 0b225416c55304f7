/*
 * Checks that RequestImpl queries the content provider at the URL's authority, with the caller's
 * query params added to the URL, and then hands the provider's answer to the callback. Platform is
 * registered under instant.test; it records each query as its type and uri in queries and answers
 * with a one-row cursor. The test waits on a latch that the callback releases, then reads back the
 * recorded queries in order.
 */
package com.oplus.instant.router.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;

import com.oplus.instant.router.util.RouterDispatcher2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RequestImplTest {
    /**
     * Static so that the provider instance Robolectric creates can write to it; the copy-on-write
     * list can be appended to while the test reads it.
     */
    static final List<String> queries = new CopyOnWriteArrayList<>();

    /** The instant platform as the test plays it: notes each query and notifies on a request. */
    public static class Platform extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            // The query type arrives in the Bundle under RouterDispatcher2.ARG_TYPE; only this
            // overload records, while the five-argument one returns null.
            String type = args.getString(RouterDispatcher2.ARG_TYPE);
            queries.add(type + " " + uri);
            if ("request".equals(type)) {
                // Sends a change notice for the same uri; the test then expects a second query,
                // typed response, with that uri.
                getContext().getContentResolver().notifyChange(uri, null);
            }
            // Every answer is the same single row with code "opened", which the callback's
            // response map must show.
            MatrixCursor cursor = new MatrixCursor(new String[]{"code"});
            cursor.addRow(new Object[]{"opened"});
            return cursor;
        }

        @Override
        public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String s, String[] a) { return 0; }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void requestQueriesTheUrlWithItsParamsAndHandsTheResponseToTheCallback() throws Exception {
        // The authority matches the host of params.url, so its queries reach Platform.
        Robolectric.setupContentProvider(Platform.class, "instant.test");
        String from = new JsonRequestBuilder().setScene("game").setTraceId("t-1").build();
        CountDownLatch answered = new CountDownLatch(1);
        Object[] got = new Object[2];
        RequestParams params = new RequestParams();
        params.url = "content://instant.test/app/launch?page=home";
        params.queryParams = Collections.singletonMap("from", from);
        params.callback = (p, response) -> {
            got[0] = p;
            got[1] = response;
            answered.countDown();
        };

        new RequestImpl(params).request(RuntimeEnvironment.getApplication());
        // Fails if the callback has not run within 5 s.
        assertTrue(answered.await(5, TimeUnit.SECONDS));

        // The first recorded query is the request; cutting its "request " prefix leaves the uri.
        Uri sent = Uri.parse(queries.get(0).substring("request ".length()));
        // With the query removed, the uri matches the given URL, so scheme, authority and path are
        // kept.
        assertEquals("content://instant.test/app/launch", sent.buildUpon().clearQuery().build().toString());
        assertEquals("home", sent.getQueryParameter("page"));
        // The from value is the builder's JSON, with the scene under "m" and the trace id under
        // "t".
        JSONObject sentFrom = new JSONObject(sent.getQueryParameter("from"));
        assertEquals("game", sentFrom.getString("m"));
        assertEquals("t-1", sentFrom.getString("t"));
        assertEquals("response " + sent, queries.get(1));
        // The callback's first argument holds the params as passed, with the from string
        // unchanged.
        assertEquals(from, ((Map<?, ?>) got[0]).get("from"));
        assertEquals("opened", ((Map<?, ?>) got[1]).get("code"));
    }
}
