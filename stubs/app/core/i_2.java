// Stand-in for the ad SDK's obfuscated internal i_2: the interface Clock extends.
package app.core;

public interface i_2 {
}
