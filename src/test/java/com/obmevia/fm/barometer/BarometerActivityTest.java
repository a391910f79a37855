/*
 * Robolectric tests drive the barometer activity through its lifecycle, options menu and sensor
 * callbacks. They check the shown value and unit, the saved unit preference, toasts, logging and
 * sensor listener registration. Each test builds a fresh activity with launch, which can add a
 * fake pressure sensor first. Helpers then push events through the shadow sensor manager, pick
 * menu items and read text views by id.
 */
package com.obmevia.fm.barometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.TextView;
import android.widget.Toast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BarometerActivityTest {

    /**
     * One sensor object per test instance; sending events and checking registration must use this
     * same object to match what the activity registered.
     */
    private final Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);

    /**
     * setup runs create, start and resume, so the sensor is added first to be present when the
     * activity checks for a barometer during those callbacks.
     */
    private ActivityController<BarometerActivity> launch(boolean withBarometer) {
        ActivityController<BarometerActivity> controller = Robolectric.buildActivity(BarometerActivity.class);
        if (withBarometer) {
            sensors(controller.get()).addSensor(pressure);
        }
        return controller.setup();
    }

    private static ShadowSensorManager sensors(BarometerActivity activity) {
        return shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
    }

    /**
     * The menu is filled through the activity's own onCreateOptionsMenu so findItem resolves the
     * real item ids. Idling the main looper runs posted work, so dialogs and toasts exist before
     * the caller asserts.
     */
    private static void select(BarometerActivity activity, int id) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(BarometerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The event carries a single value, and the shadow manager hands it to the listeners
     * registered with it.
     */
    private static void send(BarometerActivity activity, Sensor sensor, float value) {
        sensors(activity).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensor, new float[] {value}).build());
    }

    @Test
    public void opensWithHpaAndFlatActionBar() {
        BarometerActivity activity = launch(true).get();
        assertEquals("hPa", text(activity, R.id.unit));
        assertEquals(0f, activity.getActionBar().getElevation(), 0f);
        // A launch with a barometer is expected to log Barometer_OK under the activity's tag.
        assertTrue(ShadowLog.getLogsForTag("BarometerActivity").stream()
                .anyMatch(log -> log.msg.equals("Barometer_OK")));
    }

    @Test
    public void showsPressureWithTwoDecimals() {
        BarometerActivity activity = launch(true).get();
        // 1013.256 is expected to show as 1013.26, rounded to two decimals.
        send(activity, pressure, 1013.256f);
        assertEquals("1013.26", text(activity, R.id.value));
    }

    @Test
    public void withoutBarometerToastsAndRegistersNothing() {
        BarometerActivity activity = launch(false).get();
        assertEquals(activity.getString(R.string.barometer_message), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // Called without a sensor, hasListener checks that the activity is registered for no
        // sensor at all.
        assertFalse(sensors(activity).hasListener(activity));
    }

    @Test
    public void choosingMmHgConvertsSavesAndIsRestored() {
        BarometerActivity activity = launch(true).get();
        select(activity, R.id.menu_unit);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("hPa", dialog.getItems()[0].toString());
        // Index 1 is the choice after hPa at index 0. Picking it must relabel the unit at once,
        // before any new reading arrives.
        dialog.clickOnItem(1);

        assertEquals("mmHg", text(activity, R.id.unit));
        send(activity, pressure, 1000f);
        assertEquals("750.25", text(activity, R.id.value));
        assertEquals("mmHg", PreferenceManager.getDefaultSharedPreferences(activity).getString("unit", null));
        // A second activity in the same test reads the stored preference, so it must open already
        // in mmHg.
        assertEquals("mmHg", text(launch(true).get(), R.id.unit));
    }

    @Test
    public void versionItemToastsVersionName() {
        BarometerActivity activity = launch(true).get();
        select(activity, R.id.menu_app);
        assertEquals("Version 1.0", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void otherSensorTypesChangeNothing() {
        BarometerActivity activity = launch(true).get();
        send(activity, ShadowSensor.newInstance(Sensor.TYPE_LIGHT), 5f);
        // An event from a light sensor must leave the value text empty.
        assertEquals("", text(activity, R.id.value));
    }

    @Test
    public void pauseUnregistersAndResumeRegistersAgain() {
        ActivityController<BarometerActivity> controller = launch(true);
        BarometerActivity activity = controller.get();
        assertTrue(sensors(activity).hasListener(activity, pressure));
        controller.pause();
        // Pause must drop every registration, and resume must register for the same pressure
        // sensor again.
        assertFalse(sensors(activity).hasListener(activity));
        controller.resume();
        assertTrue(sensors(activity).hasListener(activity, pressure));
    }
}
