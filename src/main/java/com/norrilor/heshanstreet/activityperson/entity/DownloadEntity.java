/*
 * Immutable pair of file name and suffix for a download record, set only through the constructor.
 */
package com.norrilor.heshanstreet.activityperson.entity;

/**
 * 下载记录：文件名和后缀。
 */
public class DownloadEntity {
	private String name;
	private String content;

	public DownloadEntity(String name, String content) {
		this.name = name;
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}
}
