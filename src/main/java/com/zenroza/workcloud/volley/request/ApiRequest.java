package com.zenroza.workcloud.volley.request;

import com.zenroza.workcloud.volley.bean.Meta;

import java.lang.reflect.Type;

/**
 * A call whose reply carries no data beyond code and message.
 */
public abstract class ApiRequest extends BaseTypedRequest<Meta> {

    @Override
    protected Type getResponseType() {
        return Meta.class;
    }
}
