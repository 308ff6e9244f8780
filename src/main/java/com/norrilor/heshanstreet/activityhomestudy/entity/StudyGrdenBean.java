/*
 * Holds the two lists of one response: ad_image, a list of AppBean entries, and cate, a list of
 * CateEntity entries, with plain getters and setters and a toString that prints both lists.
 */
package com.norrilor.heshanstreet.activityhomestudy.entity;

import com.norrilor.heshanstreet.beans.AppBean;

import java.util.ArrayList;

public class StudyGrdenBean {

    private ArrayList<AppBean> ad_image;
    private ArrayList<CateEntity> cate;

    public ArrayList<AppBean> getAd_image() {
        return ad_image;
    }

    public void setAd_image(ArrayList<AppBean> ad_image) {
        this.ad_image = ad_image;
    }

    public ArrayList<CateEntity> getCate() {
        return cate;
    }

    public void setCate(ArrayList<CateEntity> cate) {
        this.cate = cate;
    }

    @Override
    public String toString() {
        return "StudyGrdenBean [ad_image=" + ad_image + ", cate="+ cate + "]";
    }
}
