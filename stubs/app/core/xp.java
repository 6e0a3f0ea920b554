// Stand-in for the ad SDK's obfuscated internal xp: the ad flags, each holding its default value.
package app.core;

public final class xp {
    public static final xp Z4 = new xp(Boolean.FALSE);
    public static final xp Y4 = new xp(Boolean.TRUE);
    public static final xp p5 = new xp(0);

    public final Object a;

    private xp(Object a) {
        this.a = a;
    }
}
