// Stand-in for the ad SDK's obfuscated internal d02: the result a0.b_2.s makes from a tk1.
package app.core;

public final class d02 {
    public final tk1 a;

    public d02(tk1 a) {
        this.a = a;
    }
}
