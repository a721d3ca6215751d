package identification.photo.edit;

import static identification.photo.edit.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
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
import identification.photo.edit.util.PresetDatabaseHelper;
import identification.photo.edit.view.camera2.AutoFitTextureView;
import java.io.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import standin.StandInServer;

/** J4 home tab size list; J5 camera screen: album pick, cut-out, errors, capture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoJobsTest.Session.class)
public class PhotoJobsTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    /** The camera session (a no-op in Robolectric) records what the app asks of it. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    public static class Session extends ShadowCameraCaptureSessionImpl {
        static final List<Object> calls = new CopyOnWriteArrayList<>();
        static CameraCaptureSession.CaptureCallback preview;

        @Implementation
        protected int setRepeatingRequest(CaptureRequest r, CameraCaptureSession.CaptureCallback cb, Handler h) {
            preview = cb;
            calls.add("repeat");
            return 1;
        }

        @Implementation
        protected void stopRepeating() {
            calls.add("stop");
        }

        @Implementation
        protected int capture(CaptureRequest r, CameraCaptureSession.CaptureCallback cb, Handler h) {
            calls.add(r);
            return 1;
        }
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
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
    private void pickFromAlbum(Activity activity) throws Exception {
        Bitmap picture = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(235, 235, 235));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(40, 40, 40));
        new Canvas(picture).drawRect(30, 40, 90, 130, paint);
        File file = new File(activity.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.tv_album).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals("image/*", picker.getType());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static boolean tipShows(String text) {
        Dialog tip = ShadowDialog.getLatestDialog();
        return tip.isShowing() && shows(tip.getWindow().getDecorView(), text);
    }

    @Test
    public void homeTabListsPresetSizesAndTapOpensCamera() throws Exception {
        AdConfig.adsBlocked = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.list);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(android.database.DatabaseUtils.queryNumEntries(PresetDatabaseHelper.getDatabase(), "id_photo_size"),
                list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(shows(row, "一寸") && shows(row, "295×413px 25×35mm"));

        row.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotographActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(413, ((IdPhotoModel) started.getParcelableExtra("IdPhotoModel")).electronicHeight);
    }

    @Test
    public void albumPictureIsCutOutAndOpensEditor() throws Exception {
        server = TestSupport.startServer();
        PhotographActivity activity = camera();
        pickFromAlbum(activity);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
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
        waitFor(() -> tipShows("抠图失败"));
        assertFalse(activity.isFinishing());
        assertEquals(List.of("repeat", "stop", "repeat"), Session.calls);
    }

    @Test
    public void captureWaitsForAFaceThenAsksForAStill() throws Exception {
        PhotographActivity activity = camera();
        activity.findViewById(R.id.qib_capture).performClick();
        assertTrue(tipShows("未检测到人脸"));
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
