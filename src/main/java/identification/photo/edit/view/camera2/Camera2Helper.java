/*
 * Drives one camera2 session for a TextureView. When the texture is ready, it requests CAMERA
 * permission and opens the first camera with the wanted lens facing. It then runs a repeating
 * preview that carries face detection, and writes each still capture to a JPEG file. Camera and
 * image callbacks run on a private HandlerThread started in the constructor, and listener calls
 * are posted with runOnUiThread. The path is: surface available, permission, open, session
 * configured, resumeCamera. switchCamera walks it again, and stopBackgroundThread belongs last.
 */
package identification.photo.edit.view.camera2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.Face;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import identification.photo.edit.App;
import identification.photo.edit.util.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * 相机预览（视图的大小）、人脸检测与拍照，监听在主线程回调
 */
public class Camera2Helper implements TextureView.SurfaceTextureListener, ImageReader.OnImageAvailableListener {

    /**
     * Called for each completed preview frame with whether any face was reported and the sensor
     * orientation in degrees.
     */
    public interface Camera2FaceListener {
        void onFaceDetected(boolean hasFace, int orientation);
    }

    public interface Camera2CaptureListener {
        void onPhotoCaptured(String path);

        void onCaptureError();
    }

    private final Activity activity;
    private final AutoFitTextureView textureView;
    private final HandlerThread backgroundThread = new HandlerThread("Camera2Background");
    /**
     * Every camera, session and ImageReader callback is delivered here, off the UI thread.
     */
    private final Handler backgroundHandler;
    private SurfaceTexture surfaceTexture;
    /**
     * volatile because these are set on the background thread and read by takePicture, pauseCamera
     * and closeCamera on the caller's thread.
     */
    private volatile CameraDevice cameraDevice;
    private volatile CameraCaptureSession captureSession;
    private CaptureRequest previewRequest;
    private ImageReader imageReader;
    private int lensFacing = CameraCharacteristics.LENS_FACING_FRONT;
    private int sensorOrientation;
    private int faceDetectMode;
    private Camera2FaceListener faceListener;
    private Camera2CaptureListener captureListener;

    public Camera2Helper(Activity activity, AutoFitTextureView textureView) {
        this.activity = activity;
        this.textureView = textureView;
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        // Opening starts from onSurfaceTextureAvailable, so nothing opens until the view has a
        // surface.
        textureView.setSurfaceTextureListener(this);
    }

    public void setFaceListener(Camera2FaceListener faceListener) {
        this.faceListener = faceListener;
    }

    public void setCaptureListener(Camera2CaptureListener captureListener) {
        this.captureListener = captureListener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surfaceTexture = texture;
        openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returning true lets TextureView release the texture. The field is cleared so a released
        // texture is not reused.
        closeCamera();
        surfaceTexture = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    private void openCamera() {
        // The callback runs only when CAMERA is granted. On denial, no camera opens and no
        // listener is called.
        PermissionUtils.requestPermissions(activity, this::openGrantedCamera, Manifest.permission.CAMERA);
    }

    private void openGrantedCamera() {
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                // The Integer is unboxed for comparison. Cameras facing the other way, including
                // external ones, are skipped.
                if (characteristics.get(CameraCharacteristics.LENS_FACING) != lensFacing) {
                    continue;
                }
                sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                int[] faceModes = characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);
                // 取列表中最后（通常最完整）的模式
                faceDetectMode = faceModes == null ? CameraMetadata.STATISTICS_FACE_DETECT_MODE_OFF : faceModes[faceModes.length - 1];
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                // Without a configuration map, the view's pixel size is used; otherwise the first
                // JPEG output size the device lists.
                Size size = map == null ? new Size(textureView.getWidth(), textureView.getHeight())
                        : map.getOutputSizes(ImageFormat.JPEG)[0];
                imageReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.JPEG, 2);
                imageReader.setOnImageAvailableListener(this, backgroundHandler);
                manager.openCamera(cameraId, stateCallback, backgroundHandler);
                // Only the first matching camera is opened. If none match, nothing opens and no
                // listener fires.
                return;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            cameraDevice = camera;
            try {
                // Both the preview surface and the reader surface go into the session, since a
                // request may only target configured surfaces.
                Surface surface = new Surface(surfaceTexture);
                CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                builder.addTarget(surface);
                // The face mode is built into previewRequest, so STATISTICS_FACES in each result
                // follows it.
                builder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, faceDetectMode);
                previewRequest = builder.build();
                camera.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(CameraCaptureSession session) {
                        captureSession = session;
                        resumeCamera();
                    }

                    @Override
                    public void onConfigureFailed(CameraCaptureSession session) {
                        session.close();
                    }
                }, backgroundHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            camera.close();
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            // Errors are handled like a disconnect: the device is closed.
            onDisconnected(camera);
        }
    };

    // 不支持人脸检测的相机报告没有人脸
    private final CameraCaptureSession.CaptureCallback previewCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            Face[] faces = result.get(CaptureResult.STATISTICS_FACES);
            // A null face array and an empty one both report false.
            activity.runOnUiThread(() -> faceListener.onFaceDetected(faces != null && faces.length > 0, sensorOrientation));
        }
    };

    @Override
    public void onImageAvailable(ImageReader reader) {
        File file = new File(App.getContext().getCachePath(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (Image image = reader.acquireNextImage(); FileOutputStream out = new FileOutputStream(file)) {
            // A JPEG image has one plane, whose buffer holds the whole compressed file, so it is
            // written as is.
            out.getChannel().write(image.getPlanes()[0].getBuffer());
            activity.runOnUiThread(() -> captureListener.onPhotoCaptured(file.getAbsolutePath()));
        } catch (Exception e) {
            activity.runOnUiThread(captureListener::onCaptureError);
        }
    }

    public void takePicture() {
        if (captureSession == null) {
            // Before the session exists, the error is reported synchronously on the caller's
            // thread, not posted.
            captureListener.onCaptureError();
            return;
        }
        try {
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(imageReader.getSurface());
            // 竖屏：按传感器方向转正 JPEG
            builder.set(CaptureRequest.JPEG_ORIENTATION, sensorOrientation);
            // No capture callback is passed: the picture arrives through onImageAvailable on the
            // background thread.
            captureSession.capture(builder.build(), null, backgroundHandler);
        } catch (CameraAccessException e) {
            captureListener.onCaptureError();
        }
    }

    public void switchCamera() {
        lensFacing = lensFacing == CameraCharacteristics.LENS_FACING_FRONT
                ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT;
        closeCamera();
        // Reopening asks for permission again; with CAMERA granted, the callback still arrives and
        // reuses the current surfaceTexture.
        openCamera();
    }

    public void pauseCamera() {
        try {
            // Stops the repeating preview, so face callbacks pause while the session and camera
            // stay open for resumeCamera.
            if (captureSession != null) captureSession.stopRepeating();
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public void resumeCamera() {
        try {
            if (captureSession != null) captureSession.setRepeatingRequest(previewRequest, previewCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public void closeCamera() {
        if (captureSession != null) captureSession.close();
        if (cameraDevice != null) cameraDevice.close();
        if (imageReader != null) imageReader.close();
        captureSession = null;
    }

    public void stopBackgroundThread() {
        // Messages already due still run, then the looper ends. No camera callback is delivered
        // afterwards, so call this after closeCamera.
        backgroundThread.quitSafely();
    }
}
