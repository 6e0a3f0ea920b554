// Stand-in for the ad SDK's obfuscated internal w60: stored ad info, with the flag j.
package app.core;

public final class w60 {
    public boolean j;
}
