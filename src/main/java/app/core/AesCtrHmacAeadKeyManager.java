/*
 * Builds and checks keys that pair an AES-CTR part with an HMAC part. createKeyFormat nests a CTR
 * format and an HMAC format inside a z62 and wraps it in a z42; c reads an x62 key from bytes; e
 * checks a parsed key. Every builder follows one pattern: if its flag n is set, k() is called and
 * n is cleared before its message m is changed, and i() then yields the result. d gives the type
 * URL, and b and f both return 2.
 */
package app.core;

import java.security.GeneralSecurityException;

public final class AesCtrHmacAeadKeyManager extends b52 {
    /**
     * keySize goes only to the CTR format, tagSize only to the HMAC parameters, and outputType
     * straight into the returned z42. The HMAC key size is fixed at 32 and its A parameter at 5.
     */
    public static z42 createKeyFormat(int keySize, int tagSize, int outputType) {
        rc2 ctrFormatBuilder = e72.v();
        rc2 ctrParamsBuilder = g72.v();
        if (ctrParamsBuilder.n) {
            ctrParamsBuilder.k();
            ctrParamsBuilder.n = false;
        }
        
        g72.y((g72) ctrParamsBuilder.m);
        g72 ctrParams = (g72) ctrParamsBuilder.i();

        if (ctrFormatBuilder.n) {
            ctrFormatBuilder.k();
            ctrFormatBuilder.n = false;
        }
        
        e72.A((e72) ctrFormatBuilder.m, ctrParams);

        if (ctrFormatBuilder.n) {
            ctrFormatBuilder.k();
            ctrFormatBuilder.n = false;
        }
        
        e72.B((e72) ctrFormatBuilder.m, keySize);

        e72 ctrFormat = (e72) ctrFormatBuilder.i();
        rc2 macFormatBuilder = r82.v();
        rc2 macParamsBuilder = t82.v();

        if (macParamsBuilder.n) {
            macParamsBuilder.k();
            macParamsBuilder.n = false;
        }
        
        t82.A((t82) macParamsBuilder.m, 5);

        if (macParamsBuilder.n) {
            macParamsBuilder.k();
            macParamsBuilder.n = false;
        }
        
        t82.y((t82) macParamsBuilder.m, tagSize);

        t82 macParams = (t82) macParamsBuilder.i();

        if (macFormatBuilder.n) {
            macFormatBuilder.k();
            macFormatBuilder.n = false;
        }
        
        r82.A((r82) macFormatBuilder.m, macParams);

        if (macFormatBuilder.n) {
            macFormatBuilder.k();
            macFormatBuilder.n = false;
        }
        
        r82.B((r82) macFormatBuilder.m, 32);

        r82 macFormat = (r82) macFormatBuilder.i();
        rc2 formatBuilder = z62.u();

        if (formatBuilder.n) {
            formatBuilder.k();
            formatBuilder.n = false;
        }
        
        z62.z((z62) formatBuilder.m, ctrFormat);

        if (formatBuilder.n) {
            formatBuilder.k();
            formatBuilder.n = false;
        }

        z62.A((z62) formatBuilder.m, macFormat);

        return new z42((z62) formatBuilder.i(), outputType);
    }

    @Override
    public final ae2 c(tb2 bytes) {
        return x62.x(bytes, hc2.c);
    }

    public AesCtrHmacAeadKeyManager() {
        super(x62.class, new z12());
    }

    @Override
    public final a52 a() {
        return new a22();
    }

    @Override
    public final int b() {
        return 2;
    }

    @Override
    public final String d() {
        return "type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey";
    }

    @Override
    public final void e(ae2 message) throws GeneralSecurityException {
        // The cast is unchecked, so any other ae2 throws ClassCastException; u(), y() and z() of
        // the key then each go to a separate checker.
        x62 key = (x62) message;
        cb2.b(key.u());
        new e22();
        e22.i(key.y());
        new t22(1);
        t22.i(key.z());
    }

    @Override
    public final int f() {
        return 2;
    }
}
