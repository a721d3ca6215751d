/*
 * Copies the bundled size database out of assets on first use and keeps one read-only handle in a
 * static field, which getDatabase returns.
 */
package identification.photo.edit.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 预置尺寸库：首次从 assets 复制，只读打开
 */
public class PresetDatabaseHelper {
    private static SQLiteDatabase database;

    public void openDatabase(Context context) {
        File file = context.getDatabasePath("id_photo_preset.db");
        // The asset has the same name as the target file, id_photo_preset.db. An existing file is
        // reused as is.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(file.getName());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } catch (IOException e) {
                // A failed copy is rethrown unchecked, so startup stops instead of opening a
                // missing database.
                throw new IllegalStateException(e);
            }
        }
        database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Returns null until openDatabase has run.
     */
    public static SQLiteDatabase getDatabase() {
        return database;
    }
}
