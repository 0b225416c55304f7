/*
 * Wraps one Retrofit interface that sends GET and POST to an absolute URL and reads the response
 * body as text. The caller builds a request with get or post, may give it a body, and calls
 * execute, which enqueues it on OkHttp and reports to a SimpleCallBack. The client shares its
 * cookies through CookieUtils and uses 15-second connect and read timeouts.
 */
package com.appbox.retrofithttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The app's HTTP requests by full URL, through one Retrofit client that init sets up (see
 * com.android.utils.RetrofitUtils). Answers arrive on the main thread; before init every request
 * fails.
 */
public class RetrofitHttpManager {

    interface Api {
        @GET
        Call<ResponseBody> get(@Url String url);

        @POST
        Call<ResponseBody> post(@Url String url, @Body RequestBody body);
    }

    private static Api api;

    /**
     * A later init replaces the client. A request already in execute keeps the client it read at
     * the start.
     */
    public static synchronized void init(Context context, String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        CookieUtils.save(url, cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        return CookieUtils.load(url);
                    }
                })
                .build();
        final Handler main = new Handler(Looper.getMainLooper());
        // Retrofit rejects a base URL whose path does not end in "/", which is why RetrofitUtils
        // appends one. main::post makes the main handler the callback executor, so both Retrofit
        // callbacks, and therefore the SimpleCallBack, run on the main thread.
        api = new Retrofit.Builder().baseUrl(baseUrl).client(client).callbackExecutor(main::post).build()
                .create(Api.class);
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public abstract static class BaseRequest {
        final String url;

        BaseRequest(String url) {
            this.url = url;
        }

        abstract Call<ResponseBody> call(Api api);

        @SuppressWarnings({"rawtypes", "unchecked"})
        public void execute(final SimpleCallBack callBack) {
            // The static field is read once, so the whole request uses a single client. When it is
            // null, onError runs at once on the calling thread, not on the main thread.
            final Api current = api;
            if (current == null) {
                callBack.onError(new ApiException("http client not initialised"));
                return;
            }
            call(current).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A status outside 2xx, say 404, reaches onError as "HTTP 404" and its body is
                    // never read; only a 2xx response with a body goes on.
                    if (!response.isSuccessful() || response.body() == null) {
                        callBack.onError(new ApiException("HTTP " + response.code()));
                        return;
                    }
                    String text;
                    try {
                        // Without @Streaming, Retrofit has already buffered the body, so string()
                        // only decodes it here. A read error still reaches onError.
                        text = response.body().string();
                    } catch (IOException e) {
                        callBack.onError(new ApiException(String.valueOf(e.getMessage())));
                        return;
                    }
                    callBack.onSuccess(text);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network errors, timeouts and cancellation arrive here. A null message
                    // becomes the text "null".
                    callBack.onError(new ApiException(String.valueOf(t.getMessage())));
                }
            });
        }
    }

    public static class GetRequest extends BaseRequest {
        GetRequest(String url) {
            super(url);
        }

        @Override
        Call<ResponseBody> call(Api api) {
            return api.get(url);
        }
    }

    public static class PostRequest extends BaseRequest {
        private RequestBody body;

        PostRequest(String url) {
            super(url);
        }

        /**
         * Returns this, so the body can be chained between post(url) and execute.
         */
        public PostRequest requestBody(RequestBody body) {
            this.body = body;
            return this;
        }

        @Override
        Call<ResponseBody> call(Api api) {
            return api.post(url, body);
        }
    }
}
