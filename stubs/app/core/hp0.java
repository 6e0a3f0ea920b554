// Stand-in for the ad SDK's obfuscated internal hp0: a supplier of one value.
package app.core;

public interface hp0 {
    Object zza_4();
}
