/*
 * Extends Meta with one new-version payload, read through getData().getVersion().
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

public class FindNewVersionApiBean extends Meta {
    private FindNewVersionData data;

    public FindNewVersionData getData() {
        return data;
    }

    public void setData(FindNewVersionData data) {
        this.data = data;
    }
}
