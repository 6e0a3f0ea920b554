// Stand-in for the ad SDK's obfuscated internal w3.q_2: C.g.c() hands back the shared z3.g1_2.
package w3;

import z3.g1_2;

public final class q_2 {
    public static final q_2 C = new q_2();

    public final Shared g = new Shared();

    private q_2() {
    }

    public static final class Shared {
        private final g1_2 store = new g1_2();

        public g1_2 c() {
            return store;
        }
    }
}
