/*
 * Holds one task's id, title, text, status, start and end time and publisher name as Strings with
 * plain accessors. BacklogBean collects these in its data list. All seven fields are Strings, so
 * the whole object can go through Java serialization.
 */
package com.zenroza.workcloud.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives it from the class's shape. Adding or removing a
 * field changes the id, and copies serialized before the change then fail to read.
 */
public class FindTaskByUserIdData implements Serializable {

    private String id;
    private String title;
    private String text;
    private String status;
    /**
     * Kept as raw text; the start fields of BacklogBean are set separately and are not derived
     * here.
     */
    private String start_time;
    private String end_time;
    private String publisher_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPublisher_name() {
        return publisher_name;
    }

    public void setPublisher_name(String publisher_name) {
        this.publisher_name = publisher_name;
    }
}
