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
 * 人像抠图：把照片发给人像分割接口，保存返回的透明背景 PNG
 */
public class BodySegHelper {

    public static void removeBackground(Activity activity, BodySegCallback callback, String path) {
        new Thread(() -> {
            String type = path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
            Request request = new Request.Builder()
                    .url(App.getContext().getString(R.string.server_base_url) + "api/bodySeg")
                    .post(RequestBody.create(new File(path), MediaType.get(type)))
                    .build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (response.code() != 200) {
                    throw new IOException(errorMessage(response));
                }
                File out = new File(App.getContext().getCachePath(), "seg_" + System.currentTimeMillis() + ".png");
                try (FileOutputStream stream = new FileOutputStream(out)) {
                    stream.write(response.body().bytes());
                }
                activity.runOnUiThread(() -> callback.onSuccess(out.getAbsolutePath()));
            } catch (IOException e) {
                activity.runOnUiThread(() -> callback.onError("抠图失败：" + e.getMessage()));
            }
        }).start();
    }

    // 错误应答为 {"code":..,"msg":..}；没有 msg 时用状态码
    private static String errorMessage(Response response) throws IOException {
        try {
            return new JSONObject(response.body().string()).getString("msg");
        } catch (JSONException e) {
            return "HTTP " + response.code();
        }
    }
}
