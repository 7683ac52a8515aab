package com.cn.elrefen.chinaconstruction.Interface;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer and tells its ShakeInterface when the phone is shaken; one
 * listener at a time, until RegisStop.
 */
public class Shake implements SensorEventListener {
	/**
	 * Acceleration on any axis above this, in m/s², counts as a shake.
	 */
	private static final float SHAKE_THRESHOLD = 19;
	private static Shake instance;
	private SensorManager sensorManager;
	private ShakeInterface shakeInterface;

	private Shake(Context context, ShakeInterface shakeInterface) {
		this.shakeInterface = shakeInterface;
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	public static Shake getInstance(Context context, ShakeInterface shakeInterface) {
		if (instance == null) {
			instance = new Shake(context, shakeInterface);
		}
		return instance;
	}

	public void RegisStop() {
		sensorManager.unregisterListener(this);
		instance = null;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		for (float value : event.values) {
			if (Math.abs(value) > SHAKE_THRESHOLD) {
				shakeInterface.shakeInterface();
				return;
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
