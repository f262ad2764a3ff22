/*
 * a gets an sw from ep.i using we.k and gives it a new ip0. It keeps the n10 from e in i, which m
 * returns and which stays null until a has run. It then chains d.c() through v3.a_2.r1 and q1 with
 * one shared xq0. b calls a with null.
 */
package com.google.android.gms.internal.ads;

public final class oo0 implements fp0 {
    public n10 i;

    public final g5.a_2 a(we0 we, ep0 ep, n10 n) {
        sw swVar;
        swVar = ep.i((dp0) we.k);
        swVar.b(new ip0());
        n10 response = (n10) swVar.e();
        this.i = response;
        w00 d = response.d();
        xq0 xq = new xq0();
        return v3.a_2.q1(v3.a_2.r1(h11.q(d.c()), new m00(this, xq, d, 7), e11.INSTANCE), new c3_2(11, xq), e11.INSTANCE);
    }

    @Override
    public final Object m() {
        return this.i;
    }

    @Override
    public final g5.a_2 b(we0 we, ep0 ep) {
        return a(we, ep, null);
    }
}
