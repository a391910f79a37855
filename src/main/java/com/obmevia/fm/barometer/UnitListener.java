/*
 * Callback through which the unit dialog reports the chosen unit string.
 */
package com.obmevia.fm.barometer;

public interface UnitListener {
    void onUnitSelected(String unit);
}
