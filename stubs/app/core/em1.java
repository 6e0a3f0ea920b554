// Stand-in for the ad SDK's obfuscated internal em1: the components fm1 builds (a configuration and
// a listener).
package app.core;

import androidx.lifecycle.p_2;

public final class em1 {
    public final ul1 a;
    public final p_2 b;

    public em1(ul1 a, p_2 b) {
        this.a = a;
        this.b = b;
    }
}
