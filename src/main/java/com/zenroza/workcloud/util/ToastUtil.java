/*
 * Shows short toasts through one static slot, so each new message replaces the one still on
 * screen; the ENABLED switch can silence them all.
 */
package com.zenroza.workcloud.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * The last toast shown; it is cancelled before the next is created, so messages don't queue
     * up.
     */
    private static Toast toast;
    public static boolean ENABLED = true;

    private static void showToast(final Context context, final CharSequence text, final int duration) {
        if (!ENABLED) {
            return;
        }
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        // Built from the application context, so the stored toast keeps no reference to the
        // Activity passed in.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }

    public static void show(final Context context, final CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

}
