/* Stand-in for the Tencent cloud upload SDK's Const: the kinds of file an UploadManager uploads. */
package com.tencent.upload;

public final class Const {

    public enum FileType {
        Photo
    }

    private Const() {
    }
}
