// Stand-in for the ad SDK's obfuscated internal ul1: an ad configuration (format, request
// parameters, context).
package app.core;

import android.content.Context;

public final class ul1 {
    public final xl1 a;
    public final ql1 b;
    public final Context c;

    public ul1(xl1 a, ql1 b, Context c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
