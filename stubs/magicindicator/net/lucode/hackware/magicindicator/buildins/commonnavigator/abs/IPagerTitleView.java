/*
 * Stand-in for MagicIndicator's IPagerTitleView: a tab title that is told when it becomes the
 * selected tab, stops being it, or is partly entered or left during a swipe.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent);

    void onEnter(int index, int totalCount, float enterPercent);
}
