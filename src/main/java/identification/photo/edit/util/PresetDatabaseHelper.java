package identification.photo.edit.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 预置的证件照尺寸库：首次使用时从 assets 复制到数据库目录，之后只读打开
 */
public class PresetDatabaseHelper {
    private static final String DB_NAME = "id_photo_preset.db";
    private static SQLiteDatabase database;

    public SQLiteDatabase openDatabase(Context context) {
        File file = context.getDatabasePath(DB_NAME);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(DB_NAME);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } catch (IOException e) {
                // A half-written copy would be taken as the database next time.
                file.delete();
                throw new IllegalStateException("预置数据库复制失败", e);
            }
        }
        database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        return database;
    }

    /**
     * The database opened by App.onCreate.
     */
    public static SQLiteDatabase getDatabase() {
        return database;
    }
}
