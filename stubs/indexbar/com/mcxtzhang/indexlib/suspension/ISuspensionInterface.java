/*
 * Stand-in for SuspensionIndexBar's ISuspensionInterface: a list item that may open a group, and
 * the group title it belongs to.
 */
package com.mcxtzhang.indexlib.suspension;

public interface ISuspensionInterface {

    boolean isShowSuspension();

    String getSuspensionTag();
}
