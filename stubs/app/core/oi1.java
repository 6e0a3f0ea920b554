// Stand-in for the ad SDK's obfuscated internal oi1: a holder handed to the listener p_2.
package app.core;

public final class oi1 {
}
