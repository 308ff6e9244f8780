/*
 * Pairs a category id with its article list; getters only, so both fields stay null unless filled
 * reflectively.
 */
package com.norrilor.heshanstreet.activityhomestudy.entity;

import java.util.List;

public class CateEntity {
	private String cat_id;
	private List<ArtEntity> art_list;

	public String getCat_id() {
		return cat_id;
	}

	public List<ArtEntity> getArt_list() {
		return art_list;
	}
}
