// Stand-in for the ad SDK's obfuscated internal tk1: an e6_2 together with the text that was read.
package app.core;

public final class tk1 {
    public final e6_2 a;
    public final String b;

    public tk1(e6_2 a, String b) {
        this.a = a;
        this.b = b;
    }
}
