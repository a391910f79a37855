package com.obmevia.fm.barometer;

/**
 * Receives one of the dialog's unit strings, "hPa" or "mmHg".
 */
public interface UnitListener {
    public abstract void onUnitSelected(String unit);
}
