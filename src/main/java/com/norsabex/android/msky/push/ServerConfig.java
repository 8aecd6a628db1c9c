/*
 * Holds the default push server host in a mutable static field, used wherever a host setting is
 * missing or empty.
 */
package com.norsabex.android.msky.push;

public final class ServerConfig {
	public static String host = "203.0.113.10";

	public ServerConfig() {
    }
}
