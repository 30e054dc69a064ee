package com.calmerel.lightidlib.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calmerel.lightidlib.engine.QuicmoInfo;
import com.calmerel.lightidlib.engine.SdkException;
import com.calmerel.lightidlib.event.DetectError;
import com.calmerel.lightidlib.event.ErrorBus;
import com.calmerel.lightidlib.interfaces.QuicmoCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import tw.com.fenretor.HostRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(HostRunner.class)
public class CameraManagerTest {

    @Test
    public void errorBusCodesReachTheAttachedCallbackOnly() {
        final List<Integer> codes = new ArrayList<>();
        CameraManager manager = CameraManager.getInstance(RuntimeEnvironment.getApplication());
        manager.attach(new QuicmoCallBack() {
            @Override
            public void result(int code, List<QuicmoInfo> list) {
                codes.add(code);
                assertNull(list);
            }
        });
        ErrorBus.getInstance().post(new DetectError(SdkException.StatusCode.SERVER_ANOMALY.ordinal()));
        manager.initCamera(false);
        manager.detach();
        ErrorBus.getInstance().post(new DetectError(SdkException.StatusCode.INTERNET_ANOMALY.ordinal()));
        manager.release();

        assertEquals(2, codes.size());
        assertEquals(SdkException.StatusCode.SERVER_ANOMALY.ordinal(), (int) codes.get(0));
        assertEquals(SdkException.StatusCode.NO_SUPPORT_DEVICE.ordinal(), (int) codes.get(1));
    }
}
