/*
 * Mutable study-task record with id, title, body, question, start and end times, thumbnail and
 * link. Every field starts null; all have setters except url.
 */
package com.norrilor.heshanstreet.activityperson.entity;

public class MystudyBean {
	private String id;
	private String title;
	private String content;
	private String ask;
	private String start_time;
	private String end_time;
	private String thumb;
	/**
	 * Has a getter only, so it stays null unless filled reflectively.
	 */
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAsk() {
		return ask;
	}

	public void setAsk(String ask) {
		this.ask = ask;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getUrl() {
		return url;
	}
}
