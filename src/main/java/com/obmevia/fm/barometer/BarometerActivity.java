/*
 * Shows the device's pressure sensor reading, either as delivered in hPa or converted to mmHg, and
 * restores the chosen unit from default shared preferences at creation. The sensor is looked up
 * once in onCreate. onResume registers this activity as its listener and onPause unregisters it,
 * and both steps are skipped when no pressure sensor exists. The unit dialog reports a choice
 * through onUnitSelected, which updates the flag read by onSensorChanged and saves the unit under
 * the key "unit".
 */
package com.obmevia.fm.barometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

public class BarometerActivity extends FragmentActivity implements SensorEventListener , UnitListener {

    private Sensor barometer;
    private SensorManager sensorManager;

    private TextView valueView;
    private TextView unitView;

    /**
     * True when readings are converted to mmHg. It is set from the stored preference in onCreate
     * and changed by onUnitSelected, and any unit other than "mmHg" leaves readings unconverted.
     */
    private boolean useMmHg;

    /**
     * Returns the installed versionName for the version toast, or "Error." if the package lookup
     * fails.
     */
    private String getVersionName() {
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "Error.";
        }
        return version;
    }

    private static void log(String message) {
        Log.d(BarometerActivity.class.getSimpleName(), message);
    }

    @Override
    public void onUnitSelected(String unit) {
        // Only an exact "mmHg" turns conversion on. The displayed number keeps its old unit until
        // the next sensor event arrives.
        useMmHg = unit.equals("mmHg");
        unitView.setText(unit);

        // The same "unit" key is read in onCreate, so the choice survives restarts, and apply()
        // writes it without blocking.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("unit", unit);
        edit.apply();
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barometer);
        
        // Remove the action bar elevation
        getActionBar().setElevation(0.0F);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to "hPa" when no unit has been stored yet.
        String unit = prefs.getString("unit", "hPa");
        useMmHg = unit.equals("mmHg");

        valueView = findViewById(R.id.value);
        unitView = findViewById(R.id.unit);
        unitView.setText(unit);

        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);

        // Without a pressure sensor, barometer stays null, so onResume and onPause skip listener
        // registration and the value view is never filled.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null) {
            log("Barometer_OK");
            barometer = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        } else {
            log("Barometer_NO");
            Toast.makeText(this, getString(R.string.barometer_message), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_barometer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The unit dialog's choice comes back through onUnitSelected, not through this return
        // value.
        if (id == R.id.menu_unit) {
            UnitDialogFragment dialog = UnitDialogFragment.newInstance();
            dialog.show(getSupportFragmentManager(), "unitDialog");
            return true;
        } else if (id == R.id.menu_app) {
            Toast.makeText(this, "Version " + getVersionName(), Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        log("onPause");
        super.onPause();
        // Uses the same guard as onResume, so it only unregisters when registration could have
        // happened.
        if ((sensorManager != null) && (barometer != null)) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    protected void onResume() {
        log("onResume");
        super.onResume();
        // The sampling period is only a hint to the system, which may deliver events more often.
        if ((sensorManager != null) && (barometer != null)) {
            // Delay is in microseconds. Send data every 10 seconds (10e6).
            sensorManager.registerListener(this, barometer, 10000000);
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
            // The reading is multiplied by 760 and divided by 1013. For example, 1013 hPa gives
            // 760.00 and 1000 hPa gives 750.25. String.format uses the default locale, so the
            // decimal separator may be a comma.
            if (useMmHg) {
                valueView.setText(String.format("%.2f", event.values[0] * 760 / 1013));
            } else {
                valueView.setText(String.format("%.2f", event.values[0]));
            }
        }
    }
}
