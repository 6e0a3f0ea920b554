// Stand-in for the ad SDK's obfuscated internal iu: a message handed to yt.j3.
package app.core;

public class iu {
}
