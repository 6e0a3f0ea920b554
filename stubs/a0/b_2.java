// Stand-in for the ad SDK's obfuscated internal a0.b_2: s wraps a parsed tk1 into its d02 result.
package a0;

import app.core.d02;
import app.core.tk1;

public final class b_2 {
    private b_2() {
    }

    public static d02 s(tk1 parsed) {
        return new d02(parsed);
    }
}
