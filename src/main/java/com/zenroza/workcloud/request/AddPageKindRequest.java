/*
 * Describes the call that adds a paper kind to the public warehouse: eleven constructor values
 * become query parameters on the user/addPageKind path, after those ApiRequest adds itself. The
 * field set and parameter names match the update call, which carries an id as well.
 */
package com.zenroza.workcloud.request;

import com.zenroza.workcloud.volley.request.ApiRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.util.HashMap;

/**
 * Every value is a String, including weight and count, so no number is checked or formatted here;
 * the caller's text is sent as given.
 */
public class AddPageKindRequest extends ApiRequest {
    private String userId;
    private String productName;
    private String specification;
    private String quantitative;
    private String waterAbsorptionPositive;
    private String waterAbsorptionAnti;
    private String color;
    private String grade;
    private String weight;
    private String count;
    private String text;

    /**
     * 添加公共仓纸种
     */
    public AddPageKindRequest(String userId, String productName, String specification, String quantitative, String waterAbsorptionPositive, String waterAbsorptionAnti, String color, String grade, String weight, String count, String text) {
        this.userId = userId;
        this.productName = productName;
        this.specification = specification;
        this.quantitative = quantitative;
        this.waterAbsorptionPositive = waterAbsorptionPositive;
        this.waterAbsorptionAnti = waterAbsorptionAnti;
        this.color = color;
        this.grade = grade;
        this.weight = weight;
        this.count = count;
        this.text = text;
    }

    @Override
    protected String getPath() {
        // Relative path, joined to the base address by ApiRequest.
        return "user/addPageKind";
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        // Parameters of the base class are written first, then the eleven below in the order the
        // constructor takes them.
        super.addQueryParams(builder);
        // Only userId keeps camel case; the rest use underscores, as in the update call, and a
        // changed name here is a changed server field.
        builder.addQueryParameter("userId", userId);
        builder.addQueryParameter("product_name", productName);
        builder.addQueryParameter("specification", specification);
        builder.addQueryParameter("quantitative", quantitative);
        // The two water absorption values are sent separately, positive and anti, not as one
        // figure.
        builder.addQueryParameter("water_absorption_positive", waterAbsorptionPositive);
        builder.addQueryParameter("water_absorption_anti", waterAbsorptionAnti);
        builder.addQueryParameter("color", color);
        builder.addQueryParameter("grade", grade);
        builder.addQueryParameter("weight", weight);
        builder.addQueryParameter("count", count);
        builder.addQueryParameter("text", text);
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        // Adds nothing beyond ApiRequest's own headers.
        super.addHeaders(headers);
    }
}
