// Stand-in for the ad SDK's obfuscated internal qk1: the exception a failed parse throws.
package app.core;

public class qk1 extends Exception {
    public qk1(Throwable cause) {
        super(cause);
    }
}
