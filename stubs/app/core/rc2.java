// Stand-in for the ad SDK's obfuscated internal rc2: a builder of one message.
package app.core;

public final class rc2 {
    // The message being built.
    public ae2 m;
    // Set once i() has handed m out; a change after that must first copy m with k().
    public boolean n;

    public rc2(ae2 m) {
        this.m = m;
    }

    public void k() {
        m = m.copy();
    }

    public ae2 i() {
        n = true;
        return m;
    }
}
