/*
 * Sets the HTTP layer's base URL from server_base_url, the same string BodySegHelper builds its
 * URL from.
 */
package identification.photo.edit.util;

import android.content.Context;

import identification.photo.edit.R;

import net.http.param.KeyValueParams;

/**
 * HTTP 层的服务器地址取自 server_base_url
 */
public class RxHttpInitializer {

    public static void init(Context context) {
        KeyValueParams.setBaseUrl(context.getString(R.string.server_base_url));
    }
}
