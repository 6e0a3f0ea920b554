// Stand-in for the ad SDK's obfuscated internal x3.r_2: d.c is the flag store, answering each
// flag's default unless a value was set for it.
package x3;

import app.core.xp;

import java.util.HashMap;
import java.util.Map;

public final class r_2 {
    public static final r_2 d = new r_2();

    public final Flags c = new Flags();

    private r_2() {
    }

    public static final class Flags {
        private final Map<xp, Object> values = new HashMap<>();

        public synchronized Object a(xp flag) {
            return values.containsKey(flag) ? values.get(flag) : flag.a;
        }

        // Sets a flag's value; null brings back its default.
        public synchronized void set(xp flag, Object value) {
            if (value == null) {
                values.remove(flag);
            } else {
                values.put(flag, value);
            }
        }
    }
}
