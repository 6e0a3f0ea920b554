// Stand-in for the ad SDK's obfuscated internal r82: an HMAC key format, and the HMAC part of an
// x62 key (its parameters and its key size in bytes).
package app.core;

public final class r82 extends ae2 {
    public t82 params;
    public int keySize;

    public static rc2 v() {
        return new rc2(new r82());
    }

    public static void A(r82 m, t82 params) {
        m.params = params;
    }

    public static void B(r82 m, int keySize) {
        m.keySize = keySize;
    }
}
