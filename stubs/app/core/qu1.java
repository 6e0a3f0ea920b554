// Stand-in for the ad SDK's obfuscated internal qu1: a marker interface SharedUtils implements.
package app.core;

public interface qu1 {
}
