// Stand-in for the ad SDK's obfuscated internal bj1: a wrapper around the plain loader aj1.
package app.core;

public final class bj1 {
    public final aj1 a;

    public bj1(aj1 a) {
        this.a = a;
    }
}
