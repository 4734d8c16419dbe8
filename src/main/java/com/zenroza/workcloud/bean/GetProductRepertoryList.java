/*
 * Records one stock change for a product: when it happened, which product, the quantity before and
 * after, and who made it, all stored as strings.
 */
package com.zenroza.workcloud.bean;

public class GetProductRepertoryList {

    /**
     * created : 2017-06-01
     * product_name : C30
     * after_repertory : 439.800441551208
     * before_repertory : 499.800441551208
     * user_name : 操作人
     */

    private String created;
    private String product_name;
    /**
     * Before and after are full-precision decimal strings like the sample; their difference is the
     * change. For example, 439.800441551208 minus 499.800441551208 gives -60, a decrease of 60.
     */
    private String after_repertory;
    private String before_repertory;
    private String user_name;

    /**
     * The sample is a date with no time part, so records from the same day share one value.
     */
    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getAfter_repertory() {
        return after_repertory;
    }

    public void setAfter_repertory(String after_repertory) {
        this.after_repertory = after_repertory;
    }

    public String getBefore_repertory() {
        return before_repertory;
    }

    public void setBefore_repertory(String before_repertory) {
        this.before_repertory = before_repertory;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
