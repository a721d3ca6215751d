// Stand-in for the media picker library.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.*;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

import java.io.*;
import java.util.ArrayList;

import kotlin.io.ByteStreamsKt;

// Hands the pick to the system picker; content uris are copied into the cache.
public class PickMediaContract extends ActivityResultContract<PickMediaRequest, PickMediaResult> {
    // kept for parseResult
    private Context context;
    private PickMediaRequest request;

    @Override
    public Intent createIntent(Context context, PickMediaRequest input) {
        this.context = context;
        this.request = input;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(input.mimeType).addCategory(Intent.CATEGORY_OPENABLE);
        if (input.max > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        return intent;
    }

    @Override
    public PickMediaResult parseResult(int resultCode, Intent intent) {
        ArrayList<PickMediaBean> items = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK) {
            ClipData clipData = intent.getClipData();
            // items beyond the maximum are dropped
            for (int i = 0; i < (clipData == null ? 1 : clipData.getItemCount()) && items.size() < request.max; i++) {
                String path = toPath(clipData == null ? intent.getData() : clipData.getItemAt(i).getUri(), i);
                if (path != null) {
                    items.add(new PickMediaBean(path));
                }
            }
        }
        return new PickMediaResult(request, items);
    }

    private String toPath(Uri uri, int index) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + index);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            ByteStreamsKt.copyTo(in, out, 8192);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
