/*
 * Carries an outer a_2 and a key. b() fetches a Bundle from a_2 for a request key derived from
 * that key, and a(Object) passes a Bundle on to the T field of the outer object.
 */
package com.umeng.socialize.weixin.a;

import android.os.Bundle;

import com.umeng.socialize.bean.p;
import com.umeng.socialize.common.s;

class e extends s {

    e(a_2 outer, String key) {
        super();
        b = outer;
        a = key;
    }

    @Override protected void a(Object object) {
        a((Bundle) object);
    }

    protected Bundle d() {
        String requestKey = com.umeng.socialize.weixin.b.a_2.a(a);
        return a_2.access$5100(b, requestKey);
    }


    protected void a(Bundle bundle) {
        super.a(bundle);
        // The platform passed depends on the k_2 flag of the outer object: WEIXIN_CIRCLE when it
        // is true, WEIXIN otherwise.
        b.T.a(bundle, b.k_2 ? p.WEIXIN_CIRCLE : p.WEIXIN);
    }


    @Override protected Object b() {
        return d();
    }

    final a_2 b;
    final String a;
}
