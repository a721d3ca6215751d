/*
 * Drives the ID-photo capture screen: a photo is taken with the camera or picked from the album,
 * its background is removed, and the result opens EditActivity. initData reads the IdPhotoModel
 * extra and finishes if it is absent. Otherwise it builds a Camera2Helper on the texture view with
 * this class as face and capture listener, and registers the album picker. Both photo sources
 * store photoPath and call onPhotoReady, which posts processPhoto. processPhoto either resumes the
 * camera with a warning or saves the bitmap to the app cache and passes the model and saved path
 * to EditActivity. The static accessors let the anonymous callbacks reach private state.
 */
package identification.photo.edit.activty;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.quexin.pickmedialib.ImageUtils;
import com.quexin.pickmedialib.PickMediaBean;
import com.quexin.pickmedialib.PickMediaContract;
import com.quexin.pickmedialib.PickMediaRequest;
import com.quexin.pickmedialib.PickMediaResult;

import identification.photo.edit.App;
import identification.photo.edit.R;
import identification.photo.edit.ViewIds;
import identification.photo.edit.ad.AdActivity;
import identification.photo.edit.entity.IdPhotoModel;
import identification.photo.edit.process.BodySegCallback;
import identification.photo.edit.process.BodySegHelper;
import identification.photo.edit.view.camera2.AutoFitTextureView;
import identification.photo.edit.view.camera2.Camera2Helper;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.anko.internals.AnkoInternals;

public final class PhotographActivity extends AdActivity implements Camera2Helper.Camera2FaceListener, Camera2Helper.Camera2CaptureListener {
    /**
     * Single instance whose start method opens this screen.
     */
    public static final PhotographActivity.Companion Companion = new PhotographActivity.Companion(null);
    /**
     * Untyped map from view id to View, filled lazily by findCachedView.
     */
    private HashMap viewCache;
    private IdPhotoModel idPhotoModel;
    private Camera2Helper camera2Helper;
    /**
     * Starts at 0. onFaceDetected sets it to 1 when no face is seen and to the reported
     * orientation otherwise, and capture is refused only while it is 0.
     */
    private int faceOrientation = 0;
    private ActivityResultLauncher<PickMediaRequest> pickMediaLauncher;
    /**
     * Set by the capture callback or the album picker, then read when onPhotoReady's posted task
     * runs.
     */
    private String photoPath;

    public static final Camera2Helper getCamera2Helper(PhotographActivity activity) {
        return activity.camera2Helper;
    }

    public static final Context getContext(PhotographActivity activity) {
        return activity.context;
    }

    public static final IdPhotoModel getIdPhotoModel(PhotographActivity activity) {
        return activity.idPhotoModel;
    }

    public static final String getPhotoPath(PhotographActivity activity) {
        return activity.photoPath;
    }

