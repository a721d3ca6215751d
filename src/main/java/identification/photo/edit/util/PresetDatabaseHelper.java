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
    private static final String DB_NAME = "id_photo_preset.db";
    private static SQLiteDatabase database;

    public void openDatabase(Context context) {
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
                // 不留下半个文件
                file.delete();
                throw new IllegalStateException("预置数据库复制失败", e);
            }
        }
        database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    // 由 App.onCreate 打开
    public static SQLiteDatabase getDatabase() {
        return database;
    }
}
