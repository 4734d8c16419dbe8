/*
 * Reads and writes string settings in a private SharedPreferences file named "config", cached in a
 * static field after first use.
 */
package com.zenroza.workcloud.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
	private static SharedPreferences prefs = null;

	/**
	 * The context is used only on the first call; later calls return the cached instance whatever
	 * context they pass.
	 */
	private static SharedPreferences getPrefs(Context context) {
		if (null == prefs) {
			prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		return prefs;
	}

	public static void putConfig(Context context, String k, String v) {
		prefs = getPrefs(context);
		// commit writes synchronously on the calling thread, and its success result is ignored.
		prefs.edit().putString(k, v).commit();
	}

	public static String getConfig(final Context context, final String key, final String val) {
		prefs = getPrefs(context);
		// Returns val when the key is absent.
		String value = prefs.getString(key, val);
		return value;
	}
}
