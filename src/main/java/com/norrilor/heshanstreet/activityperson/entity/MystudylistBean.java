/*
 * Gson target for a study-list reply: it holds the decoded "list" array, which stays null when the
 * reply has no such key.
 */
package com.norrilor.heshanstreet.activityperson.entity;

import java.util.List;

public class MystudylistBean {
	private List<MystudyBean> list;

	public List<MystudyBean> getList() {
		return list;
	}

	public void setList(List<MystudyBean> list) {
		this.list = list;
	}

	
	
}
