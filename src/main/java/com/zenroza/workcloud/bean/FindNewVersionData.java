/*
 * Holds the single version record of a new-version response; it is null until set.
 */
package com.zenroza.workcloud.bean;

public class FindNewVersionData {
    private FindNewVersionInfo version;

    public FindNewVersionInfo getVersion() {
        return version;
    }

    public void setVersion(FindNewVersionInfo version) {
        this.version = version;
    }
}
