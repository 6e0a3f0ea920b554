// Stand-in for the ad SDK's obfuscated internal n31: a byte buffer; a is its array, b its size.
package app.core;

public final class n31 {
    public byte[] a = new byte[0];
    public int b;

    // Resets the buffer to size bytes, keeping the array when it is large enough.
    public void c(int size) {
        if (a.length < size) {
            a = new byte[size];
        }
        b = size;
    }
}
