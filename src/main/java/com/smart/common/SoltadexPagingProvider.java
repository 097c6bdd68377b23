package com.smart.common;

import android.content.Context;

/**
 * Page state of a list. getPageNo() is the page to ask for next: it starts at 1 and each answered
 * page (setPagingParams) advances it; hasNextPage() tells whether the total goes past the pages
 * already loaded.
 */
public class SoltadexPagingProvider {

	private int pageNo = 1;

	private int pageLimit = 10;

	private int total;

	public SoltadexPagingProvider(Context context) {
	}

	public void restorePagingSettings() {
		pageNo = 1;
		total = 0;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageLimit() {
		return pageLimit;
	}

	public void setPageLimit(int pageLimit) {
		this.pageLimit = pageLimit;
	}

	public void setPagingParams(int pageLimit, int total) {
		this.pageLimit = pageLimit;
		this.total = total;
		pageNo++;
	}

	public boolean hasNextPage() {
		return pageLimit > 0 && (pageNo - 1) * pageLimit < total;
	}
}