    public static final void hideLoading(PhotographActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static final void startProcessing(PhotographActivity activity, String path) {
        activity.processPhoto(path);
    }

    public static final void setPhotoPath(PhotographActivity activity, String path) {
        activity.photoPath = path;
    }

    public static final void showTip(PhotographActivity activity, View anchor, String msg) {
        activity.showWarningTip(anchor, msg);
    }

    /**
     * Shows a dialog the user cannot dismiss and pauses the camera before segmentation; each
     * callback dismisses the dialog first.
     */
    private final void processPhoto(String path) {
        this.showUncancelableLoadingDialog("处理中，请稍等...");
        this.camera2Helper.pauseCamera();
        BodySegHelper.removeBackground(this, new BodySegCallback() {
            @Override
            public void onError(String msg) {
                PhotographActivity.hideLoading(PhotographActivity.this);
                PhotographActivity activity = PhotographActivity.this;
                // On failure the warning is anchored to the close button, and the preview resumes
                // so the user can try again.
                QMUIAlphaImageButton closeButton = (QMUIAlphaImageButton) activity.findCachedView(ViewIds.qib_close);
                PhotographActivity.showTip(activity, closeButton, msg);
                PhotographActivity.getCamera2Helper(PhotographActivity.this).resumeCamera();
            }

            @Override
            public void onSuccess(String result) {
                PhotographActivity.hideLoading(PhotographActivity.this);
                Context context = PhotographActivity.getContext(PhotographActivity.this);
                // The segmented result is decoded and written again into the app cache path; that
                // saved copy is what EditActivity receives.
                Bitmap bitmap = ImageUtils.loadBitmap(result);
                App app = App.getContext();
                String savedPath = ImageUtils.saveBitmap(context, bitmap, app.getCachePath());
                PhotographActivity activity = PhotographActivity.this;
                Pair modelPair = TuplesKt.to("IdPhotoModel", PhotographActivity.getIdPhotoModel(activity));
                Pair pathPair = TuplesKt.to("path", savedPath);
                // Extras go under the keys "IdPhotoModel" and "path". This screen then finishes,
                // so back from the editor skips it.
                AnkoInternals.internalStartActivity(activity, EditActivity.class, new Pair[]{modelPair, pathPair});
                PhotographActivity.this.finish();
            }
        }, path);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photograph;
    }

    @Override
    protected void initData() {
        // Without a model the screen finishes, and no helper or picker is created.
        IdPhotoModel model = this.getIntent().getParcelableExtra("IdPhotoModel");
        if (model == null) {
            this.finish();
        } else {
            this.idPhotoModel = model;
            AutoFitTextureView textureView = (AutoFitTextureView) this.findCachedView(ViewIds.auto_fit_texture_view);
            this.camera2Helper = new Camera2Helper(this, textureView);
            this.camera2Helper.setFaceListener(this);
            this.camera2Helper.setCaptureListener(this);
            // Album result callback; a cancelled pick leaves photoPath unchanged and nothing else
            // happens.
            this.pickMediaLauncher = this.registerForActivityResult(new PickMediaContract(), new ActivityResultCallback<PickMediaResult>() {
                @Override
                public final void onActivityResult(PickMediaResult result) {
                    if (result.isPicked()) {
                        PhotographActivity activity = PhotographActivity.this;
                        // max(1) is applied when launching, so only the first picked item
                        // is used.
                        Object item = result.getResultData().get(0);
                        PhotographActivity.setPhotoPath(activity, ((PickMediaBean) item).getPath());
                        PhotographActivity.this.onPhotoReady();
                    }
                }
            });
        }
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return false;
    }

    @Override
    protected void onPhotoReady() {
        // The container post moves processing onto the UI thread's queue after this call returns,
        // whichever thread delivered the photo; an empty path is ignored there.
        super.onPhotoReady();
        ((FrameLayout) this.findCachedView(ViewIds.fl_container)).post(new Runnable() {
            @Override
            public final void run() {
                if (!TextUtils.isEmpty(PhotographActivity.getPhotoPath(PhotographActivity.this))) {
                    PhotographActivity activity = PhotographActivity.this;
                    String path = PhotographActivity.getPhotoPath(activity);
                    PhotographActivity.startProcessing(activity, path);
                }
            }
        });
    }

    /**
     * Finds a view once and caches it by id. A null result is stored too, but it is looked up
     * again next time because get cannot tell it apart from a missing key.
     */
    public View findCachedView(int id) {
        HashMap cache = this.viewCache;
        View view;
        if (cache == null) {
            this.viewCache = new HashMap();
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        } else {
            view = (View) cache.get(id);
            if (view == null) {
                view = this.findViewById(id);
                this.viewCache.put(id, view);
            }
        }

        return view;
    }

    @Override
    public void onCaptureError() {
        QMUIAlphaImageButton closeButton = (QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_close);
        this.showWarningTip(closeButton, "拍摄异常！");
    }

    @Override
    public void onPhotoCaptured(String path) {
        this.photoPath = path;
        this.onPhotoReady();
    }

    @Override
    public void onFaceDetected(boolean hasFace, int orientation) {
        this.faceOrientation = !hasFace ? 1 : orientation;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; without a model initData created no helper.
        if (this.camera2Helper != null) {
            this.camera2Helper.closeCamera();
            this.camera2Helper.stopBackgroundThread();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen turns the flash off by clicking its button, so the button's own click
        // handling performs the switch-off.
        QMUIAlphaImageButton flashButton = (QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_flash);
        if (flashButton.isSelected()) {
            flashButton.performClick();
        }

    }

    /**
     * Single click handler that dispatches on which cached view was tapped; a view matching none
     * of them does nothing.
     */
    public final void photographBtnClick(View v) {
        if (v == this.findCachedView(ViewIds.qib_close)) {
            this.finish();
        } else if (v == this.findCachedView(ViewIds.qib_switch)) {
            // The flash is turned off the same way before switching cameras.
            QMUIAlphaImageButton flashButton = (QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_flash);
            if (flashButton.isSelected()) {
                flashButton.performClick();
            }

            this.camera2Helper.switchCamera();
        } else if (v == this.findCachedView(ViewIds.tv_album)) {
            ActivityResultLauncher<PickMediaRequest> launcher = this.pickMediaLauncher;

            // Requests pictures only, limited to one.
            PickMediaRequest options = new PickMediaRequest();
            options.picture();
            options.max(1);
            launcher.launch(options);
        } else if (v == this.findCachedView(ViewIds.qib_capture)) {
            // Before any face callback the value is still 0, so the user gets a hint instead of a
            // capture.
            if (this.faceOrientation == 0) {
                QMUIAlphaImageButton closeButton = (QMUIAlphaImageButton) this.findCachedView(ViewIds.qib_close);
                this.showInfoTip(closeButton, "未检测到人脸，请保持正脸看向镜头");
            } else {
                this.camera2Helper.takePicture();
            }
        }

    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Puts the model under "IdPhotoModel", the key initData reads back.
         */
        public final void start(ComponentActivity context, IdPhotoModel IdPhotoModel) {
            AnkoInternals.internalStartActivity(context, PhotographActivity.class, new Pair[]{TuplesKt.to("IdPhotoModel", IdPhotoModel)});
        }

        /**
         * Lets the static Companion field build its instance with a null marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
