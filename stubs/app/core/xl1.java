// Stand-in for the ad SDK's obfuscated internal xl1: the ad formats.
package app.core;

public enum xl1 {
    AppOpen
}
