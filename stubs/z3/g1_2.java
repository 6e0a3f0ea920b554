// Stand-in for the ad SDK's obfuscated internal z3.g1_2: a store of one w60, p, guarded by lock a.
package z3;

import app.core.w60;

public final class g1_2 {
    public final Object a = new Object();
    public w60 p;

    public w60 e() {
        synchronized (a) {
            return p;
        }
    }
}
