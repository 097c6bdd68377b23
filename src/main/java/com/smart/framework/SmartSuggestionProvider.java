/*
 * Search suggestions provider that saves recent queries under a fixed authority string.
 */
package com.smart.framework;

import android.content.SearchRecentSuggestionsProvider;

public class SmartSuggestionProvider extends SearchRecentSuggestionsProvider {
	public final static String AUTHORITY = "com.dailypass.MySuggestionProvider";
	/**
	 * DATABASE_MODE_QUERIES keeps only the query text, with no second line for each suggestion.
	 */
	public final static int MODE = DATABASE_MODE_QUERIES;

	public SmartSuggestionProvider() {
		// setupSuggestions has to run in the constructor, before any request is served. The
		// authority must match the provider's manifest entry.
		setupSuggestions(AUTHORITY, MODE);
	}
}
