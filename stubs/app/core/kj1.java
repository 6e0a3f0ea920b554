// Stand-in for the ad SDK's obfuscated internal kj1: an app-open ad loader.
package app.core;

public interface kj1 {
}
