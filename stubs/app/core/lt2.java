// Stand-in for the ad SDK's obfuscated internal lt2: an audio header (sample rate, frame size,
// sample count).
package app.core;

public final class lt2 {
    public final int a;
    public final int b;
    public final int c;

    public lt2(int a, int b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
