// Stand-in for the ad SDK's obfuscated internal ql1: the parameters of an ad request, holding r.
package app.core;

public final class ql1 {
    public final Object r;

    public ql1(Object r) {
        this.r = r;
    }
}
