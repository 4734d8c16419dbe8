/*
 * Extends Meta with one GetContactData payload; getData is null until set.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

public class GetContactBean extends Meta {
    private GetContactData data;

    public GetContactData getData() {
        return data;
    }

    public void setData(GetContactData data) {
        this.data = data;
    }
}
