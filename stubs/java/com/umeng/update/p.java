// Stand-in for Umeng update's update info as the app names it (com.umeng.update.p): the newer version found.
package com.umeng.update;

public class p {
    public final String version;
    public final String updateLog;

    p(String version, String updateLog) {
        this.version = version;
        this.updateLog = updateLog;
    }
}
