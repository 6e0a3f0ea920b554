// Stand-in for the ad SDK's obfuscated internal x62: an AES-CTR-HMAC AEAD key. It is described by
// its version and its parts' sizes; nothing here encrypts, so no key material is kept.
package app.core;

public final class x62 extends ae2 {
    private int version;
    private e72 aesCtr;
    private r82 hmac;

    // Reads six unsigned bytes: version, IV size, AES key size, hash id, tag size, HMAC key size.
    // The registry names no extensions, so it changes nothing.
    public static x62 x(tb2 bytes, hc2 registry) {
        byte[] data = bytes.a;
        if (data.length != 6) {
            throw new IllegalArgumentException("A key is 6 bytes, not " + data.length + ".");
        }
        x62 key = new x62();
        key.version = data[0] & 255;
        key.aesCtr = new e72();
        key.aesCtr.params = new g72();
        key.aesCtr.params.ivSize = data[1] & 255;
        key.aesCtr.keySize = data[2] & 255;
        key.hmac = new r82();
        key.hmac.params = new t82();
        key.hmac.params.hash = data[3] & 255;
        key.hmac.params.tagSize = data[4] & 255;
        key.hmac.keySize = data[5] & 255;
        return key;
    }

    public int u() {
        return version;
    }

    public e72 y() {
        return aesCtr;
    }

    public r82 z() {
        return hmac;
    }
}
