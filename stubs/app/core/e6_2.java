// Stand-in for the ad SDK's obfuscated internal e6_2: a value paired with an int.
package app.core;

public final class e6_2 {
    public final Object a;
    public final int b;

    public e6_2(Object a, int b) {
        this.a = a;
        this.b = b;
    }
}
