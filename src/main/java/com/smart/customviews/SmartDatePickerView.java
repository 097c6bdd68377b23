/*
 * A date picker dialog that, in birth-date mode, only accepts dates at least 18 years before
 * today. The year, month and day fields hold the last accepted date. onDateChanged checks each new
 * pick and either rolls the picker back to that stored date or stores the pick. In both cases it
 * re-initialises the picker and sets the dialog title with the format field. When the dialog is
 * not in birth-date mode, the overridden method does nothing, because super is not called.
 */
package com.smart.customviews;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.widget.DatePicker;

import java.util.Calendar;

public class SmartDatePickerView extends DatePickerDialog {

	/**
	 * The last accepted date, first seeded from the constructor. The month is zero-based, as
	 * Calendar.set expects.
	 */
	private int year, month, day;

	private final String format = "EEE, MMM dd, yyyy";

	/**
	 * When this is false, onDateChanged ignores every change.
	 */
	boolean isBirthDate;

	public SmartDatePickerView(Context context, int theme,
			OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth, boolean isBirthDate) {
		// The superclass gets the same date, so the picker and the stored fallback start out
		// equal.
		super(context, theme, callBack, year, monthOfYear, dayOfMonth);

		this.year = year;
		month = monthOfYear;
		day = dayOfMonth;
		this.isBirthDate = isBirthDate;
	}

	public SmartDatePickerView(Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth, boolean isBirthDate) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		this.year = year;
		month = monthOfYear;
		day = dayOfMonth;
		this.isBirthDate = isBirthDate;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		if (isBirthDate) {
			Calendar c = Calendar.getInstance();
			c.set(year, monthOfYear, dayOfMonth);
			// The whole date is compared. A birth date whose 18th anniversary is still ahead of
			// today is rejected.
			c.add(Calendar.YEAR, 18);

			// Reject dates that make the user younger than 18 by restoring the last valid date
			if (c.after(Calendar.getInstance())) {
				// The picker jumps back to the stored date. Passing this as the listener keeps
				// later changes coming through this check.
				view.init(this.year, this.month, this.day, this);
				Calendar calendar = Calendar.getInstance();
				// The title shows the restored date rather than the rejected pick.
				calendar.set(this.year, this.month, this.day);
				setTitle(DateFormat.format(format, calendar));
			} else {
				// The pick is accepted, so it becomes the new fallback for any later rejected
				// pick.
				this.year = year;
				this.month = monthOfYear;
				this.day = dayOfMonth;

				view.init(year, monthOfYear, dayOfMonth, this);
				Calendar calendar = Calendar.getInstance();
				calendar.set(year, monthOfYear, dayOfMonth);
				setTitle(DateFormat.format(format, calendar));
			}
		}

	}

}
