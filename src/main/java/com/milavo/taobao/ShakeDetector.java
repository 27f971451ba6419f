/*
 * Accelerometer listener that reports shakes to one optional listener. start registers it at game
 * rate when the device has an accelerometer, and stop unregisters it. Between those calls, every
 * reading is converted to a multiple of gravity and compared with the threshold.
 */
package com.milavo.taobao;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells its listener when the accelerometer feels a shake: more than 2.5 g.
 */
public class ShakeDetector implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    private static final float SHAKE_G = 2.5f;
    private final SensorManager sensorManager;
    private OnShakeListener listener;

    public ShakeDetector(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public void start() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer nothing is registered, and no shake is ever reported.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // This is the size of the acceleration vector in units of g, so a device at rest reads
        // about 1.0. For example, x=20, y=15, z=10 gives sqrt(725) ≈ 26.9, which divided by 9.81
        // is about 2.75.
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        // Every reading above the threshold fires, so one shake can call onShake many times unless
        // the listener stops detection, as WaveShakeListener does.
        if (g > SHAKE_G && listener != null) {
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
