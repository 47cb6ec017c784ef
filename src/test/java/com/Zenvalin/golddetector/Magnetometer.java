/*
 * Wraps Robolectric's shadow SensorManager so a test owns one magnetic-field sensor and can push
 * x, y, z readings to the listeners registered on that manager.
 */
package com.Zenvalin.golddetector;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The host's magnetometer for tests: add it before a screen starts, then send readings through the SensorManager. */
public class Magnetometer {
    private final SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.SENSOR_SERVICE);
    private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    public Magnetometer() {
        // Once added, getDefaultSensor for the magnetic type finds this sensor; a screen that
        // looks it up before this sees none.
        shadowOf(sensorManager).addSensor(sensor);
    }

    public void read(float x, float y, float z) {
        // Delivery happens at once on the test's thread, so a test can assert right after read
        // without idling; every reading carries the same timestamp of 1.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{x, y, z}).setTimestamp(1).build());
    }
}
