/*
 * One page of the visitor list, parsed by Gson. It echoes pageNum and pageSize along with
 * totalCount; listSeeMe is null if the JSON leaves it out.
 */
package com.app.model.response;

import com.app.model.SeeMe;

import java.util.ArrayList;

public class GetSeeMeListResponse {
	private int pageNum;
	private int pageSize;
	private int totalCount;
	private ArrayList<SeeMe> listSeeMe;

	public int getPageNum() {
		return pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public ArrayList<SeeMe> getListSeeMe() {
		return listSeeMe;
	}
}
