/*
 * Declares two overloaded callbacks that receive a byte array, one also taking a boolean flag.
 */
package com.gallalia.auth.callback;

public interface AuthCallback {

    public void onAuthResult(boolean valid, byte data[]);

    public void onAuthResult(byte data[]);

}
