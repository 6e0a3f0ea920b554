// Stand-in for the ad SDK's obfuscated internal e21: the owner of an InputStreamParser, holding
// the value c it passes on.
package app.core;

public final class e21 {
    public final Object c;

    public e21(Object c) {
        this.c = c;
    }
}
