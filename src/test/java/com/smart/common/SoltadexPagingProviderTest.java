/*
 * Walks one paging object through two runs, each begun by restorePagingSettings: page size 10
 * against a total of 25, then one answer with a total of 7.
 */
package com.smart.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Callers never advance the page: each answered page does, until the total is reached. */
public class SoltadexPagingProviderTest {

	@Test
	public void advancesPerAnsweredPageAndStopsAtTheTotal() {
		SoltadexPagingProvider paging = new SoltadexPagingProvider(null);
		paging.restorePagingSettings();
		assertEquals(1, paging.getPageNo());
		paging.setPagingParams(10, 25);
		assertEquals(2, paging.getPageNo());
		assertTrue(paging.hasNextPage());
		paging.setPagingParams(10, 25);
		assertEquals(3, paging.getPageNo());
		assertTrue(paging.hasNextPage());
		// Three pages of 10 cover 30 rows, which is at least 25, so no page is left; two pages
		// cover 20 rows, fewer than 25, so one was left.
		paging.setPagingParams(10, 25);
		assertFalse(paging.hasNextPage());

		paging.restorePagingSettings();
		assertEquals(1, paging.getPageNo());
		// All 7 rows fit on the first page of 10, so its answer ends paging at once.
		paging.setPagingParams(10, 7);
		assertFalse(paging.hasNextPage());
	}
}
