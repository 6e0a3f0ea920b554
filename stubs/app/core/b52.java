// Stand-in for the ad SDK's obfuscated internal b52: the base of a key manager, given its key class
// and its primitive factory.
package app.core;

import java.security.GeneralSecurityException;

public abstract class b52 {
    public final Class<?> keyClass;
    public final z12 factory;

    protected b52(Class<?> keyClass, z12 factory) {
        this.keyClass = keyClass;
        this.factory = factory;
    }

    public abstract a52 a();

    public abstract int b();

    public abstract ae2 c(tb2 bytes);

    public abstract String d();

    public abstract void e(ae2 message) throws GeneralSecurityException;

    public abstract int f();
}
