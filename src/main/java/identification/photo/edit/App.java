/*
 * Application subclass that stores itself in a static field and, on creation, sets up the
 * permission storage mode, the LitePal database, swipe-back tracking, the HTTP client, a preset
 * database and analytics pre-initialisation. Other code reaches it through getContext and asks it
 * for cache and pictures directory paths.
 */
package identification.photo.edit;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.quexin.pickmedialib.h_2;
import com.umeng.commonsdk.UMConfigure;

import identification.photo.edit.ad.AdConfig;
import identification.photo.edit.util.PresetDatabaseHelper;
import identification.photo.edit.util.RxHttpInitializer;

import java.io.File;

import org.litepal.LitePal;

public class App extends Application {

    /**
     * Set in onCreate, so getContext returns null until the application has been created.
     */
    private static App instance;


    public static App getContext() {
        return instance;
    }

    public String getCachePath() {
        // getExternalCacheDir can return null when external storage is unavailable; in that case,
        // or when the directory does not exist, the internal cache directory is used.
        File cacheDir = getExternalCacheDir();
        if (cacheDir != null && cacheDir.exists()) {
            return cacheDir.getAbsolutePath();
        }
        return getCacheDir().getAbsolutePath();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
        // during the later setup steps.
        MultiDex.install(this);
    }

    public String getPicturesPath() {
        // The path is the public Pictures directory plus a slash and the app name; this method
        // does not create the directory.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(h_2.b(path));
        return path;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getContext and the preset database call below already see this
        // instance.
        instance = this;
        XXPermissions.setScopedStorage(true);
        LitePal.initialize(this);
        QMUISwipeBackActivityManager.init(this);
        RxHttpInitializer.init(this);
        new PresetDatabaseHelper().openDatabase(instance);
        UMConfigure.preInit(this, AdConfig.umengKey, this.getString(R.string.channel));
    }

}
