// Stand-in for Umeng update's listener as the app names it (com.umeng.update.l): a(status, info).
package com.umeng.update;

public interface l {
    void a(int status, p info);
}
