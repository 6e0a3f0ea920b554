// Stand-in for the ad SDK's obfuscated internal t82: the HMAC parameters (hash id, tag size in
// bytes).
package app.core;

public final class t82 extends ae2 {
    public int hash;
    public int tagSize;

    public static rc2 v() {
        return new rc2(new t82());
    }

    public static void A(t82 m, int hash) {
        m.hash = hash;
    }

    public static void y(t82 m, int tagSize) {
        m.tagSize = tagSize;
    }
}
