/*
 * Callback that delivers a picked time as formatted text, a Calendar, the hour and the minute.
 */
package com.smart.framework;

import java.util.Calendar;

public interface CustomTimeDialogListener {
	void onClick(String formattedTime, Calendar cal, int hourOfDay, int minute);
}
