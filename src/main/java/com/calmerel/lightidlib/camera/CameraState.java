/*
 * Process-wide singleton for shared camera-side state: the camera config, list data, location,
 * sample rate and a ready flag. Setting the config notifies every registered StateListener.
 * Registering the first listener also starts an orientation sensor whose samples pile up in a
 * queue. getNearestImu drains that queue to pair a frame timestamp with a pose, and removing the
 * last listener stops the sensor and empties the queue.
 */
package com.calmerel.lightidlib.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;

import com.calmerel.lightidlib.configuration.ConfigKeys;
import com.calmerel.lightidlib.engine.QuicmoManager;
import com.calmerel.lightidlib.sensor.PoseSample;
import com.calmerel.lightidlib.jni.CameraConfig;
import com.calmerel.lightidlib.network.retrofit.model.LidListResModel;
import com.calmerel.lightidlib.network.retrofit.model.StructListResponseModel;
import com.calmerel.lightidlib.util.DeviceUtils;
import com.calmerel.lightidlib.util.LocationHelper;
import com.calmerel.lightidlib.util.Logger;
import com.calmerel.lightidlib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CameraState {


    private CameraConfig cameraConfig;

    private boolean ready;
    /**
     * notifyListeners sets this to true, and nothing in this class sets it back to false.
     */
    public boolean notified;

    private List<LidListResModel.DataBean> dataBeans;

    private static CameraState instance;
    private Location location;
    /**
     * Defaults to 5; this class only stores and returns it.
     */
    private int sampleRate = 5;

    /**
     * The queue is filled by imuListener and drained by getNearestImu, and removeListener clears
     * it once no listener remains.
     */
    private volatile ConcurrentLinkedQueue<PoseSample> imuQueue = new ConcurrentLinkedQueue<>();
    /**
     * A plain list; addListener's contains check keeps the same listener from being added twice.
     */
    private List<StateListener> listeners = new ArrayList<>();
    private final SensorEventListener imuListener;
    /**
     * This stays null until the first addListener call, which is why removeListener checks for
     * null before unregistering.
     */
    private SensorManager sensorManager;


    private CameraState() {
        // Sensor listener that feeds imuQueue with orientation angles; addListener registers it while
        // the camera's detector listens.
        imuListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // SensorEvent timestamps are in nanoseconds, which is the unit getNearestImu's 10
                // ms window assumes.
                long currentTimestamp = event.timestamp;
                // For TYPE_ORIENTATION, values 0 to 2 are azimuth, pitch and roll in degrees.
                PoseSample poseSample = new PoseSample(currentTimestamp, event.values[0], event.values[1], event.values[2]);
                imuQueue.add(poseSample);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
    }

    /**
     * Returns an instance of the {@code CameraState}.
     *
     * @return the instance of the {@code CameraState}
     */
    public static CameraState getInstance() {
        // The first call creates the instance, and every later call returns that same object.
        if (instance == null)
            instance = new CameraState();
        return instance;
    }

    public interface StateListener {
        enum DataType {
            CAMERA_CONFIG,
            LABEL,
            MODEL
        }
        void onDataChanged(DataType dataType);
    }

    public Location getLocation() {
        return location;
    }


    public String getConfigKey() {
        return DeviceUtils.getValue(QuicmoManager.getContext(), ConfigKeys.APP_KEY);
    }

    public List<LidListResModel.DataBean> getDataBeans() {
        return dataBeans;
    }

    public String getSignature() {
        String configValue = DeviceUtils.getValue(QuicmoManager.getContext(), ConfigKeys.APP_SECRET);
        // The signature is the MD5 of the app key followed directly by the app secret, so key "k"
        // and secret "s" hash the string "ks".
        return StringUtils.md5(getConfigKey() + configValue);
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Requests location updates and stores every reported location.
     */
    void startLocationUpdates() {
        // Both the last known location and each later update overwrite the stored location, so the
        // most recent report wins.
        LocationHelper.getInstance(QuicmoManager.getContext()).requestLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onLastLocation(Location location) {
                CameraState.getInstance().setLocation(location);
            }

            @Override
            public void onLocationUpdated(Location location) {
                CameraState.getInstance().setLocation(location);
            }
        });
    }

    public void notifyListeners() {
        notified = true;
        Logger.info("mSubList:" + this.listeners.size());
        // Every listener always receives CAMERA_CONFIG, whatever changed; nothing in this class
        // sends LABEL or MODEL.
        for (StateListener listener : listeners) {
            listener.onDataChanged(StateListener.DataType.CAMERA_CONFIG);
        }
    }

    void handleStructData(List<StructListResponseModel.DataBean> struct) {
    }

    void setLocation(Location location) {
        this.location = location;
    }

    public void removeListener(StateListener listener) {
        this.listeners.remove(listener);
        // With no detector left, the sensor stops and its unused samples are dropped.
        if (listeners.isEmpty() && sensorManager != null) {
            sensorManager.unregisterListener(imuListener);
            imuQueue.clear();
        }
    }

    public void setDataBeans(List<LidListResModel.DataBean> dataBeans) {
        this.dataBeans = dataBeans;
    }

    /**
     * Polls queued IMU samples, discarding them, until one lies within 10 ms
     * of the given timestamp; returns null when the queue runs empty.
     */
    public float[] getNearestImu(long timestamp) {
        while (!imuQueue.isEmpty()) {
            // The poll can still return null if another thread empties the queue after the isEmpty
            // check, so the null branch only logs and loops again.
            PoseSample poseSample = imuQueue.poll();
            if (null != poseSample) {
                // 10,000,000 ns is 10 ms. For a frame at 1,008,000,000 ns, a sample at
                // 1,000,000,000 ns is 8 ms away and is returned. A sample at 990,000,000 ns is 18
                // ms away and is dropped, and so is any sample more than 10 ms after the frame.
                if (Math.abs(poseSample.timestamp - timestamp) < 10000000) {
                    return new float[]{poseSample.x, poseSample.y, poseSample.z};
                }
            } else {
                Logger.debug("not find nearest imu data...");
            }
        }
        return null;
    }

    public void setCameraConfig(CameraConfig cameraConfig) {
        this.cameraConfig = cameraConfig;
        // Listeners run synchronously on the caller's thread before this method returns.
        notifyListeners();
    }

    public CameraConfig getCameraConfig() {
        return cameraConfig;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void addListener(StateListener listener) {
        // Only a listener not already present registers the sensor, using the game delay rate.
        // Later listeners register the same imuListener again, and it is unregistered only when
        // the list becomes empty.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            sensorManager = (SensorManager) QuicmoManager.getContext().getSystemService(Context.SENSOR_SERVICE);
            sensorManager.registerListener(imuListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }
}
