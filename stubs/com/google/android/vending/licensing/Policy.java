/*
 * Stand-in for the licensing library, which no registry serves: only the members that Terc calls.
 */
package com.google.android.vending.licensing;

/**
 * The reasons a licence check gives its callback.
 */
public interface Policy {
	int NOT_LICENSED = 1;
	int RETRY = 2;
}
