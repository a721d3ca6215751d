/*
 * Shows the picked pictures side by side in a row or stacked in a column, then joins them into a
 * single saved image. initData reads the list and direction from the intent and starts a loader
 * thread that posts scaled previews back to the UI thread. The confirm button shows an ad. When
 * the ad finishes, storage permission is requested, and on grant a second thread decodes the full
 * pictures, scales them to a common size, draws them end to end and saves the result. The loaders
 * and the saver both read the pictures and type fields set in initData.
 */
package identification.photo.edit.activty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.ImageUtils;
import com.quexin.pickmedialib.PickMediaBean;

import identification.photo.edit.App;
import identification.photo.edit.R;
import identification.photo.edit.ViewIds;
import identification.photo.edit.ad.AdActivity;
import identification.photo.edit.util.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * 将选中的多张图片横向或纵向拼接成一张并保存
 */
public final class SplicingActivity extends AdActivity {

    /**
     * Holds start(), which launches this screen with the extras that initData reads.
     */
    public static final Companion companion = new Companion();

    /**
     * Maps view ids to views, so each id goes through findViewById only once. It is created on
     * first use.
     */
    private HashMap viewCache;

    public View getCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) this.viewCache.get(viewId);
        // A null lookup is stored but still reads as a miss, so that id is looked up again on the
        // next call.
        if (cachedView == null) {
            cachedView = findViewById(viewId);
            this.viewCache.put(viewId, cachedView);
        }
        return cachedView;
    }

    private ArrayList<PickMediaBean> pictures;
    /**
     * 1 means horizontal joining, and any other value means vertical. This value picks both the
     * preview layout and the direction used when saving.
     */
    private int type = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_splicing;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).addLeftImageButton(R.mipmap.ic_picture_back, R.id.qmui_topbar_item_left_back)
                .setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        SplicingActivity.this.finish();
                    }
                });
        ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).addRightImageButton(R.mipmap.ic_picture_fun_sure, R.id.topbar_right_btn)
                .setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        // Saving does not start here. It follows in onAdFinished, after the ad and
                        // the permission grant.
                        SplicingActivity.this.showAd();
                    }
                });

        pictures = getIntent().getParcelableArrayListExtra("Picture");
        // A missing extra is treated as an empty list, which closes the screen below.
        if (pictures == null) {
            pictures = new ArrayList<>();
        }

        if (pictures.isEmpty()) {
            finish();
        } else {
            type = getIntent().getIntExtra("Type", 1);

            QMUITopBarLayout topBar = (QMUITopBarLayout) getCachedView(ViewIds.topBar);

            if (type == 1) {
                topBar.setTitle("横向拼接");
                loadHorizontalPictures();
            } else {
                topBar.setTitle("纵向拼接");
                HorizontalScrollView horizontalScroller = (HorizontalScrollView) getCachedView(ViewIds.hsv_splicing);
                // The layout shows the horizontal scroller by default, so vertical mode swaps which
                // one is visible.
                horizontalScroller.setVisibility(View.GONE);
                ScrollView verticalScroller = (ScrollView) getCachedView(ViewIds.sv_splicing);
                verticalScroller.setVisibility(View.VISIBLE);
                loadVerticalPictures();
            }
        }
    }

    /**
     * Clearing the row first stops a reload from adding previews twice. The loader thread starts
     * at once and closes the dialog when it is done.
     */
    private final void loadHorizontalPictures() {
        ((LinearLayout) getCachedView(ViewIds.ll_horizontal)).removeAllViews();
        showLoadingDialog("");
        ThreadsKt.thread(true, false, null, null, -1, new LoadHorizontalThumbnails(this));
    }

    private final void loadVerticalPictures() {
        ((LinearLayout) getCachedView(ViewIds.ll_vertical)).removeAllViews();
        showLoadingDialog("");
        ThreadsKt.thread(true, false, null, null, -1, new LoadVerticalThumbnails(this));
    }

    private final void saveImage() {
        showLoadingDialog("正在保存...");
        // 在子线程中按拼接方向统一缩放图片，合成后保存
        final class SaveSplicedImage implements Function0<Unit> {

            public final void save() {
                ArrayList<Bitmap> bitmaps = new ArrayList<>();
                int width = 0;
                int height = 0;
                for (PickMediaBean picture : pictures) {
                    // If decoding or scaling one picture throws, the error is logged and that
                    // picture is left out, so the others are still joined.
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
                        Bitmap scaled;
                        if (type == 1) {
                            // 横向拼接：统一为第一张图片的高度
                            if (height == 0) {
                                height = bitmap.getHeight();
                            }
                            scaled = ImageUtils.scaleToHeight(bitmap, height);
                            width += scaled.getWidth();
                        } else {
                            // 纵向拼接：统一为第一张图片的宽度
                            if (width == 0) {
                                width = bitmap.getWidth();
                            }
                            scaled = ImageUtils.scaleToWidth(bitmap, width);
                            // For example, a first picture of 1000x500 fixes the width at 1000. A
                            // second picture of 500x500 scales to 1000x1000, so the total height
                            // is 1500.
                            height += scaled.getHeight();
                        }
                        bitmaps.add(scaled);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Both sizes stay zero when no picture could be processed, and the failure tip is
                // shown instead.
                if (width != 0 && height != 0) {
                    Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);
                    // Each piece starts where the previous one ended, so the pieces meet with no
                    // gap or overlap.
                    float offset = 0.0f;
                    for (Bitmap bitmap : bitmaps) {
                        int size;
                        if (type == 1) {
                            canvas.drawBitmap(bitmap, offset, 0.0f, null);
                            size = bitmap.getWidth();
                        } else {
                            canvas.drawBitmap(bitmap, 0.0f, offset, null);
                            size = bitmap.getHeight();
                        }
                        offset += size;
                    }
                    // Written to the app's pictures path.
                    ImageUtils.saveBitmap(SplicingActivity.this, result, App.getContext().getPicturesPath());
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            dismissLoadingDialog();
                            Toast.makeText(SplicingActivity.this, "保存成功~", Toast.LENGTH_SHORT).show();
                            // The screen closes after a successful save.
                            SplicingActivity.this.finish();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            dismissLoadingDialog();
                            showWarningTip(getCachedView(ViewIds.topBar), "图片错误，保存失败");
                        }
                    });
                }
            }

            @Override
            public Unit invoke() {
                save();
                return Unit.INSTANCE;
            }
        }
        ThreadsKt.thread(true, false, null, null, -1, new SaveSplicedImage());
    }

    @Override
    protected void onAdFinished() {
        super.onAdFinished();
        ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).post(new Runnable() {
            public final void run() {

                // saveImage runs once, when storage access is granted.
                PermissionUtils.requestPermissions(activity, new PermissionUtils.PermissionCallback() {
                    public final void onGranted() {
                        saveImage();

                    }
                }, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Does nothing when context is null. The "Type" and "Picture" keys must match the ones
         * read in initData.
         */
        public final void start(Context context, int selectedType, ArrayList<PickMediaBean> picture) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, SplicingActivity.class,
                        new Pair[]{TuplesKt.to("Type", selectedType), TuplesKt.to("Picture", picture)});
            }
        }
    }

    /**
     * Static accessors that let the loader classes in this package read the list and close the
     * dialog.
     */
    public static final ArrayList<PickMediaBean> getPictureList(SplicingActivity splicingActivity) {
        return splicingActivity.pictures;
    }

    public static final void dismissLoading(SplicingActivity splicingActivity) {
        splicingActivity.dismissLoadingDialog();
    }

}
