/*
 * Robolectric tests of the camera manager's error forwarding and of the legacy
 * android.hardware.Camera controller. The legacy tests reach the controller's private fields by
 * reflection. They replace its camera parameters with lists a phone would report, then call its
 * surface listener and camera-parameter listener directly, as the system and the decoder would.
 */
package com.calmerel.lightidlib.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Size;
import android.view.TextureView;

import com.calmerel.lightidlib.engine.QuicmoInfo;
import com.calmerel.lightidlib.engine.QuicmoManager;
import com.calmerel.lightidlib.engine.SdkException;
import com.calmerel.lightidlib.event.DetectError;
import com.calmerel.lightidlib.event.ErrorBus;
import com.calmerel.lightidlib.interfaces.QuicmoCallBack;
import com.calmerel.lightidlib.jni.BaseQuicmoInfo;
import com.calmerel.lightidlib.jni.CameraParams;
import com.calmerel.lightidlib.jni.JniUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import tw.com.fenretor.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static tw.com.fenretor.TestSupportKt.awaitMain;

@RunWith(HostRunner.class)
public class CameraManagerTest {

    /**
     * A code arrives only while a callback is attached. SERVER_ANOMALY is posted before detach,
     * and NO_SUPPORT_DEVICE comes from initCamera(false). INTERNET_ANOMALY, posted after detach,
     * never arrives.
     */
    @Test
    public void errorBusCodesReachTheAttachedCallbackOnly() {
        final List<Integer> codes = new ArrayList<>();
        CameraManager manager = CameraManager.getInstance(RuntimeEnvironment.getApplication());
        manager.attach(new QuicmoCallBack() {
            @Override
            public void result(int code, List<QuicmoInfo> list) {
                codes.add(code);
                // Errors are delivered with a null result list.
                assertNull(list);
            }
        });
        // The int code sent through the bus is the status enum's ordinal.
        ErrorBus.getInstance().post(new DetectError(SdkException.StatusCode.SERVER_ANOMALY.ordinal()));
        manager.initCamera(false);
        manager.detach();
        ErrorBus.getInstance().post(new DetectError(SdkException.StatusCode.INTERNET_ANOMALY.ordinal()));
        manager.release();

        assertEquals(2, codes.size());
        assertEquals(SdkException.StatusCode.SERVER_ANOMALY.ordinal(), (int) codes.get(0));
        assertEquals(SdkException.StatusCode.NO_SUPPORT_DEVICE.ordinal(), (int) codes.get(1));
    }

    /** The legacy camera on a phone that lists 1280 x 720, ISO 100 to 800 and no fixed 25 fps. */
    @Test
    public void isoCameraDetectsEachFrameInItsOwnBufferAtSettingsTheCameraLists() throws Exception {
        // Waits for the decoder's mask to reach 7, the value the config tests wait for once all
        // three config files are loaded.
        awaitMain(() -> JniUtil.getBitMask() == 7);
        List<List<BaseQuicmoInfo>> results = new ArrayList<>();
        IsoCameraController controller = isoCamera(results);
        Camera camera = openIsoCamera(controller, "ISO100");
        ShadowCamera shadow = shadowOf(camera);
        // Two distinct buffers are checked: each frame must fill its own array rather than share
        // one.
        assertEquals(2, shadow.getAddedCallbackBuffers().size());
        assertNotSame(shadow.getAddedCallbackBuffers().get(0), shadow.getAddedCallbackBuffers().get(1));
        int[] fps = new int[2];
        camera.getParameters().getPreviewFpsRange(fps);
        // The chosen fps range must be one the camera lists; the message shows the chosen range.
        // The lists here offer no fixed 25 fps.
        assertTrue(Arrays.toString(fps), camera.getParameters().getSupportedPreviewFpsRange().stream().anyMatch(r -> Arrays.equals(r, fps)));
        // A frame with a light tag reaches the listener as the tag's codes.
        shadow.invokePreviewCallback(nv21Tag(0xA005));
        assertEquals(1, results.size());
        assertArrayEquals(new int[]{0xA005}, results.get(0).get(0).getBuf());
        // The decoder asks for ISO 350: the nearest the camera lists, 400, is set.
        isoListener(controller).onParamsChanged(iso(350));
        assertEquals("ISO400", camera.getParameters().get("iso"));
    }

