// Stand-in for the ad SDK's obfuscated internal a52: the base of a key factory.
package app.core;

public abstract class a52 {
}
