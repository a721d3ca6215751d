// Stand-in for the app's HTTP parameter layer (not on Maven Central), over OkHttp, Gson and RxJava 3.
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

// One POST form request to a url relative to the base URL, its JSON answer parsed by asClass.
public class KeyValueParams {
    private static String baseUrl;
    private static final OkHttpClient client = new OkHttpClient();

    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();

    private KeyValueParams(String url) {
        this.url = url;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static KeyValueParams create(String url) {
        return new KeyValueParams(url);
    }

    public KeyValueParams add(String key, Object value) {
        form.add(key, String.valueOf(value));
        return this;
    }

    // runs on an io thread; a non-2xx status is an error
    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(HttpUrl.get(baseUrl).resolve(url)).post(form.build()).build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + request.url());
                }
                return new Gson().fromJson(response.body().charStream(), type);
            }
        }).subscribeOn(Schedulers.io());
    }
}
