// Stand-in for the ad SDK's obfuscated internal e4.c_2: it only holds the interface c_3.
package e4;

public final class c_2 {
    private c_2() {
    }

    // Stand-in for e4.c_2.c_3: the target a ListenerBridge forwards to.
    public interface c_3 {
    }
}
