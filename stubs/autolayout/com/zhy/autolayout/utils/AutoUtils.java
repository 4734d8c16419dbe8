/*
 * Stand-in for AutoLayout's AutoUtils: the layouts here are written in dp, so a view keeps the
 * sizes, margins and paddings it was inflated with.
 */
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void auto(View view) {
    }

    public static void autoMargin(View view) {
    }

    public static void autoSize(View view) {
    }
}
