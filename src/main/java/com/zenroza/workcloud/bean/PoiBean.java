/*
 * Holds a title, city name, ad value and snippet as strings, plus a point of any type. Each has a
 * plain getter and setter.
 */
package com.zenroza.workcloud.bean;

public class PoiBean {

    private String titleName;
    private String cityName;
    private String ad;
    private String snippet;
    /**
     * Typed as Object, so callers must cast it to whatever type was stored. A wrong cast fails
     * with ClassCastException at the caller.
     */
    private Object point;

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Object getPoint() {
        return point;
    }

    public void setPoint(Object point) {
        this.point = point;
    }
}
