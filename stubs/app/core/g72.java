// Stand-in for the ad SDK's obfuscated internal g72: the AES-CTR parameters (the IV size in bytes).
package app.core;

public final class g72 extends ae2 {
    public int ivSize;

    public static rc2 v() {
        return new rc2(new g72());
    }

    // The one IV size used: 16 bytes, a full AES block.
    public static void y(g72 m) {
        m.ivSize = 16;
    }
}
