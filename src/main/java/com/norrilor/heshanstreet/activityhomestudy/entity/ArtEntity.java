/*
 * Read-only article record with id, title and thumbnail; with no setters or constructor, its
 * fields stay null unless filled reflectively.
 */
package com.norrilor.heshanstreet.activityhomestudy.entity;

public class ArtEntity {
	private String id;
	private String title;
	private String thumb;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}
}
