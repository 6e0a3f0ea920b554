// Stand-in for the ad SDK's obfuscated internal y70: the shared instance a that loaders are given.
package app.core;

public final class y70 {
    public static final y70 a = new y70();

    private y70() {
    }
}
