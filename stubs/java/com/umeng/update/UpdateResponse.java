// Stand-in for Umeng update's com.umeng.update.UpdateResponse (the same info as p under its public name).
package com.umeng.update;

public class UpdateResponse extends p {
    UpdateResponse(String version, String updateLog) {
        super(version, updateLog);
    }
}
