/*
 * Read-only wish comment holding author name, avatar, add time and text; with no setters or
 * constructor, every field stays null unless filled reflectively.
 */
package com.norrilor.heshanstreet.activityhomewish.entity;

/**
 * 心愿评论。
 */
public class Commentbean {
	private String username;
	private String user_picture;
	private String add_time;
	private String content;

	public String getUsername() {
		return username;
	}

	public String getUser_picture() {
		return user_picture;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getContent() {
		return content;
	}
}
