/*
 * Stand-in for the licensing library, which no registry serves: only the members that Terc calls.
 * Nothing is stored, so nothing is obfuscated.
 */
package com.google.android.vending.licensing;

public class AESObfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
