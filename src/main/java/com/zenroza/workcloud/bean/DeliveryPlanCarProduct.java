/*
 * Holds one product line of a car in a delivery plan: the product id, piece count, specification,
 * quantity in kg and remark, all kept as strings, plus the row index and an open/closed flag used
 * by the selection list. It is Serializable, so a whole product can be passed along with its
 * parent DeliveryPlanCars.
 */
package com.zenroza.workcloud.bean;

import java.io.Serializable;

/**
 * 出货单，产品
 * <p/>
 * "product": [{  数组
 * "position": 0,
 * "text": "...",  备注
 * "product_id": "104",  产品id
 * "pieces": "14",  产品数量  件
 * "specification": "2.0",  规格
 * "quantitative": "50"  定量  kg
 * <p/>
 * },
 * <p/>
 * 商品动态添加+position  是否选中
 */
public class DeliveryPlanCarProduct implements Serializable {

    /**
     * Not among the keys in the sample above; it carries the display name next to product_id.
     */
    private String productName;// 产品名称
    private String product_id;// 产品id
    /**
     * Kept as a string, so callers parse it before doing arithmetic; it is null until set.
     */
    private String pieces;// 产品数量  件
    private String specification;// 规格
    private String quantitative;// 定量  kg
    private String text;// 备注

    // 点击选择，使用
    private int position;// 第几个产品，从0开始
    /**
     * 方便点击，标记是否显示或隐藏
     */
    private boolean itemIsOpen;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getPieces() {
        return pieces;
    }

    public void setPieces(String pieces) {
        this.pieces = pieces;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getQuantitative() {
        return quantitative;
    }

    public void setQuantitative(String quantitative) {
        this.quantitative = quantitative;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The flag defaults to false, so every new product row starts closed until setItemIsOpen(true)
     * is called.
     */
    public boolean isItemIsOpen() {
        return itemIsOpen;
    }

    public void setItemIsOpen(boolean itemIsOpen) {
        this.itemIsOpen = itemIsOpen;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
