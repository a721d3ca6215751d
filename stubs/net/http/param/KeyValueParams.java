// Stand-in for the app's HTTP parameter layer, over OkHttp, Gson and RxJava 3.
package net.http.param;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.*;

// A POST form request; asClass parses its JSON answer.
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

    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(HttpUrl.get(baseUrl).resolve(url)).post(form.build()).build();
            try (Response response = client.newCall(request).execute()) {
                return new Gson().fromJson(response.body().charStream(), type);
            }
        }).subscribeOn(Schedulers.io());
    }
}
