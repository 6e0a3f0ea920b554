// Stand-in for the ad SDK's obfuscated internal c1_2: a callback given one object.
package app.core;

public interface c1_2 {
    void d(Object obj);
}
