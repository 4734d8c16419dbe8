/*
 * Extends Meta with one payload, the customer record together with its stock entries; getData
 * returns null until set.
 */
package com.zenroza.workcloud.bean;

import com.zenroza.workcloud.volley.bean.Meta;

/**
 * 业务员：获取客户信息
 */
public class GetBusinessInfoByBusinessIdBean extends Meta {

    private GetBusinessInfoByBusinessIdData data;

    public GetBusinessInfoByBusinessIdData getData() {
        return data;
    }

    public void setData(GetBusinessInfoByBusinessIdData data) {
        this.data = data;
    }
}
