// Stand-in for the ad SDK's obfuscated internal ln0: a listener told of an nl1 error.
package app.core;

public interface ln0 {
    void U(nl1 error);
}
