/*
 * Lazily creates one shared Gson with HTML escaping turned off. Creation happens under a
 * class-level lock, so concurrent first calls still build only one instance.
 */
package com.norsabex.android.msky.push;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Singleton pattern
 */
public class GsonHolder {
	private static Gson gson = null;

	public static Gson getGson() {
		synchronized (GsonHolder.class) {
			if (gson == null) {
				gson = new GsonBuilder().disableHtmlEscaping().create();
			}
		}

		return gson;
	}
}
