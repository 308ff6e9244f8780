/*
 * Mutable book record covering id, title, cover, body, publish time, source, author, the
 * downloaded file's suffix and a link. All fields start null; each has a setter except url, which
 * can only be filled reflectively.
 */
package com.norrilor.heshanstreet.activityperson.entity;

/**
 * 书籍详情；contents 存下载文件的后缀。
 */
public class MybookBean {
	private String id;
	private String title;
	private String thumb;
	private String content;
	private String appear_time;
	private String source;
	private String author;
	private String contents;
	/**
	 * Read-only here: no setter, so it stays null unless filled reflectively.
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

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAppear_time() {
		return appear_time;
	}

	public void setAppear_time(String appear_time) {
		this.appear_time = appear_time;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getUrl() {
		return url;
	}
}
