// Stand-in for the media picker library (not on Maven Central).
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

// Hands the pick to the system picker; content uris are copied into the cache.
public class PickMediaContract extends ActivityResultContract<PickMediaRequest, PickMediaResult> {
    // kept for parseResult, which gets only the result code and the data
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
        ArrayList<Uri> uris = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && intent != null) {
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (intent.getData() != null) {
                uris.add(intent.getData());
            }
        }
        // items beyond the maximum are dropped; too few means nothing was picked
        ArrayList<PickMediaBean> items = new ArrayList<>();
        for (int i = 0; i < uris.size() && items.size() < request.max; i++) {
            String path = toPath(uris.get(i), i);
            if (path != null) {
                items.add(new PickMediaBean(path));
            }
        }
        return new PickMediaResult(items.size() >= request.min, request.requestCode, items);
    }

    private String toPath(Uri uri, int index) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + index);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
