// Stand-in for Umeng social's com.umeng.socialize.bean.SocializeEntity: the service's entity, with its share count.
package com.umeng.socialize.bean;

public class SocializeEntity {
    private int shareCount;

    public SocializeEntity(String descriptor) {
    }

    public synchronized void addShare() {
        shareCount++;
    }

}
