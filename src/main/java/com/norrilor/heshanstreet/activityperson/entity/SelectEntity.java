/*
 * Top of a three-level category filter tree, holding the second-level groups.
 */
package com.norrilor.heshanstreet.activityperson.entity;

import java.util.List;

public class SelectEntity {
	private List<SelectSecondEntity> second_list;

	public List<SelectSecondEntity> getSecond_list() {
		return second_list;
	}
}
