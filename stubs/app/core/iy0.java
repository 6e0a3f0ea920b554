// Stand-in for the ad SDK's obfuscated internal iy0: a semaphore, here only its number of permits.
package app.core;

public final class iy0 {
    public final int a;

    public iy0(int a) {
        this.a = a;
    }
}
