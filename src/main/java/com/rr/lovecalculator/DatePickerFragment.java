package com.rr.lovecalculator;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {

	/**
	 * Set by MainActivity.pickerDate; receives the chosen date.
	 */
	public DatePickerDialog.OnDateSetListener mListener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The picker opens on today's date.
		Calendar c = Calendar.getInstance();
		return new DatePickerDialog(getActivity(), mListener,
				c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}
}
