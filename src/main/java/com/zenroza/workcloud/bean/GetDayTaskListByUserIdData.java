/*
 * Describes one day task in a per-user list. It holds an id, title, status, business name, a car
 * count, a dismissal reason and a creation time, each a string with plain accessors.
 */
package com.zenroza.workcloud.bean;

public class GetDayTaskListByUserIdData {

    private String id;
    private String title;
    private String status;
    private String business_name;
    /**
     * car_count is stored as text rather than an int, so "3" must be parsed before any arithmetic.
     * A count that was never set stays null rather than zero.
     */
    private String car_count;
    private String dismiss_reason;
    private String created;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getCar_count() {
        return car_count;
    }

    public void setCar_count(String car_count) {
        this.car_count = car_count;
    }

    public String getDismiss_reason() {
        return dismiss_reason;
    }

    public void setDismiss_reason(String dismiss_reason) {
        this.dismiss_reason = dismiss_reason;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
