// Stand-in for the ad SDK's obfuscated internal fm1: the factory of an ad's components.
package app.core;

import android.content.Context;

import androidx.lifecycle.p_2;

public class fm1 {
    public em1 a(xl1 format, Context context, ql1 params, p_2 listener) {
        return new em1(new ul1(format, params, context), listener);
    }
}
