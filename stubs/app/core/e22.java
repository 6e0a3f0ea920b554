// Stand-in for the ad SDK's obfuscated internal e22: the AES-CTR key manager, here only its check
// of an AES-CTR key part.
package app.core;

import java.security.GeneralSecurityException;

public final class e22 {
    // AES takes 16- or 32-byte keys; the IV is 12 to 16 bytes of the 16-byte counter block.
    public static void i(e72 key) throws GeneralSecurityException {
        if (key.keySize != 16 && key.keySize != 32) {
            throw new GeneralSecurityException("AES key size " + key.keySize + " is not 16 or 32.");
        }
        if (key.params.ivSize < 12 || key.params.ivSize > 16) {
            throw new GeneralSecurityException("IV size " + key.params.ivSize + " is not 12 to 16.");
        }
    }
}
