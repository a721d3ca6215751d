/*
 * On a new thread, uploads the image file as the raw request body to server_base_url plus
 * "api/bodySeg". It saves the reply bytes as a cache PNG and reports back on the UI thread.
 * Failures caught here arrive as onError.
 */
package identification.photo.edit.process;

import android.app.Activity;

import identification.photo.edit.App;
import identification.photo.edit.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人像抠图：照片发给人像分割接口，保存返回的 PNG
 */
public class BodySegHelper {

    public static void removeBackground(Activity activity, BodySegCallback callback, String path) {
        new Thread(() -> {
            // Only a ".png" suffix, in any letter case, selects image/png: "A.PNG" counts, while
            // ".jpg", ".webp" or no suffix all go as image/jpeg.
            MediaType type = MediaType.get(path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
            Request request = new Request.Builder()
                    .url(App.getContext().getString(R.string.server_base_url) + "api/bodySeg")
                    .post(RequestBody.create(new File(path), type))
                    .build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (response.code() != 200) {
                    // A non-200 reply is expected to be JSON with a "msg" field, whose text
                    // becomes the error. A non-JSON body ends in the same catch via JSONException.
                    throw new IOException(new JSONObject(response.body().string()).getString("msg"));
                }
                // The millisecond timestamp keeps successive results from overwriting each other.
                File out = new File(App.getContext().getCachePath(), "seg_" + System.currentTimeMillis() + ".png");
                try (FileOutputStream stream = new FileOutputStream(out)) {
                    stream.write(response.body().bytes());
                }
                activity.runOnUiThread(() -> callback.onSuccess(out.getAbsolutePath()));
            } catch (IOException | JSONException e) {
                activity.runOnUiThread(() -> callback.onError("抠图失败：" + e.getMessage()));
            }
        }).start();
    }
}
