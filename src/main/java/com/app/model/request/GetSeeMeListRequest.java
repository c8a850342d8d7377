/*
 * Paging body for /space/getSeeMeList, giving the page number and the page size.
 */
package com.app.model.request;

public class GetSeeMeListRequest {
	private int pageNum;
	private int pageSize;

	public GetSeeMeListRequest(int pageNum, int pageSize) {
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}
}
