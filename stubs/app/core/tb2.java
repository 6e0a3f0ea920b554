// Stand-in for the ad SDK's obfuscated internal tb2: a string of bytes.
package app.core;

public final class tb2 {
    public final byte[] a;

    public tb2(byte[] a) {
        this.a = a;
    }
}
