/*
 * Holds one contact's username, job, mobile number and int status, all read-only.
 */
package com.norrilor.heshanstreet.beans;

/**
 * 通讯录联系人；status 1 可拨打，0 拒绝。
 */
public class ContactBean {
	private String username;
	private String job;
	private String mobile;
	private int status;

	public String getUsername() {
		return username;
	}

	public String getJob() {
		return job;
	}

	public String getMobile() {
		return mobile;
	}

	public int getStatus() {
		return status;
	}
}
