/*
 * Builds the user/updateProductTemplate request, an ApiRequest with no declared response type,
 * from sixteen string values. The constructor stores them all. addQueryParams always sends userId,
 * then adds each other value only when TextUtils.isEmpty finds it non-null and non-empty, so a
 * call can carry any subset of the product fields. Multi-word fields other than userId go out
 * under snake_case keys, such as product_id and core_diameter.
 */
package com.zenroza.workcloud.request;

import android.text.TextUtils;

import com.zenroza.workcloud.volley.request.ApiRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.util.HashMap;

public class UpdateProductTemplateRequest extends ApiRequest {

    private String userId;
    private String productId;
    private String productName;
    private String grade;
    private String specification;
    private String quantitative;
    private String diameter;
    private String coreDiameter;
    private String strengthVertical;
    private String strengthHorizontal;
    private String waterAbsorptionAnti;
    private String waterAbsorptionPositive;
    private String heatPenetration;
    private String volumeWay;
    private String title;
    private String id;


    /**
     * The parameter order differs from the field order: heatPenetration, volumeWay and title come
     * right after coreDiameter, ahead of strengthVertical, strengthHorizontal, waterAbsorptionAnti
     * and waterAbsorptionPositive, and id comes last. All sixteen parameters are Strings, so a
     * call with the arguments in the wrong order still compiles and sends values under the wrong
     * keys.
     */
    public UpdateProductTemplateRequest(String userId, String productId, String productName, String grade, String specification, String quantitative, String diameter, String coreDiameter, String heatPenetration, String volumeWay, String title, String strengthVertical, String strengthHorizontal, String waterAbsorptionAnti, String waterAbsorptionPositive, String id) {
        this.userId = userId;
        this.productId = productId;
        this.productName = productName;
        this.grade = grade;
        this.specification = specification;
        this.quantitative = quantitative;
        this.diameter = diameter;
        this.coreDiameter = coreDiameter;
        this.strengthVertical = strengthVertical;
        this.strengthHorizontal = strengthHorizontal;
        this.waterAbsorptionAnti = waterAbsorptionAnti;
        this.waterAbsorptionPositive = waterAbsorptionPositive;
        this.heatPenetration = heatPenetration;
        this.volumeWay = volumeWay;
        this.title = title;
        this.id = id;
    }




    @Override
    protected String getPath() {
        return "user/updateProductTemplate";
    }

    @Override
    protected void addQueryParams(UrlBuilder urlBuilder) {
        super.addQueryParams(urlBuilder);
        // userId is the one value sent even when it is null or empty; every field below is skipped
        // in that case.
        urlBuilder.addQueryParameter("userId", userId);
        // Leaving a field null or empty omits its key entirely, so this request cannot send an
        // empty value for any product field. For example, with only productName set, the query
        // holds userId and product_name.
        if(!TextUtils.isEmpty(productId)) {
            urlBuilder.addQueryParameter("product_id", productId);
        }
        if(!TextUtils.isEmpty(productName)) {
            urlBuilder.addQueryParameter("product_name", productName);
        }
        if(!TextUtils.isEmpty(grade)) {
            urlBuilder.addQueryParameter("grade", grade);
        }
        if(!TextUtils.isEmpty(specification)) {
            urlBuilder.addQueryParameter("specification", specification);
        }
        if(!TextUtils.isEmpty(quantitative)) {
            urlBuilder.addQueryParameter("quantitative", quantitative);
        }
        if(!TextUtils.isEmpty(diameter)) {
            urlBuilder.addQueryParameter("diameter", diameter);
        }
        if(!TextUtils.isEmpty(coreDiameter)) {
            urlBuilder.addQueryParameter("core_diameter", coreDiameter);
        }
        if(!TextUtils.isEmpty(strengthVertical)) {
            urlBuilder.addQueryParameter("strength_vertical", strengthVertical);
        }
        if(!TextUtils.isEmpty(strengthHorizontal)) {
            urlBuilder.addQueryParameter("strength_horizontal", strengthHorizontal);
        }
        if(!TextUtils.isEmpty(waterAbsorptionAnti)) {
            urlBuilder.addQueryParameter("water_absorption_anti", waterAbsorptionAnti);
        }
        if(!TextUtils.isEmpty(waterAbsorptionPositive)) {
            urlBuilder.addQueryParameter("water_absorption_positive", waterAbsorptionPositive);
        }
        if(!TextUtils.isEmpty(heatPenetration)) {
            urlBuilder.addQueryParameter("heat_penetration", heatPenetration);
        }
        if(!TextUtils.isEmpty(volumeWay)) {
            urlBuilder.addQueryParameter("volume_way", volumeWay);
        }
        if(!TextUtils.isEmpty(title)) {
            urlBuilder.addQueryParameter("title", title);
        }
        // id is checked last and, like the fields above, is only sent when non-empty. productId
        // and id travel under separate keys, product_id and id.
        if(!TextUtils.isEmpty(id)) {
            urlBuilder.addQueryParameter("id", id);
        }
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
