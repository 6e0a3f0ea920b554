// Stand-in for the ad SDK's obfuscated internal z42: a key format with its output type.
package app.core;

public final class z42 {
    public final z62 format;
    public final int outputType;

    public z42(z62 format, int outputType) {
        this.format = format;
        this.outputType = outputType;
    }
}
