// Stand-in for the ad SDK's obfuscated internal si1: the app-open ad loader built from the
// components fm1 makes.
package app.core;

import androidx.lifecycle.p_2;

public final class si1 implements kj1 {
    public final bj1 a;
    public final yi1 b;
    public final p_2 c;
    public final Object d;
    public final y70 e;

    public si1(bj1 a, yi1 b, p_2 c, Object d, y70 e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
