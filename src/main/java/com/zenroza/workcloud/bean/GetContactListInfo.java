/*
 * Models one contact-list entry on top of the index library's pinyin base bean, adding id, name,
 * phone and business name strings.
 */
package com.zenroza.workcloud.bean;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

public class GetContactListInfo extends BaseIndexPinyinBean {

    private String id;
    private String contact_name;
    private String phone_number;
    private String business_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    /**
     * Hands the base class contact_name as its target text, so the entry is keyed by the contact's
     * name. A null name yields a null target, so setContact_name must run before anything reads
     * the target.
     */
    @Override
    public String getTarget() {
        return contact_name;
    }
}
