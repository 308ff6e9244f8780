/*
 * Wraps a list of ContactBean in the field named list.
 */
package com.norrilor.heshanstreet.beans;

import java.util.List;

public class ContactListBean {
	private List<ContactBean> list;

	public List<ContactBean> getList() {
		return list;
	}
}
