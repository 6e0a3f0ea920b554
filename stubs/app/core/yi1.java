// Stand-in for the ad SDK's obfuscated internal yi1: an ad configuration paired with a y70.
package app.core;

public final class yi1 {
    public final ul1 a;
    public final y70 b;

    public yi1(ul1 a, y70 b) {
        this.a = a;
        this.b = b;
    }
}
