// Stand-in for Umeng social's renamed SocializeException (com.umeng.socialize.a.a_2).
package com.umeng.socialize.a;

public class a_2 extends RuntimeException {
    public a_2(String message) {
        super(message);
    }
}
