/*
 * Relays j3 callbacks: each iu is wrapped in a new a20 and handed, with two strings from the ti
 * target, to p4 on its g11.
 */
package app.core;

public final class ListenerBridge extends yt {
    public final e4.c_2.c_3 bridge;

    public ListenerBridge(e4.c_2.c_3 bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void j3(iu msg) {
        e4.c_2.c_3 target = this.bridge;
        a20 wrapper = new a20(msg);

        ((g11) ((ti) target).a).p4((String) ((ti) target).b, wrapper, (String) ((ti) target).c);
    }
}
