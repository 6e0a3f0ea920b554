// Stand-in for the ad SDK's obfuscated internal z12: the AEAD primitive factory a key manager holds.
package app.core;

public class z12 {
}
