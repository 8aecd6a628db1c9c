/*
 * Single callback with no arguments and no result, invoked through onDone.
 */
package com.gallalia.auth;

public interface SimpleCallback {
	void onDone();
}
