/*
 * Stand-in for ScrollGridCalendar's ScrollableHelper: knows the scrolling view inside the content
 * of a ScrollableLayout, so the header is pulled back only once that view is at its top.
 */
package com.kayroc.scrollcalendarlib.custom;

import android.view.View;

public class ScrollableHelper {
    private View currentContainer;

    public void setCurrentContainer(View container) {
        currentContainer = container;
    }

    boolean isTop() {
        return currentContainer == null || !currentContainer.canScrollVertically(-1);
    }
}
