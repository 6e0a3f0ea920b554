// Stand-in for the ad SDK's obfuscated internal a20: a wrapper holding an iu message.
package app.core;

public final class a20 {
    public final iu a;

    public a20(iu a) {
        this.a = a;
    }
}
