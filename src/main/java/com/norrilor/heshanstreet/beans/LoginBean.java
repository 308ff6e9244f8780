/*
 * Holds a single id String.
 */
package com.norrilor.heshanstreet.beans;

public class LoginBean {
	private String id;

	public String getId() {
		return id;
	}
}
