/*
 * Stand-in for the JPush push service client: there is no push service here, so setting an alias
 * only records it.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static String alias;

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    /**
     * The alias set last, or null.
     */
    public static String getAlias() {
        return alias;
    }
}
