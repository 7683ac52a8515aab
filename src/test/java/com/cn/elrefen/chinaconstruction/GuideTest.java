/*
 * Robolectric tests for the guide screen, ScollActivity, and the two ways it hands over to
 * BaseActivity: staying one second on the pager's last page, or an accelerometer event strong
 * enough to count as a shake. Each test builds the activity with setup(), drives the ViewPager or
 * the shadow SensorManager, and then advances the main looper's fake clock and reads the next
 * started intent. assertOpensMainScreen takes that intent off the queue, so a null check right
 * after it proves that no second launch was queued. The sensor tests also count the shadow
 * manager's listeners to show that registration follows the guide's lifecycle.
 */
package com.cn.elrefen.chinaconstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.cn.elrefen.chinaconstruction.activity.BaseActivity;
import com.cn.elrefen.chinaconstruction.activity.ScollActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	/**
	 * Checks that the started intent names BaseActivity and that the guide finishes itself.
	 * getNextStartedActivity removes the intent it returns, so each later call sees only newer
	 * launches.
	 */
	private static void assertOpensMainScreen(ScollActivity guide) {
		assertEquals(BaseActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void lastPageOpensTheMainScreenAfterOneSecond() {
		ScollActivity guide = Robolectric.buildActivity(ScollActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		pager.setCurrentItem(1);
		// Two seconds on the middle page start nothing, so the delay is tied to the last page,
		// index 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(guide).getNextStartedActivity());
		pager.setCurrentItem(2);
		// The wait is split into 900 + 100 ms to pin the delay at one second: nothing has started
		// at 900 ms, and the launch is there by 1000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(shadowOf(guide).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertOpensMainScreen(guide);
	}

	@Test
	public void shakingOpensTheMainScreenAtOnceAndStopsListening() {
		SensorManager sensors = (SensorManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before the guide is built, so a sensor exists when the guide
		// registers its listener during setup().
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		shadowSensors.addSensor(accelerometer);
		ScollActivity guide = Robolectric.buildActivity(ScollActivity.class).setup().get();
		// A near-rest reading, mostly gravity on z, must not count as a shake.
		shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 0.5f, 0.3f, 9.8f }).setTimestamp(1).build());
		assertNull(shadowOf(guide).getNextStartedActivity());
		// A large x value of 24 must open the main screen at once, with no looper idling.
		shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 24f, 3f, 9.8f }).setTimestamp(2).build());
		assertOpensMainScreen(guide);
		// No listeners remain right after the shake, so the guide unregisters as it leaves.
		assertEquals(0, shadowSensors.getListeners().size());

		// a later launch of the guide listens again
		Robolectric.buildActivity(ScollActivity.class).setup();
		assertEquals(1, shadowSensors.getListeners().size());
	}

	@Test
	public void theMainScreenOpensOnceAndNotAfterTheGuideIsLeft() {
		ShadowSensorManager shadowSensors = shadowOf((SensorManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE));
		shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ScollActivity guide = Robolectric.buildActivity(ScollActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		// Reaching the last page twice within the second must still give a single launch.
		pager.setCurrentItem(2);
		pager.setCurrentItem(1);
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertOpensMainScreen(guide);
		// Null here means the second arrival on page 2 queued no extra start.
		assertNull(shadowOf(guide).getNextStartedActivity());

		// leaving the guide on its last page: nothing opens and the shake listener stops
		ActivityController<ScollActivity> left = Robolectric.buildActivity(ScollActivity.class).setup();
		((ViewPager) left.get().findViewById(R.id.viewPager)).setCurrentItem(2);
		// The guide is finished and destroyed on its last page before the one-second delay ends.
		// The idle afterwards shows that the pending launch never fires and that the listener is
		// gone.
		left.get().finish();
		left.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(left.get()).getNextStartedActivity());
		assertEquals(0, shadowSensors.getListeners().size());
	}
}
