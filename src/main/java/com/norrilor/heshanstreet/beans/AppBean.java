/*
 * Shared holder for several kinds of server data, read through getters. Most fields are read-only
 * Strings. Only collect, is_like and select_type have setters, so these are the values the app
 * changes after loading. Count-like values such as points, commented and scanned stay Strings and
 * are shown as text unchanged, as RankAdapter does with points.
 */
package com.norrilor.heshanstreet.beans;

import com.norrilor.heshanstreet.activityhomewish.entity.Commentbean;
import java.util.List;

/**
 * 通用数据：文章、分类、动态、心愿、个人信息、题目。select_type 是本地记下的所选答案。
 */
public class AppBean {
	private String id;
	private String title;
	private String add_time;
	private String url;
	private String content;
	private String ad_image;
	private String cat_name;
	private String thumb;
	private String check;
	private String username;
	private String user_picture;
	private String commented;
	private String scanned;
	/**
	 * An int, unlike most fields, and settable so a toggle can update the item in place.
	 */
	private int collect;
	/**
	 * An int with a setter, changed in place like collect.
	 */
	private int is_like;
	/**
	 * Each SubAppBean carries a single picture address.
	 */
	private List<SubAppBean> image;
	private List<Commentbean> comment;
	private String job;
	private String group;
	/**
	 * Kept as a String, which RankAdapter passes straight to setText.
	 */
	private String points;
	private String sign;
	private String picture;
	private String author;
	private String ad_id;
	private String ad_name;
	/**
	 * option1 to option4 are four parallel option strings, each read by its own getter.
	 */
	private String option1;
	private String option2;
	private String option3;
	private String option4;
	private String key;
	private String select_type;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}

	public String getAd_image() {
		return ad_image;
	}

	public String getCat_name() {
		return cat_name;
	}

	public String getThumb() {
		return thumb;
	}

	public String getCheck() {
		return check;
	}

	public String getUsername() {
		return username;
	}

	public String getUser_picture() {
		return user_picture;
	}

	public String getCommented() {
		return commented;
	}

	public String getScanned() {
		return scanned;
	}

	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	public int getIs_like() {
		return is_like;
	}

	public void setIs_like(int is_like) {
		this.is_like = is_like;
	}

	public List<SubAppBean> getImage() {
		return image;
	}

	public List<Commentbean> getComment() {
		return comment;
	}

	public String getJob() {
		return job;
	}

	public String getGroup() {
		return group;
	}

	public String getPoints() {
		return points;
	}

	public String getSign() {
		return sign;
	}

	public String getPicture() {
		return picture;
	}

	public String getAuthor() {
		return author;
	}

	public String getAd_id() {
		return ad_id;
	}

	public String getAd_name() {
		return ad_name;
	}

	public String getOption1() {
		return option1;
	}

	public String getOption2() {
		return option2;
	}

	public String getOption3() {
		return option3;
	}

	public String getOption4() {
		return option4;
	}

	public String getKey() {
		return key;
	}

	public String getSelect_type() {
		return select_type;
	}

	public void setSelect_type(String select_type) {
		this.select_type = select_type;
	}
}
