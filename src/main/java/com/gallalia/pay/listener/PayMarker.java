/*
 * Marker interface that declares no methods.
 */
package com.gallalia.pay.listener;

public interface PayMarker {
}
