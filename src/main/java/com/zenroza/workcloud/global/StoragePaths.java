/*
 * Fixed folders under the path from StorageUtil.getSdcardPath, one for images and one for
 * downloaded APKs, computed once when the class loads.
 */
package com.zenroza.workcloud.global;

import com.zenroza.workcloud.util.StorageUtil;

public class StoragePaths {
    public static final String imageDir = StorageUtil.getSdcardPath() + "/workcloud/image";
    public static final String apkDir = StorageUtil.getSdcardPath() + "/workcloud/apk";
}
