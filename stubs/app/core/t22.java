// Stand-in for the ad SDK's obfuscated internal t22: the HMAC key manager, here only its check of
// an HMAC key part.
package app.core;

import java.security.GeneralSecurityException;

public final class t22 {
    public final int a;

    public t22(int a) {
        this.a = a;
    }

    // A key of at least 16 bytes; a tag of at least 10 bytes and at most 64, the longest digest.
    public static void i(r82 key) throws GeneralSecurityException {
        if (key.keySize < 16) {
            throw new GeneralSecurityException("HMAC key size " + key.keySize + " is under 16.");
        }
        int tagSize = key.params.tagSize;
        if (tagSize < 10 || tagSize > 64) {
            throw new GeneralSecurityException("Tag size " + tagSize + " is not 10 to 64.");
        }
    }
}
