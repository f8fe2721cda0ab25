// Stand-in for Umeng update's listener as the app names it (com.umeng.update.d): onUpdateReturned(status, info).
package com.umeng.update;

public interface d {
    void onUpdateReturned(int status, p info);
}
