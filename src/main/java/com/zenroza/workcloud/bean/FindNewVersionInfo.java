/*
 * Holds one app version's number, name, notes, download URL and is_must flag as Strings, with
 * plain accessors. Nothing here compares versions or interprets the flag.
 */
package com.zenroza.workcloud.bean;

public class FindNewVersionInfo {

    private String version_num;
    private String version_name;
    private String explains;
    private String url;
    /**
     * Stored as text rather than a boolean, so any check has to compare its string value.
     */
    private String is_must;

    public String getVersion_num() {
        return version_num;
    }

    public void setVersion_num(String version_num) {
        this.version_num = version_num;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getExplains() {
        return explains;
    }

    public void setExplains(String explains) {
        this.explains = explains;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIs_must() {
        return is_must;
    }

    public void setIs_must(String is_must) {
        this.is_must = is_must;
    }
}
