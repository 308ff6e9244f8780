/*
 * Second-level category: its name plus the third-level entries beneath it.
 */
package com.norrilor.heshanstreet.activityperson.entity;

import java.util.List;

public class SelectSecondEntity {
	private String cat_name;
	private List<SelectThirdEntity> third_list;

	public String getCat_name() {
		return cat_name;
	}

	public List<SelectThirdEntity> getThird_list() {
		return third_list;
	}
}
