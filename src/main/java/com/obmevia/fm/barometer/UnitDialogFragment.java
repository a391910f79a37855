/*
 * Shows the unit choices as a dialog list and passes the picked entry to the hosting activity.
 * onAttach stores the activity as the UnitListener and fails with ClassCastException if it doesn't
 * implement that interface. UnitClickListener then looks up the clicked index in units and calls
 * that listener.
 */
package com.obmevia.fm.barometer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class UnitDialogFragment extends DialogFragment {

    /**
     * The clicked index selects from this array, so its order sets the list order. These exact
     * strings are stored and compared against "mmHg".
     */
    static final String[] units = {"hPa", "mmHg"};

    UnitListener listener;

    public static UnitDialogFragment newInstance() {
        return new UnitDialogFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (UnitListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement UnitListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(units, new UnitClickListener(this));
        return builder.create();
    }
}
