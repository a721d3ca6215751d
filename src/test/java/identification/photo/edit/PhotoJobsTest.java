package identification.photo.edit;

import static identification.photo.edit.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.database.DatabaseUtils;
import android.graphics.*;
import android.hardware.camera2.*;
import android.hardware.camera2.params.Face;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import identification.photo.edit.activty.*;
import identification.photo.edit.ad.AdConfig;
import identification.photo.edit.entity.IdPhotoModel;
import identification.photo.edit.fragment.HomeFrament;
import identification.photo.edit.util.PresetDatabaseHelper;
import identification.photo.edit.view.camera2.AutoFitTextureView;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

/** J4 home tab size list; J5 camera screen: album pick, cut-out, errors, capture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoJobsTest.Session.class)
public class PhotoJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The camera session (a no-op in Robolectric) records what the app asks of it. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    public static class Session extends ShadowCameraCaptureSessionImpl {
        static final List<Object> calls = new CopyOnWriteArrayList<>();
        static CameraCaptureSession.CaptureCallback preview;

        @Implementation
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            preview = callback;
            calls.add("repeat");
            return 1;
        }

        @Implementation
        protected void stopRepeating() {
            calls.add("stop");
        }

        @Implementation
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            calls.add(request);
            return 1;
        }
    }

    @After
    public void stop() {
        stopServer();
    }

    /** Opens the camera screen for 一寸 with a front camera whose preview has started. */
    private PhotographActivity camera() throws Exception {
        Session.calls.clear();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(front).set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("1", front);
        Intent intent = new Intent(app, PhotographActivity.class).putExtra("IdPhotoModel", new IdPhotoModel("一寸", 295, 413, 25, 35));
        PhotographActivity activity = Robolectric.buildActivity(PhotographActivity.class, intent).setup().get();
        AutoFitTextureView view = activity.findViewById(R.id.auto_fit_texture_view);
        waitFor(() -> view.getWidth() > 0);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), view.getWidth(), view.getHeight());
        waitFor(() -> Session.calls.contains("repeat"));
        return activity;
    }

    /** Taps 相册 and answers the picker with a dark shape on a light plain background. */
    private void pickFromAlbum(PhotographActivity activity) throws Exception {
        Bitmap picture = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(235, 235, 235));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(40, 40, 40));
        new Canvas(picture).drawRect(30, 40, 90, 130, paint);
        Uri album = Uri.fromFile(writePicture(picture, "album.png"));
        activity.findViewById(R.id.tv_album).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals("image/*", picker.getType());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(album));
    }

    @Test
    public void homeTabListsPresetSizesAndTapOpensCamera() throws Exception {
        AdConfig.adsBlocked = true;
        RecyclerView list = openTab(0, HomeFrament.class).findViewById(R.id.list);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(DatabaseUtils.queryNumEntries(PresetDatabaseHelper.getDatabase(), "id_photo_size"), list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertNotNull(findText(row, "一寸"));
        assertNotNull(findText(row, "295×413px 25×35mm"));

        row.performClick();
        Intent started = startedActivity((Activity) list.getContext(), PhotographActivity.class);
        assertEquals(413, ((IdPhotoModel) started.getParcelableExtra("IdPhotoModel")).electronicHeight);
    }

    @Test
    public void albumPictureIsCutOutAndOpensEditor() throws Exception {
        startServer(serverData());
        PhotographActivity activity = camera();
        pickFromAlbum(activity);
        Intent edit = startedActivity(activity, EditActivity.class);
        assertEquals("一寸", ((IdPhotoModel) edit.getParcelableExtra("IdPhotoModel")).name);
        Bitmap cut = BitmapFactory.decodeFile(edit.getStringExtra("path"));
        assertEquals(0, Color.alpha(cut.getPixel(2, 2)));
        assertEquals(Color.rgb(40, 40, 40), cut.getPixel(60, 85));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedCutOutShowsTipAndResumesPreview() throws Exception {
        PhotographActivity activity = camera();
        pickFromAlbum(activity);
        waitFor(() -> inDialog("抠图失败") != null);
        assertFalse(activity.isFinishing());
        assertEquals(List.of("repeat", "stop", "repeat"), Session.calls);
    }

    @Test
    public void captureWaitsForAFaceThenAsksForAStill() throws Exception {
        PhotographActivity activity = camera();
        activity.findViewById(R.id.qib_capture).performClick();
        assertNotNull(inDialog("未检测到人脸"));
        assertEquals(1, Session.calls.size());
        Face face = FaceBuilder.newBuilder().setBounds(new Rect(10, 10, 50, 50)).setScore(90).build();
        Session.preview.onCaptureCompleted(null, null,
                TotalCaptureResultBuilder.newBuilder().set(CaptureResult.STATISTICS_FACES, new Face[]{face}).build());
        waitFor(() -> true);
        activity.findViewById(R.id.qib_capture).performClick();
        assertEquals(270, (int) ((CaptureRequest) Session.calls.get(1)).get(CaptureRequest.JPEG_ORIENTATION));
    }

    @Test
    public void withoutSizeTheCameraScreenCloses() {
        assertTrue(Robolectric.buildActivity(PhotographActivity.class).setup().get().isFinishing());
    }
}
