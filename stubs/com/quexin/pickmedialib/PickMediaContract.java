// Stand-in for the media picker library (not served by Maven Central): small working replacement, only the members this app calls.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.activity.result.contract.ActivityResultContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Hands the pick to the system picker (ACTION_GET_CONTENT) and turns what comes back into local
 * file paths: content uris are copied into the app cache, file uris are used as they are.
 */
public class PickMediaContract extends ActivityResultContract<PickMediaRequest, PickMediaResult> {
    private Context context;
    private PickMediaRequest request;

    @Override
    public Intent createIntent(Context context, PickMediaRequest input) {
        // Kept for parseResult, which gets only the result code and the data.
        this.context = context;
        this.request = input;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(input.getMimeType());
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (input.getMax() > 1) {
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
        // Items beyond the maximum are dropped; too few (or none) means nothing was picked.
        ArrayList<PickMediaBean> items = new ArrayList<>();
        for (int i = 0; i < uris.size() && items.size() < request.getMax(); i++) {
            String path = toPath(uris.get(i), i);
            if (path != null) {
                items.add(new PickMediaBean(path));
            }
        }
        boolean picked = !items.isEmpty() && items.size() >= request.getMin();
        return new PickMediaResult(picked, request.getRequestCode(), items);
    }

    /**
     * A file uri gives its own path; anything else is copied into the cache dir. Returns null when
     * the item cannot be read.
     */
    private String toPath(Uri uri, int index) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = "pick_" + System.currentTimeMillis() + "_" + index;
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        if (extension != null) {
            name += "." + extension;
        }
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            Log.e("PickMediaContract", "cannot copy " + uri, e);
            return null;
        }
        return file.getAbsolutePath();
    }
}
