/*
 * Holds the parts of a server response, each as a list of AppBean items or, for detail, a single
 * AppBean. Setters store the passed reference and getters return it unchanged, so edits to a
 * returned list show up in the bean. Any field whose setter was never called stays null, so
 * callers should check before iterating.
 */
package com.norrilor.heshanstreet.beans;

import java.util.ArrayList;

public class BannerBean {

	private ArrayList<AppBean> ad_image;
	private ArrayList<AppBean> list;
	private ArrayList<AppBean> cat;
	private ArrayList<AppBean> comment_list;
	private ArrayList<AppBean> cate;
	/**
	 * The only single-object field; all the others are lists.
	 */
	private AppBean detail;
	private ArrayList<AppBean> top_list;
	
	public ArrayList<AppBean> getTop_list() {
		return top_list;
	}

	public void setTop_list(ArrayList<AppBean> top_list) {
		this.top_list = top_list;
	}

	public AppBean getDetail() {
		return detail;
	}

	public void setDetail(AppBean detail) {
		this.detail = detail;
	}

	public ArrayList<AppBean> getCate() {
		return cate;
	}

	public void setCate(ArrayList<AppBean> cate) {
		this.cate = cate;
	}

	public ArrayList<AppBean> getComment_list() {
		return comment_list;
	}

	public void setComment_list(ArrayList<AppBean> comment_list) {
		this.comment_list = comment_list;
	}

	public ArrayList<AppBean> getCat() {
		return cat;
	}

	public void setCat(ArrayList<AppBean> cat) {
		this.cat = cat;
	}

	public ArrayList<AppBean> getList() {
		return list;
	}

	public void setList(ArrayList<AppBean> list) {
		this.list = list;
	}

	public ArrayList<AppBean> getAd_image() {
		return ad_image;
	}

	public void setAd_image(ArrayList<AppBean> ad_image) {
		this.ad_image = ad_image;
	}

	
}
