/*
 * Button callbacks that SmartUtils.getConfirmDialog forwards its positive and negative clicks to.
 */
package com.smart.framework;

import android.content.DialogInterface;

public interface AlertMagnatic {

	void PositiveMethod(DialogInterface dialog, int id);

	void NegativeMethod(DialogInterface dialog, int id);
}
