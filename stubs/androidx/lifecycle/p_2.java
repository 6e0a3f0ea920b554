// Stand-in for the ad SDK's obfuscated internal androidx.lifecycle.p_2: a listener holding a value
// and an int.
package androidx.lifecycle;

public final class p_2 {
    public final Object a;
    public final int b;

    public p_2(Object a, int b) {
        this.a = a;
        this.b = b;
    }
}
