// Stand-in for the ad SDK's obfuscated internal ti: a holder of three values (a bridge target),
// and a reader of text.
package app.core;

import java.io.IOException;
import java.io.Reader;

public final class ti implements e4.c_2.c_3 {
    public final Object a;
    public final Object b;
    public final Object c;

    public ti(Object a, Object b, Object c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    // Reads the reader to its end and returns the text; the reader is left open for its owner.
    public static String a(Reader reader) throws qk1 {
        StringBuilder text = new StringBuilder();
        char[] chunk = new char[4096];
        try {
            int count;
            while ((count = reader.read(chunk)) != -1) {
                text.append(chunk, 0, count);
            }
        } catch (IOException e) {
            throw new qk1(e);
        }
        return text.toString();
    }
}
