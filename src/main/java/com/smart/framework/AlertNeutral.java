/*
 * Callback for the single neutral button of SmartUtils.getOKDialog.
 */
package com.smart.framework;

import android.content.DialogInterface;

public interface AlertNeutral {

	void NeutralMathod(DialogInterface dialog, int id);
}
