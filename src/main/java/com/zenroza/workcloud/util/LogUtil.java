/*
 * Writes Android log lines behind the global ENABLED switch. Each public method passes its message
 * through buildMessage, which prefixes the thread and source location of the calling code, found
 * by walking the current stack trace.
 */
package com.zenroza.workcloud.util;

import android.util.Log;

public class LogUtil {

	/**
	 * 是否输出Log，修改为false即可禁用Log
	 */
	public static boolean ENABLED = true;

	/*TAG for Log*/
	private static final String TAG = "applog";

	/**
	 * Static helpers only; construction always throws.
	 */
	private LogUtil() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 普通信息
	 */
	public static void info(final String msg) {
		if (!ENABLED) return;
		Log.i(TAG, buildMessage(msg));
	}

	/**
	 * Debug 信息
	 */
	public static void debug(final String msg) {
		if (!ENABLED) return;
		Log.d(TAG, buildMessage(msg));
	}

	/**
	 * 普通信息 with TAG
	 */
	public static void infoWithTag(final String tag, final String msg) {
		if (!ENABLED) return;
		Log.i(tag, buildMessage(msg));
	}

	/**
	 * Debug 信息 with TAG
	 */
	public static void debugWithTag(final String tag, final String msg) {
		if (!ENABLED) return;
		Log.d(tag, buildMessage(msg));
	}

	/**
	 * Error 信息 with TAG
	 */
	public static void errorWithTag(final String tag, final String msg) {
		if (!ENABLED) return;
		Log.e(tag, buildMessage(msg));
	}

	/**
	 * Verbose 信息 with TAG
	 */
	public static void verboseWithTag(final String tag, final String msg) {
		if (!ENABLED) return;
		Log.v(tag, buildMessage(msg));
	}

	/**
	 * 获取打印信息调用者的信息
	 */
	private static String getCallerInfo() {
		// Walks the current stack from its innermost frame outward.
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();

		if (sts == null) {
			return null;
		}

		for (StackTraceElement st : sts) {
			if (st.isNativeMethod()) {
				continue;
			}
			if (st.getClassName().equals(Thread.class.getName())) {
				continue;
			}
			if (st.getClassName().equals(LogUtil.class.getName())) {
				continue;
			}
			return "[ Thread:" + Thread.currentThread().getName() + ", at "
					+ st.getClassName() + "." + st.getMethodName()
					+ "(" + st.getFileName() + ":" + st.getLineNumber() + ")"
					+ " ]";
		}
		// Reached only if every frame was skipped.
		return null;
	}

	private static String buildMessage(final String msg) {
		// A null caller shows as the text "null" through string concatenation, e.g. "null ;msg".
		return getCallerInfo() + " ;" + msg;
	}
}
