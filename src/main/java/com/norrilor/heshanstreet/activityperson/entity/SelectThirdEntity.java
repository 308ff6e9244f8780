/*
 * Leaf category with the id and name used by the filter menu.
 */
package com.norrilor.heshanstreet.activityperson.entity;

public class SelectThirdEntity {
	private String id;
	private String cat_name;

	public String getId() {
		return id;
	}

	public String getCat_name() {
		return cat_name;
	}
}
