/*
 * Builds the request for the user/changeHeadImg path. The constructor stores userId and headImg,
 * getPath names the endpoint, and addQueryParams appends both values after the ApiRequest base's
 * own parameters. Unlike the BaseTypedRequest classes in this package, it declares no response
 * type.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.volley.request.ApiRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.util.HashMap;

public class ChangeHeadImgRequest extends ApiRequest {

    private String userId;
    private String headImg;


    public ChangeHeadImgRequest(String userId, String headImg) {
        this.userId = userId;
        this.headImg = headImg;
    }

    @Override
    protected String getPath() {
        return "user/changeHeadImg";
    }

    @Override
    protected void addQueryParams(UrlBuilder urlBuilder) {
        super.addQueryParams(urlBuilder);
        urlBuilder.addQueryParameter("userId", userId);
        urlBuilder.addQueryParameter("headImg", headImg);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
