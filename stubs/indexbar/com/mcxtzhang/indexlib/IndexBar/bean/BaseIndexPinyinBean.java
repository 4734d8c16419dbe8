/*
 * Stand-in for SuspensionIndexBar's BaseIndexPinyinBean: a list item indexed by the first letter
 * of its target text; the IndexBar fills in that letter as the item's tag, which is also its
 * group title.
 */
package com.mcxtzhang.indexlib.IndexBar.bean;

import com.mcxtzhang.indexlib.suspension.ISuspensionInterface;

public abstract class BaseIndexPinyinBean implements ISuspensionInterface {

    private String baseIndexTag;

    /** The text the item is indexed and sorted by, e.g. a contact's name. */
    public abstract String getTarget();

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }
}
