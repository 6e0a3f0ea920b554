// Stand-in for the ad SDK's obfuscated internal nl1: an ad error (code, message, cause).
package app.core;

public final class nl1 {
    public final int a;
    public final Object b;
    public final Object c;

    private nl1(int a, Object b, Object c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public static nl1 d(int a, Object b, Object c) {
        return new nl1(a, b, c);
    }
}
