package identification.photo.edit.util;

import android.content.Context;

import identification.photo.edit.R;

import java.util.concurrent.TimeUnit;

import net.http.param.KeyValueParams;
import okhttp3.OkHttpClient;

/**
 * Points the HTTP layer at the config server named by the server_base_url setting.
 */
public class RxHttpInitializer {

    public static void init(Context context) {
        KeyValueParams.setBaseUrl(context.getString(R.string.server_base_url));
        KeyValueParams.setClient(new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build());
    }
}
