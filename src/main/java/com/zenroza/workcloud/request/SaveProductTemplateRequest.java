/*
 * Saves a product template through "user/saveProductTemplate", holding fifteen string attributes
 * captured by one constructor. addQueryParams always adds userId after the base class's
 * parameters. It then checks each remaining attribute on its own and writes it under a snake_case
 * key only when it is non-empty. Since every attribute other than userId is optional, the class
 * can send a full product or just the fields a caller filled in, and absent values leave their
 * keys out rather than sending blanks.
 */
package com.zenroza.workcloud.request;

import android.text.TextUtils;

import com.zenroza.workcloud.volley.request.ApiRequest;

import io.teldalio.common.utils.UrlBuilder;

import java.util.HashMap;

public class SaveProductTemplateRequest extends ApiRequest {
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

    /**
     * 添加产品
     */
    public SaveProductTemplateRequest(String userId, String productId, String productName, String grade, String specification, String quantitative,
                                      String diameter, String coreDiameter, String heatPenetration, String volumeWay, String title,
                                      String strengthVertical, String strengthHorizontal, String waterAbsorptionAnti, String waterAbsorptionPositive) {
        // Assignment here is by name, so the field order does not matter. The parameter list,
        // however, places heatPenetration, volumeWay and title before the strength and
        // water-absorption values, so callers passing arguments by position must follow the
        // signature rather than the field list.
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
    }

    @Override
    protected String getPath() {
        return "user/saveProductTemplate";
    }

    @Override
    protected void addQueryParams(UrlBuilder builder) {
        super.addQueryParams(builder);
        builder.addQueryParameter("userId", userId);
        // With only productName "A" and grade "B" set, for example, the query gets userId,
        // product_name=A and grade=B and nothing else from this method.
        if (!TextUtils.isEmpty(productId)) {
            builder.addQueryParameter("product_id", productId);
        }
        if (!TextUtils.isEmpty(productName)) {
            builder.addQueryParameter("product_name", productName);
        }
        if (!TextUtils.isEmpty(grade)) {
            builder.addQueryParameter("grade", grade);
        }
        if (!TextUtils.isEmpty(specification)) {
            builder.addQueryParameter("specification", specification);
        }
        if (!TextUtils.isEmpty(quantitative)) {
            builder.addQueryParameter("quantitative", quantitative);
        }
        if (!TextUtils.isEmpty(diameter)) {
            builder.addQueryParameter("diameter", diameter);
        }
        if (!TextUtils.isEmpty(coreDiameter)) {
            builder.addQueryParameter("core_diameter", coreDiameter);
        }
        // Field names and keys differ in form: strengthVertical becomes strength_vertical,
        // waterAbsorptionAnti becomes water_absorption_anti, and so on. Renaming a field does not
        // change its key.
        if (!TextUtils.isEmpty(strengthVertical)) {
            builder.addQueryParameter("strength_vertical", strengthVertical);
        }
        if (!TextUtils.isEmpty(strengthHorizontal)) {
            builder.addQueryParameter("strength_horizontal", strengthHorizontal);
        }
        if (!TextUtils.isEmpty(waterAbsorptionAnti)) {
            builder.addQueryParameter("water_absorption_anti", waterAbsorptionAnti);
        }
        if (!TextUtils.isEmpty(waterAbsorptionPositive)) {
            builder.addQueryParameter("water_absorption_positive", waterAbsorptionPositive);
        }
        if (!TextUtils.isEmpty(heatPenetration)) {
            builder.addQueryParameter("heat_penetration", heatPenetration);
        }
        if (!TextUtils.isEmpty(volumeWay)) {
            builder.addQueryParameter("volume_way", volumeWay);
        }
        if (!TextUtils.isEmpty(title)) {
            builder.addQueryParameter("title", title);
        }
    }

    @Override
    protected void addHeaders(HashMap<String, String> headers) {
        super.addHeaders(headers);
    }
}
