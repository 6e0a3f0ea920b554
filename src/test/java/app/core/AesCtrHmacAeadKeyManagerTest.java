/*
 * Tests the key format that AesCtrHmacAeadKeyManager builds and the path through its c and e
 * members. The first test checks which fields carry the three arguments. The second checks that
 * one good key passes and that each of four changed keys throws GeneralSecurityException.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.security.GeneralSecurityException;

import org.junit.Test;

public class AesCtrHmacAeadKeyManagerTest {
    @Test
    public void createKeyFormatCarriesKeySizeTagSizeAndOutputType() {
        z42 format = AesCtrHmacAeadKeyManager.createKeyFormat(32, 20, 3);
        assertEquals(32, format.format.aesCtr.keySize);
        assertEquals(20, format.format.hmac.params.tagSize);
        assertEquals(3, format.outputType);
        assertEquals(5, format.format.hmac.params.hash);
        // The HMAC key size equals the AES key size passed here, so this test cannot tell whether
        // it follows that argument or is fixed.
        assertEquals(32, format.format.hmac.keySize);
    }

    @Test
    public void eAcceptsAValidKeyAndRejectsABadVersionOrPart() throws Exception {
        AesCtrHmacAeadKeyManager manager = new AesCtrHmacAeadKeyManager();
        // Key bytes: version, IV size, AES key size, hash, tag size, HMAC key size.
        manager.e(manager.c(new tb2(new byte[] {0, 16, 32, 5, 16, 32})));
        // Each bad key changes the good one as follows: version 1; AES key size 24; AES key size
        // 16 with tag size 9; AES key size 16 with HMAC key size 8.
        byte[][] bad = {
                {1, 16, 32, 5, 16, 32}, {0, 16, 24, 5, 16, 32}, {0, 16, 16, 5, 9, 32}, {0, 16, 16, 5, 16, 8}};
        for (byte[] key : bad) {
            // The lambda wraps both c and e, so the assertion passes whichever of the two throws.
            assertThrows(GeneralSecurityException.class, () -> manager.e(manager.c(new tb2(key))));
        }
    }
}
