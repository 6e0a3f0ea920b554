// Stand-in for the ad SDK's obfuscated internal yt: a listener that receives an iu message.
package app.core;

public abstract class yt {
    public abstract void j3(iu msg);
}
