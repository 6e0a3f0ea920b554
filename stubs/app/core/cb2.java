// Stand-in for the ad SDK's obfuscated internal cb2: the key version check.
package app.core;

import java.security.GeneralSecurityException;

public final class cb2 {
    private cb2() {
    }

    // Only version 0 is known.
    public static void b(int version) throws GeneralSecurityException {
        if (version != 0) {
            throw new GeneralSecurityException("Key version " + version + " is not supported.");
        }
    }
}
