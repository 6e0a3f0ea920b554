// Stand-in for the ad SDK's obfuscated internal ae2: the base of its messages (keys, key formats
// and their parts), which rc2 copies before changing one it has already handed out.
package app.core;

public abstract class ae2 implements Cloneable {
    // A shallow copy is enough: the parts a message holds are built messages, never changed after.
    final ae2 copy() {
        try {
            return (ae2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
