// Stand-in for the camera library's camera engine (the camera device can't be had here). The
// stand-in camera looks at a scene, a picture set with setScene (mid grey while none is set), held
// upright in front of a back camera: it delivers landscape NV21 preview frames about ten times a
// second and landscape JPEG pictures that still need a quarter turn clockwise, as a phone's sensor
// does, and it shows the upright scene in the CameraView. Events go out on the default EventBus.
package com.commonsware.cwac.cam2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.commonsware.cwac.cam2.util.Size;
import com.commonsware.cwac.cam2.util.Utils;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraEngine {
    private static final List<Size> PICTURE_SIZES_4_3 = Arrays.asList(
            new Size(640, 480), new Size(1280, 960), new Size(1600, 1200), new Size(2048, 1536));
    private static final List<Size> PICTURE_SIZES_16_9 = Arrays.asList(
            new Size(640, 360), new Size(1280, 720), new Size(1920, 1080), new Size(2560, 1440));
    private static final long FRAME_INTERVAL_MS = 100;

    private static volatile Bitmap scene;

    /**
     * What the stand-in camera sees from now on, upright; null for a mid grey view.
     */
    public static void setScene(Bitmap bitmap) {
        scene = bitmap;
    }

    public interface ProcessFrameCallback {
        void onFrame(byte[] frame);
    }

    public static class OpenedEvent {
        public final Exception exception;

        public OpenedEvent(Exception exception) {
            this.exception = exception;
        }
    }

    public static class ClosedEvent {
        public final Exception exception;

        public ClosedEvent(Exception exception) {
            this.exception = exception;
        }
    }

    public static class PictureTakenEvent {
        public final ImageContext imageContext;
        public final Exception exception;

        public PictureTakenEvent(ImageContext imageContext, Exception exception) {
            this.imageContext = imageContext;
            this.exception = exception;
        }
    }

    public static class PreviewSizeSetEvent {
        public final Size previewSize;
        public final Size pictureSize;

        public PreviewSizeSetEvent(Size previewSize, Size pictureSize) {
            this.previewSize = previewSize;
            this.pictureSize = pictureSize;
        }

        @Override
        public String toString() {
            return "PreviewSizeSetEvent{previewSize=" + previewSize + ", pictureSize=" + pictureSize + "}";
        }
    }

    /**
     * Either engine is the same stand-in camera; the Camera2 one reports itself as such.
     */
    public static CameraEngine buildInstance(Context context, boolean useCameraTwo, boolean forceCameraTwo) {
        return useCameraTwo || forceCameraTwo ? new CameraTwoEngine(context) : new CameraEngine(context);
    }

    protected final Context context;
    private final ProcessFrameProperties processFrameProperties = new ProcessFrameProperties();
    private final ExecutorService pictureExecutor = Executors.newSingleThreadExecutor();
    private final List<CameraDescriptor> descriptors = new ArrayList<>();
    private volatile ProcessFrameCallback processFrameCallback;
    private volatile boolean debug;
    private List<FlashMode> preferredFlashModes = Arrays.asList(FlashMode.OFF, FlashMode.TORSH);
    private Thread frameThread;
    private Size previewSize;
    private Size pictureSize;

    CameraEngine(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        processFrameProperties.setCameraType(ProcessFrameProperties.CameraType.CLASSIC_CAMERA);
        List<Size> sizes = new ArrayList<>(PICTURE_SIZES_4_3);
        sizes.addAll(PICTURE_SIZES_16_9);
        descriptors.add(new CameraDescriptor(Facing.BACK, sizes));
    }

    /**
     * Only stored in this stub, which logs nothing; the library's engine uses this flag to turn on
     * its debug logging.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setPreferredFlashModes(List<FlashMode> flashModes) {
        preferredFlashModes = new ArrayList<>(flashModes);
    }

    List<FlashMode> getPreferredFlashModes() {
        return preferredFlashModes;
    }

    /**
     * Null stops the frames.
     */
    public void setProcessFrameCallback(ProcessFrameCallback callback) {
        processFrameCallback = callback;
    }

    public ProcessFrameProperties getProcessFrameProperties() {
        return processFrameProperties;
    }

    List<CameraDescriptor> getCameraDescriptors() {
        return descriptors;
    }

    /**
     * Opens the camera into view, at the preferred ratio, resolution and quality.
     */
    synchronized void open(CameraDescriptor camera, CameraView view) {
        if (frameThread != null) return;
        CameraConstraints.CamRatio ratio = Utils.getPreferredRatio();
        List<Size> sizes = ratio == CameraConstraints.CamRatio.Ratio_16_9 ? PICTURE_SIZES_16_9 : PICTURE_SIZES_4_3;
        previewSize = sizes.get(0);
        pictureSize = sizes.get(Math.min(Utils.getPreferredImageQuality().ordinal(), sizes.size() - 1));
        Size preferred = Utils.getPreferredResolution();
        if (preferred != null) {
            for (Size size : camera.getPictureSizes()) {
                if (size.getWidth() == preferred.getHeight() && size.getHeight() == preferred.getWidth()) {
                    pictureSize = size;
                }
            }
        }
        processFrameProperties.setWidth(previewSize.getWidth());
        processFrameProperties.setHeight(previewSize.getHeight());
        processFrameProperties.setPictureWidth(pictureSize.getWidth());
        processFrameProperties.setPictureHeight(pictureSize.getHeight());
        processFrameProperties.setProcessFrameIsScaled(false);
        processFrameProperties.setProcessFrameRotation(90);

        final Size frameSize = previewSize;
        frameThread = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                Bitmap upright = render(scene, frameSize.getHeight(), frameSize.getWidth());
                view.showPreview(upright);
                ProcessFrameCallback callback = processFrameCallback;
                if (callback != null) {
                    callback.onFrame(toNv21(sensorView(upright)));
                }
                try {
                    Thread.sleep(FRAME_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "Stand-in camera");
        // Both events are posted on the calling thread before the first frame. The library's
        // engines open the device on a worker thread and post OpenedEvent from there once it is
        // open.
        EventBus.getDefault().post(new PreviewSizeSetEvent(previewSize, pictureSize));
        EventBus.getDefault().post(new OpenedEvent(null));
        frameThread.start();
    }

    synchronized boolean isOpen() {
        return frameThread != null;
    }

    synchronized void close() {
        if (frameThread == null) return;
        frameThread.interrupt();
        frameThread = null;
        EventBus.getDefault().post(new ClosedEvent(null));
    }

    /**
     * Takes a JPEG picture at the picture size off the calling thread, also writes it to the
     * transaction's output when it names one, and posts it in a PictureTakenEvent.
     */
    void takePicture(PictureTransaction transaction) {
        final Size size;
        synchronized (this) {
            size = pictureSize;
        }
        if (size == null) {
            EventBus.getDefault().post(new PictureTakenEvent(null, new IllegalStateException("camera not open")));
            return;
        }
        pictureExecutor.submit(() -> {
            try {
                Bitmap upright = render(scene, size.getHeight(), size.getWidth());
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                sensorView(upright).compress(Bitmap.CompressFormat.JPEG, 95, bytes);
                byte[] jpeg = bytes.toByteArray();
                if (transaction.getOutput() != null) {
                    try (OutputStream out = context.getContentResolver().openOutputStream(transaction.getOutput())) {
                        if (out != null) out.write(jpeg);
                    }
                }
                ImageContext imageContext = new ImageContext(context, jpeg, 90, size.getWidth(), size.getHeight());
                EventBus.getDefault().post(new PictureTakenEvent(imageContext, null));
            } catch (Exception e) {
                EventBus.getDefault().post(new PictureTakenEvent(null, e));
            }
        });
    }

    /**
     * The scene cropped to fill width x height, upright.
     */
    private static Bitmap render(Bitmap scene, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (scene == null) {
            canvas.drawColor(Color.GRAY);
            return bitmap;
        }
        float scale = Math.max(1f * width / scene.getWidth(), 1f * height / scene.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - scene.getWidth() * scale) / 2f, (height - scene.getHeight() * scale) / 2f);
        canvas.drawBitmap(scene, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return bitmap;
    }

    /**
     * What the sensor records of an upright view: the view turned a quarter counter-clockwise.
     */
    private static Bitmap sensorView(Bitmap upright) {
        Matrix matrix = new Matrix();
        matrix.postRotate(-90);
        return Bitmap.createBitmap(upright, 0, 0, upright.getWidth(), upright.getHeight(), matrix, false);
    }

    private static byte[] toNv21(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] nv21 = new byte[width * height * 3 / 2];
        int uv = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int pixel = argb[j * width + i];
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = pixel & 0xff;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                nv21[j * width + i] = (byte) Math.max(0, Math.min(255, y));
                if (j % 2 == 0 && i % 2 == 0 && uv + 1 < nv21.length) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    nv21[uv++] = (byte) Math.max(0, Math.min(255, v));
                    nv21[uv++] = (byte) Math.max(0, Math.min(255, u));
                }
            }
        }
        return nv21;
    }
}
