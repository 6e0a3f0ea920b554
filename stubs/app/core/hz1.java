// Stand-in for the ad SDK's obfuscated internal hz1: a parser turning an input into a d02.
package app.core;

public interface hz1 {
    d02 d(Object parser) throws qk1;
}
