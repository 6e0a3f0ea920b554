// Stand-in for the ad SDK's obfuscated internal a22: the AES-CTR-HMAC AEAD key factory.
package app.core;

public class a22 extends a52 {
}
