package com.lannevel.adx.sdk.base;

import com.g.is.ConfmeInterface;
import com.lannevel.adx.sdk.AdTool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The SDK's HTTP client, and the Retrofit interfaces of its backend hosts by name: "confme" is
 * {@link ConfmeInterface} at {@code http://confme.<base URL>/}.
 */
public final class HttpHelper {
    private static final HttpHelper INSTANCE = new HttpHelper();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private final Map<String, Object> interfaces = new HashMap<>();

    private HttpHelper() {
    }

    public static HttpHelper getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** {@code http://<name>.<base URL>}, or {@code http://<name>} while no base URL is known. */
    public static String hostUrl(String name) {
        String base = AdTool.getAdTool().getBaseUrl();
        return "http://" + name + (base == null || base.isEmpty() ? "" : "." + base);
    }

    /** Null for a name that has no interface. */
    public synchronized Object getHttpInterface(String name) {
        if (!ConfmeInterface.name.equals(name)) {
            return null;
        }
        String url = hostUrl(name) + "/";
        Object service = interfaces.get(url);
        if (service == null) {
            service = new Retrofit.Builder().baseUrl(url).client(client).build().create(ConfmeInterface.class);
            interfaces.put(url, service);
        }
        return service;
    }
}
