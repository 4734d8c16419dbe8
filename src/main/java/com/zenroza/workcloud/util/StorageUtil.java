/*
 * Returns the external storage root as an absolute path ending in the file separator, so callers
 * can append a file name directly.
 */
package com.zenroza.workcloud.util;

import android.os.Environment;

import java.io.File;

public class StorageUtil {

	public static String getSdcardPath() {
		String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		return sdcardPath;
	}

}
