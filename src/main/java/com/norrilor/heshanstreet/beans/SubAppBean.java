/*
 * Holds one picture address, read by ZhibuinfoGridAdapter for each grid cell.
 */
package com.norrilor.heshanstreet.beans;

public class SubAppBean {
	private String picture;

	public String getPicture() {
		return picture;
	}
}
