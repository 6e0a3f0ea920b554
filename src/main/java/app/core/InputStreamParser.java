package app.core;

import java.io.InputStream;
import java.io.InputStreamReader;

public final class InputStreamParser implements hz1 {
    public final e21 owner;

    public InputStreamParser(e21 owner) {
        this.owner = owner;
    }

    /**
     * inputStream must be an InputStream. The reader uses the platform default charset, as none is
     * given.
     */
    @Override
    public final d02 d(final Object inputStream) throws qk1 {
        return a0.b_2.s(
                new tk1(
                        new e6_2(this.owner.c, 3),
                        ti.a(new InputStreamReader((InputStream) inputStream))
                )
        );
    }
}
