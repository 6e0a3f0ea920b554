// Stand-in for the ad SDK's obfuscated internal g11: the receiver ListenerBridge hands a wrapped
// message to, between two strings.
package app.core;

public interface g11 {
    void p4(String a, a20 b, String c);
}
