/*
 * Stand-in for the licensing library, which no registry serves: only the members that Terc calls.
 */
package com.google.android.vending.licensing;

/**
 * Told the outcome of a licence check.
 */
public interface LicenseCheckerCallback {
	void allow(int policyReason);

	void dontAllow(int policyReason);

	void applicationError(int errorCode);
}
