package com.obmevia.fm.barometer;

import android.content.DialogInterface;

/**
 * Passes the tapped unit to the listener that the fragment set in onAttach.
 */
class UnitClickListener implements DialogInterface.OnClickListener {

    final UnitDialogFragment dialog;

    UnitClickListener(UnitDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The 'which' argument contains the index position
        // of the selected item
        this.dialog.listener.onUnitSelected(UnitDialogFragment.units[which]);
    }
}
