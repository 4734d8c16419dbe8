/*
 * Describes one entry in a day-task list filtered by status. It holds the task id, the user's name
 * and head image, the business name, a dismissal reason and the creation time.
 */
package com.zenroza.workcloud.bean;

public class GetDayTaskListByStatusData {

    private String id;
    private String user_name;
    private String head_img;
    private String business_name;
    /**
     * dismiss_reason is an ordinary string field, and nothing here ties it to a particular status.
     * It stays null for any entry whose setter is never called.
     */
    private String dismiss_reason;
    private String created;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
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
