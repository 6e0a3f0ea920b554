// Stand-in for the ad SDK's obfuscated internal aj1: the plain app-open ad loader.
package app.core;

public final class aj1 implements kj1 {
}
