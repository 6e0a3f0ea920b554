// Stand-in for the ad SDK's obfuscated internal dj: a reader of bits from a byte array, most
// significant bit first.
package app.core;

public final class dj {
    private final byte[] data;
    private int position;

    public dj(byte[] data) {
        this.data = data;
    }

    // Reads count bits (at most 32) as a big-endian int.
    public int d(int count) {
        if (count > 32) {
            throw new IllegalArgumentException("Cannot read " + count + " bits into an int.");
        }
        require(count);
        int value = 0;
        for (int i = 0; i < count; i++) {
            value = (value << 1) | bit();
        }
        return value;
    }

    public boolean o() {
        require(1);
        return bit() == 1;
    }

    public void n(int count) {
        require(count);
        position += count;
    }

    private int bit() {
        int value = (data[position >> 3] >> (7 - (position & 7))) & 1;
        position++;
        return value;
    }

    private void require(int count) {
        if (count < 0 || count > data.length * 8L - position) {
            throw new IllegalStateException("Cannot take " + count + " bits at bit " + position + ".");
        }
    }
}
