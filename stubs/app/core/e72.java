// Stand-in for the ad SDK's obfuscated internal e72: an AES-CTR key format, and the AES-CTR part of
// an x62 key (its parameters and its key size in bytes).
package app.core;

public final class e72 extends ae2 {
    public g72 params;
    public int keySize;

    public static rc2 v() {
        return new rc2(new e72());
    }

    public static void A(e72 m, g72 params) {
        m.params = params;
    }

    public static void B(e72 m, int keySize) {
        m.keySize = keySize;
    }
}
