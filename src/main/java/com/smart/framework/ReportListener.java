/*
 * Callback that receives the chosen report category and the description text.
 */
package com.smart.framework;

public interface ReportListener {
	void onClick(String selectedReportCategory, String description);
}
