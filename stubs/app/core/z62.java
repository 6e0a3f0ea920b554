// Stand-in for the ad SDK's obfuscated internal z62: the AES-CTR-HMAC AEAD key format (its AES-CTR
// and HMAC parts).
package app.core;

public final class z62 extends ae2 {
    public e72 aesCtr;
    public r82 hmac;

    public static rc2 u() {
        return new rc2(new z62());
    }

    public static void z(z62 m, e72 aesCtr) {
        m.aesCtr = aesCtr;
    }

    public static void A(z62 m, r82 hmac) {
        m.hmac = hmac;
    }
}
