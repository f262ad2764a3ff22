/*
 * Reads field k of the held aw, casts it to yp0, runs x3.f_2.f0 on it and returns it; d and a both
 * do this.
 */
package com.google.android.gms.internal.ads;

public final class o00 implements rf1 {
    public final aw a;

    public o00(aw a) {
        this.a = a;
    }

    @Override
    public final Object d() {
        yp0 content = (yp0) this.a.k;
        x3.f_2.f0(content);
        return content;
    }

    public final yp0 a() {
        yp0 content = (yp0) this.a.k;
        x3.f_2.f0(content);
        return content;
    }
}
