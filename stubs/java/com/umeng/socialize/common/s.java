// Stand-in for Umeng social's renamed async task base (com.umeng.socialize.common.s): b() runs off the main thread, then a(result) on it.
package com.umeng.socialize.common;

import android.os.Handler;
import android.os.Looper;

public abstract class s {

    /** doInBackground */
    protected abstract Object b();

    /** onPostExecute */
    protected void a(Object result) {
    }

    public void execute() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override public void run() {
                final Object result = b();
                main.post(new Runnable() {
                    @Override public void run() {
                        a(result);
                    }
                });
            }
        }).start();
    }
}
