// Stand-in for the ad SDK's obfuscated internal hc2: the registry of message extensions; c is the
// empty one.
package app.core;

public final class hc2 {
    public static final hc2 c = new hc2();

    private hc2() {
    }
}
