// Stand-in for the ad SDK's obfuscated internal ua1: an object held as a lock.
package app.core;

public final class ua1 {
}
