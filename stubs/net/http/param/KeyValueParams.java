// Stand-in for the app's HTTP parameter layer (not served by Maven Central): small working replacement over OkHttp, Gson and RxJava 3, only the members this app calls.
package net.http.param;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One POST form request: the added pairs go in the body, and the JSON answer is parsed into the
 * class given to asClass.
 */
public class KeyValueParams {
    private static final Gson GSON = new Gson();
    private static String baseUrl;
    private static OkHttpClient client = new OkHttpClient();

    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();

    private KeyValueParams(String url) {
        this.url = url;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static void setClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    // A relative url such as "api/getPolicy" is resolved against the base URL.
    public static KeyValueParams create(String url) {
        return new KeyValueParams(url);
    }

    public KeyValueParams add(String key, Object value) {
        form.add(key, String.valueOf(value));
        return this;
    }

    // The request runs on an io thread when subscribed; a non-2xx status is delivered as an error.
    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder()
                    .url(HttpUrl.get(baseUrl).resolve(url))
                    .post(form.build())
                    .build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + request.url());
                }
                return GSON.fromJson(response.body().charStream(), type);
            }
        }).subscribeOn(Schedulers.io());
    }
}