    @Test
    public void isoCameraIsLetGoWhenItLacksThePreviewSizeOrItsSurfaceGoes() throws Exception {
        awaitMain(() -> JniUtil.getBitMask() == 7);
        // Robolectric's camera lists no 1280 x 720 preview.
        IsoCameraController unsized = isoCamera(new ArrayList<>());
        // Without replaced parameters, the surface appearing leaves the controller finished, since
        // no 1280x720 preview exists.
        surfaceListener(unsized).onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        assertEquals(QuicmoManager.STATUS.STATUS_FINISH, unsized.getStatus());
        // A camera with no ISO key ignores the decoder's ISO; when its surface goes, it is released.
        IsoCameraController controller = isoCamera(new ArrayList<>());
        // A null ISO leaves the "iso" key unset, so the camera has no ISO setting to change.
        Camera camera = openIsoCamera(controller, null);
        isoListener(controller).onParamsChanged(iso(350));
        assertNull(camera.getParameters().get("iso"));
        // Destroying the surface must both release the camera and finish the controller.
        surfaceListener(controller).onSurfaceTextureDestroyed(new SurfaceTexture(0));
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(QuicmoManager.STATUS.STATUS_FINISH, controller.getStatus());
    }

    /** A legacy camera controller whose listener keeps the results it is given. */
    private static IsoCameraController isoCamera(final List<List<BaseQuicmoInfo>> results) {
        return new IsoCameraController(RuntimeEnvironment.getApplication(), new DataCallback<QuicmoInfo>() {
            @Override
            public void onSizeChanged(Size size, int quality) {
            }

            @Override
            public void onResults(List<BaseQuicmoInfo> result) {
                results.add(result);
            }
        });
    }

    /** Opens the controller's camera as its preview surface appears, with the phone's parameters. */
    private static Camera openIsoCamera(IsoCameraController controller, String iso) throws Exception {
        // Camera 0 is opened only to get a default Parameters object, and released before the
        // controller opens its own camera.
        Camera probe = Camera.open(0);
        Camera.Parameters parameters = probe.getParameters();
        probe.release();
        // Keys and values use the legacy camera's string format. The active fps range
        // "10000,30000" is one of the two listed ranges.
        parameters.set("preview-size-values", "1280x720,640x480");
        parameters.set("preview-fps-range-values", "(15000,25000),(10000,30000)");
        parameters.set("preview-fps-range", "10000,30000");
        parameters.set("iso-values", "auto,ISO100,ISO400,ISO800");
        if (iso != null) {
            parameters.set("iso", iso);
        }
        // Set before the surface appears, so the controller configures the camera from these
        // lists.
        field(controller, "parameters").set(controller, parameters);
        surfaceListener(controller).onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        return (Camera) field(controller, "camera").get(controller);
    }

    /** A 1280 x 720 NV21 frame, dark but for the tag CameraFrames draws, at its place in the top left. */
    private static byte[] nv21Tag(int code) {
        // The tag is drawn centred in a 640x480 frame, at column 320 and row 240, and only its Y
        // plane is used.
        ByteBuffer y = CameraFrames.INSTANCE.tag(CameraFrames.WIDTH / 2, CameraFrames.HEIGHT / 2, code, 0).getPlanes()[0].getBuffer();
        // NV21 needs 1280*720 = 921600 luma bytes plus half that, 460800, of interleaved chroma,
        // for 1382400 in all.
        byte[] frame = new byte[1280 * 720 * 3 / 2];
        // Luma 40 matches CameraFrames' dark background. The byte -128 is 128 unsigned, the
        // neutral chroma value.
        Arrays.fill(frame, 0, 1280 * 720, (byte) 40);
        Arrays.fill(frame, 1280 * 720, frame.length, (byte) -128);
        for (int row = 0; row < CameraFrames.HEIGHT; row++) {
            // Each get reads the next 640 bytes of the buffer, which has a row stride of 640. So
            // 480 reads copy the whole 640x480 plane into the top-left corner, one 1280-byte row
            // at a time.
            y.get(frame, row * 1280, CameraFrames.WIDTH);
        }
        return frame;
    }

    private static CameraParams iso(int value) {
        CameraParams params = new CameraParams();
        // Only the requested ISO is set; the other parameters keep their defaults.
        params.setCurIosValue(value);
        return params;
    }

    private static TextureView.SurfaceTextureListener surfaceListener(IsoCameraController controller) throws Exception {
        return (TextureView.SurfaceTextureListener) field(controller, "surfaceTextureListener").get(controller);
    }

    private static CameraParamsListener isoListener(IsoCameraController controller) throws Exception {
        return (CameraParamsListener) field(controller, "cameraParamsListener").get(controller);
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        // getDeclaredField searches only the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
